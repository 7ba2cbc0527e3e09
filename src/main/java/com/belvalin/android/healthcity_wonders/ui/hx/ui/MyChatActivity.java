/*
 * One-to-one chat screen. onCreate resolves the peer's conversation and nickname from the intent,
 * and each onResume or send rebuilds the list from every message in the conversation. The
 * conversation and nickname fields are shared by showMessages and send.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * 单聊界面："conversation" 参数给出对方的 userId 和昵称 extraUserNike（没有时用保存的联系人昵称）；
 * 打开即把这个会话标记为已读
 */
public class MyChatActivity extends AppCompatActivity {
    private EMConversation conversation;
    private String nickname;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_chat);
        // The intent must carry this bundle; without it the next line has nothing to read from.
        Bundle bundle = getIntent().getBundleExtra("conversation");
        String userId = bundle.getString("userId");
        // The saved-contact fallback is looked up even when extraUserNike is present. It is used
        // only when that key is missing or maps to null.
        nickname = bundle.getString("extraUserNike", new DemoModel(this).getNickname(userId));
        // Keyed by the peer's userId; showMessages and send both go back to this object through
        // conversationId().
        conversation = EMClient.getInstance().chatManager().getConversation(userId);

        ((TextView) findViewById(R.id.title_text)).setText(nickname);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.hx_message_list)).setAdapter(adapter);
        input = findViewById(R.id.hx_input);
        findViewById(R.id.hx_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate refreshes the list each time the screen returns
        // to the front.
        showMessages();
    }

    private void showMessages() {
        // Runs on every refresh, so messages shown while the screen is open also count as read.
        conversation.markAllMessagesAsRead();
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // A message sent from the conversation's id is labelled with the peer nickname;
            // anything else, such as the user's own messages, is labelled with the chat_me string.
            String from = conversation.conversationId().equals(message.getFrom()) ? nickname : getString(R.string.chat_me);
            adapter.add(getString(R.string.chat_message, from, message.getText()));
        }
    }

    private void send() {
        // Trimming makes whitespace-only input empty, so it is ignored and nothing is sent.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, conversation.conversationId()));
        input.setText("");
        // Redraws right after the send call so the list reflects the conversation's current
        // messages.
        showMessages();
    }
}
