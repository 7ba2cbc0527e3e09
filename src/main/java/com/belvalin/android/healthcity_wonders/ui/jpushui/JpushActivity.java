/*
 * Shows the values of the "JPush" bundle extra, one per line, in a scrolling text view built in
 * code without a layout file.
 */
package com.belvalin.android.healthcity_wonders.ui.jpushui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 推送消息页：逐行显示"JPush"中携带的消息内容
 */
public class JpushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder message = new StringBuilder();
        Bundle bundle = getIntent().getBundleExtra("JPush");
        // A missing bundle leaves the message empty, so the screen shows blank text instead of
        // failing.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Only the values are shown and the keys are dropped; a null value is appended as
                // the text "null".
                message.append(bundle.get(key)).append('\n');
            }
        }
        TextView textView = new TextView(this);
        // Converts 16dp to pixels; on a screen with density 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(message);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
