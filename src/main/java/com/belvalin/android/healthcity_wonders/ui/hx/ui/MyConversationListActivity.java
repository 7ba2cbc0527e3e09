/*
 * Lists the signed-in chat account's conversations. Each onResume refills two parallel lists: the
 * conversation objects, and the name and last-message rows that the SimpleAdapter displays. A
 * click maps its row position back to a conversation and opens MyChatActivity for it.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前聊天账号的会话列表：对方昵称与未读数、最后一条消息；点击进入该会话的聊天
 */
public class MyConversationListActivity extends AppCompatActivity {
    /**
     * Kept index-aligned with rows (row i describes conversation i), which the click handler
     * relies on to turn a position into a userId.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private DemoModel demoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_conversation_list);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.chat_conversations);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        demoModel = new DemoModel(this);

        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "last"}, new int[]{android.R.id.text1, android.R.id.text2});
        ListView listView = findViewById(R.id.hx_conversation_list);
        // The empty view shows instead of the list whenever rows has no entries.
        listView.setEmptyView(findViewById(R.id.hx_conversation_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            // Passes only userId, so MyChatActivity falls back to the saved contact nickname for
            // its title.
            bundle.putString("userId", conversations.get(position).conversationId());
            startActivity(new Intent(this, MyChatActivity.class).putExtra("conversation", bundle));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到列表时刷新未读数和最后一条消息
        conversations.clear();
        // Row order follows the map's values iteration; no sorting is applied.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        rows.clear();
        for (EMConversation conversation : conversations) {
            String name = demoModel.getNickname(conversation.conversationId());
            int unread = conversation.getUnreadMsgCount();
            EMMessage last = conversation.getLastMessage();
            Map<String, String> row = new HashMap<>();
            // With unread above zero, for example 3, the name and 3 are formatted through
            // chat_unread; with zero, only the name is shown.
            row.put("name", unread > 0 ? getString(R.string.chat_unread, name, unread) : name);
            // A conversation without a last message gets an empty second line instead of reaching
            // getText on null.
            row.put("last", last == null ? "" : last.getText());
            rows.add(row);
        }
        // rows is the same list the adapter was built with, so refilling it in place and notifying
        // is enough to redraw.
        adapter.notifyDataSetChanged();
    }
}
