/*
 * Six-cell password box in which each cell is a bordered TextView and the cells share the width
 * equally. appendText and deleteLast keep the text in a StringBuilder and mark or clear the cell
 * at its end. The listener receives the whole password when the sixth character arrives.
 */
package com.norronix.hzauthsdk.all;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格密码框: 每输入一位显示一个圆点, 输满六位回调
 */
public class PayEditTextHZ extends LinearLayout {
    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private OnInputFinishedListener listener;

    public PayEditTextHZ(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            cell.setBackground(border);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void appendText(String value) {
        // Input is ignored once the box is full, so the listener is not called again until a
        // character is deleted.
        if (password.length() == LENGTH) return;
        password.append(value);
        ((TextView) getChildAt(password.length() - 1)).setText("●");
        if (password.length() == LENGTH) {
            listener.onInputFinished(password.toString());
        }
    }

    public void deleteLast() {
        // Deleting from an empty box does nothing.
        if (password.length() == 0) return;
        password.deleteCharAt(password.length() - 1);
        ((TextView) getChildAt(password.length())).setText("");
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
