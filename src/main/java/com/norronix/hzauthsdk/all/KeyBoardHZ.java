/*
 * Number pad built from a label array. setKeyLabels throws away the old buttons and rebuilds them
 * three per row, and each click reports the key's index and raw label to the listener. An empty
 * label is shown as the delete key but is reported as the empty string.
 */
package com.norronix.hzauthsdk.all;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘: 四行三列, 按键回调位置与文字; 文字为空的键是删除键
 */
public class KeyBoardHZ extends LinearLayout {
    private OnClickKeyboardListener listener;

    public KeyBoardHZ(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyLabels(final String[] labels) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            // A new row starts at every third key, so 12 labels give 4 rows, and a count not
            // divisible by 3 leaves a short last row.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            Button key = new Button(getContext());
            key.setText(labels[i].isEmpty() ? "删除" : labels[i]);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onKeyClick(position, labels[position]);
                }
            });
            // Zero width with weight 1 makes the keys in a row share its width equally.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
