// Stand-in for the Hyphenate chat client's EMChatManager (com.hyphenate.chat): every account's
// conversations, keyed by the other party; a sent message lands in both parties' conversations,
// unread on the receiver's side.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /** The signed-in user's conversations, oldest first; none when nobody is signed in. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(EMClient.getInstance().currentUser);
    }

    /** The signed-in user's conversation with the given user, opened if there is none yet. */
    public EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().currentUser, username);
    }

    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().currentUser;
        conversation(message.from, message.to).messages.add(message);
        EMConversation inbox = conversation(message.to, message.from);
        inbox.messages.add(message);
        inbox.unread++;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.unread;
        }
        return count;
    }

    private Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        return own;
    }

    private EMConversation conversation(String owner, String other) {
        EMConversation conversation = conversationsOf(owner).get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            conversationsOf(owner).put(other, conversation);
        }
        return conversation;
    }
}
