// Stand-in for the chat SDK's conversation: its messages in memory, in order, with an unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized void clear() {
        messages.clear();
        unread = 0;
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void resetUnreadMsgCount() {
        unread = 0;
    }

    /** A message from anyone but the current user counts as unread. */
    public void addMessage(EMMessage msg) {
        boolean mine = msg.getFrom() != null
                && msg.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
        synchronized (this) {
            messages.add(msg);
            if (!mine) {
                unread++;
            }
        }
    }
}
