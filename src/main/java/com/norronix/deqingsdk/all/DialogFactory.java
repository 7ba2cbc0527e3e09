/*
 * Creates preconfigured AlertDialog builders and a ProgressDialog for the SDK's prompts. Every
 * builder comes back unshown, so callers can still adjust it and must call show() or create()
 * themselves. Overloads without a title or listener delegate with an empty title or a null
 * listener. A button given a null listener just dismisses the dialog when pressed.
 */
package com.norronix.deqingsdk.all;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

class DialogFactory {

    /** 新建一个空白对话框 Builder */
    public static AlertDialog.Builder newDialogBuilder(Context ctx) {
        // Every factory method here starts from this builder, so a default added here reaches all
        // of them.
        return new AlertDialog.Builder(ctx);
    }

    /** 进度条对话框（不可取消） */
    public static android.app.ProgressDialog createProgressDialog(Context ctx, String message) {
        // setCancelable(false) stops the back key and outside taps from closing it, so the caller
        // must call dismiss() once its work ends.
        android.app.ProgressDialog pd = new android.app.ProgressDialog(ctx);
        pd.setMessage(message);
        pd.setProgress(2000);
        pd.setCancelable(false);
        return pd;
    }

    /** 纯信息对话框 + 单按钮 */
    public static AlertDialog.Builder createMessageDialog(Context ctx,
                                                          String message,
                                                          String btnText,
                                                          DialogInterface.OnClickListener listener) {
        AlertDialog.Builder b = newDialogBuilder(ctx);
        b.setMessage(message);
        b.setPositiveButton(btnText, listener);
        // The title is fixed for both overloads, whatever the message.
        b.setTitle("温馨提示");
        return b;
    }

    /** 纯信息对话框（无监听） */
    public static AlertDialog.Builder createMessageDialog(Context ctx,
                                                          String message,
                                                          String btnText) {
        return createMessageDialog(ctx, message, btnText, null);
    }

    /** Html 富文本 + 双按钮 */
    public static AlertDialog.Builder createHtmlDialog(Context ctx,
                                                       String html,
                                                       DialogInterface.OnClickListener posListener,
                                                       String posText,
                                                       String negText) {
        AlertDialog.Builder b = newDialogBuilder(ctx);
        // The message is parsed as HTML, so tags such as <br> render as formatting and literal
        // angle brackets must be escaped. The negative button only closes the dialog.
        b.setMessage(Html.fromHtml(html));
        b.setPositiveButton(posText, posListener);
        b.setNegativeButton(negText, null);
        return b;
    }

    /** 确认 + 取消 按钮，共用一个监听 */
    public static AlertDialog.Builder createHtmlConfirmDialog(Context ctx,
                                                              String html,
                                                              DialogInterface.OnClickListener listener) {
        AlertDialog.Builder b = newDialogBuilder(ctx);
        b.setMessage(Html.fromHtml(html));
        // Both buttons share one listener, which tells them apart by its which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE). No title is set.
        b.setPositiveButton("确定", listener);
        b.setNegativeButton("取消", listener);
        return b;
    }

    /** 任意文本的双键对话框 */
    public static AlertDialog.Builder createTwoButtonDialog(Context ctx,
                                                            String message,
                                                            String posText,
                                                            String negText,
                                                            DialogInterface.OnClickListener posListener,
                                                            DialogInterface.OnClickListener negListener) {
        // Unlike createMessageDialog, this sets no title, and either listener may be null.
        AlertDialog.Builder b = newDialogBuilder(ctx);
        b.setMessage(message);
        b.setPositiveButton(posText, posListener);
        b.setNegativeButton(negText, negListener);
        return b;
    }

    /** 列表对话框 (带标题) */
    public static AlertDialog.Builder createListDialog(Context ctx,
                                                       String title,
                                                       String[] items,
                                                       String posText,
                                                       DialogInterface.OnClickListener itemListener) {
        AlertDialog.Builder b = newDialogBuilder(ctx);
        // Tapping an item passes its index to itemListener and dismisses the dialog. The positive
        // button only closes it, and an empty title leaves the dialog untitled.
        b.setItems(items, itemListener);
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        b.setPositiveButton(posText, null);
        return b;
    }

    /** 列表对话框 (无标题) */
    public static AlertDialog.Builder createListDialog(Context ctx,
                                                       String[] items,
                                                       String posText,
                                                       DialogInterface.OnClickListener itemListener) {
        // Passing "" makes the title step skip.
        return createListDialog(ctx, "", items, posText, itemListener);
    }

    /** 单选列表对话框 (带标题) */
    public static AlertDialog.Builder createSingleChoiceDialog(Context ctx,
                                                               String title,
                                                               String[] items,
                                                               int defaultItem,
                                                               String negText,
                                                               DialogInterface.OnClickListener itemListener) {
        AlertDialog.Builder b = newDialogBuilder(ctx);
        // defaultItem is the index preselected when the dialog opens, with -1 for none. A tap
        // reports the index to itemListener but leaves the dialog open, so the listener must
        // dismiss it if a tap should close it.
        b.setSingleChoiceItems(items, defaultItem, itemListener);
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        b.setNegativeButton(negText, null);
        return b;
    }

    /** 单选列表对话框 (无标题) */
    public static AlertDialog.Builder createSingleChoiceDialog(Context ctx,
                                                               String[] items,
                                                               int defaultItem,
                                                               String negText,
                                                               DialogInterface.OnClickListener itemListener) {
        return createSingleChoiceDialog(ctx, "", items, defaultItem, negText, itemListener);
    }
}
