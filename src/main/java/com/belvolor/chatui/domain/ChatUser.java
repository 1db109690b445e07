package com.belvolor.chatui.domain;

/**
 * A chat contact.
 */
public class ChatUser {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
