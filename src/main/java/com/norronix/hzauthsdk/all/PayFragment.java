/*
 * Shows a full-width password dialog anchored to the bottom of the screen, with a custom numeric
 * keypad. Key taps feed PayEditTextHZ. When that view reports a finished input, the dialog passes
 * a hashed copy and a plain copy to the PasswordListener and then closes. The cancel and result
 * buttons close the dialog and call onMiss or onChange. Back presses and outside touches are
 * ignored, so the dialog closes only through these paths.
 */
package com.norronix.hzauthsdk.all;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronix.hzauthsdk.R;

/**
 * 支付底部弹窗页面
 */

@SuppressLint("ValidFragment")
public class PayFragment extends DialogFragment {


    private PayEditTextHZ payEditText; // 支付的输入框
    private KeyBoardHZ keyboardView; // 自定义的键盘View
    private TextView cancelView, passResultView; // 取消按钮、密码结果按钮
    /**
     * Twelve labels indexed by keypad position: positions 0–8 are the digits 1–9, position 9 is a
     * blank key, 10 is "0" and 11 is the delete key.
     */
    private static final String[] keyLabels = {"1", "2", "3", // 键盘文字
            "4", "5", "6", "7", "8",
            "9", " ", "0", ""}; // 倒数第三个按钮为空白、最后一个为删除，定义为特殊字符串 ""


    private PasswordListener listener;


    public PayFragment() {

    }

    /**
     * Supplies the listener; the no-argument constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    protected PayFragment(PasswordListener listener) {
        this.listener = listener;
    }

    private void showKeyLabels() {
        keyboardView.setKeyLabels(keyLabels);
    }

    // 绑定视图
    private void bindViews(Dialog dialog) {
        payEditText = (PayEditTextHZ) dialog.findViewById(R.id.PayEditText_pay);
        keyboardView = (KeyBoardHZ) dialog.findViewById(R.id.KeyboardView_pay);
        cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        passResultView = (TextView) dialog.findViewById(R.id.tv_pass_res);
    }


    // 绑定监听
    private void bindListeners() {
        // 取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onMiss();
            }
        });

        // 密码结果
        passResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onChange();
            }
        });



        // 输入监听
        keyboardView.setOnClickKeyboardListener(new KeyBoardHZ.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Position 9 (the blank key) does nothing; for example, position 10 appends "0"
                // and position 4 appends "5".
                if (position < 11 && position != 9) { // 0-9按键
                    payEditText.appendText(value);
                } else if (position == 11) { // 删除按钮
                    payEditText.deleteLast();
                }
            }

        });



        payEditText.setOnInputFinishedListener(new PayEditTextHZ.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // The listener receives CommonUtil.md5Hex of the password's bytes (default
                // charset) as the first argument and the typed text as the second; onEnd runs
                // before dismiss.
                String encrypted = CommonUtil.md5Hex(password.getBytes());
                listener.onEnd(encrypted, password);
                dismiss();
            }
        });
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.BottomDialog_hz);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_pay_hz);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK keeps the dialog open; every other key falls through to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // 屏蔽返回键
                    return true;
                }
                return false;
            }
        });

        // 设置宽度为屏宽, 靠近屏幕底部。
        final Window window = dialog.getWindow();
        // Window attributes are set after setContentView so the dialog spans the screen width and
        // sits at the bottom, with its height fitted to the content.
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 紧贴底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度持平
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        // Views must be bound first, because showKeyLabels and bindListeners dereference the
        // fields that bindViews fills.
        bindViews(dialog);
        showKeyLabels();
        bindListeners();

        return dialog;
    }



    public interface PasswordListener {
        void onEnd(String password, String passwordReal);

        void onMiss();

        void onChange();
    }



    /**
     * Adapter for callers that only need the finished password: onMiss and onChange do nothing.
     */
    public static abstract class EndPasswordListener implements PasswordListener {


        @Override
        public abstract void onEnd(String password, String passwordReal);

        @Override
        public void onMiss() {

        }

        @Override
        public void onChange() {

        }
    }
}
