// Stand-in for the Hyphenate chat client's EMMessage (com.hyphenate.chat): a text message; its
// sender is the user signed in when it is sent.
package com.hyphenate.chat;

public class EMMessage {
    final String to;
    private final String text;
    String from;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }
}
