// Stand-in for the Hyphenate chat client's EMConversation (com.hyphenate.chat): one account's
// messages with one other user and how many of them it has not read.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    final List<EMMessage> messages = new ArrayList<>();
    int unread;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other party's user name. */
    public String conversationId() {
        return conversationId;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    public void markAllMessagesAsRead() {
        unread = 0;
    }
}
