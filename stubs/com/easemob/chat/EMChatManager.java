// Stand-in for the chat SDK's manager: the logged-in user, settings and conversations, kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static EMChatManager instance;
    private static final int ERROR_INVALID_USER_NAME = 101;

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private volatile String currentUser;
    private EMChatOptions options = new EMChatOptions();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** Answers on the caller's thread; user names with capital letters are refused. */
    public void login(String user, String password, EMCallBack cb) {
        for (int i = 0; i < user.length(); i++) {
            if (Character.isUpperCase(user.charAt(i))) {
                cb.onError(ERROR_INVALID_USER_NAME, "user name " + user + " not support the capital letters");
                return;
            }
        }
        currentUser = user;
        cb.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized EMChatOptions getChatOptions() {
        return options;
    }

    public synchronized void setChatOptions(EMChatOptions options) {
        this.options = options;
    }

    /** The nick is only shown in push notifications, which this stand-in has none of. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String id) {
        return conversations.remove(id) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores the message, stamped with its time when it was made, in the conversation of its receiver. */
    public void sendMessage(EMMessage msg) {
        getConversation(msg.getTo()).addMessage(msg);
    }
}
