package com.belvolor.chatui.domain;

/**
 * A chat contact.
 */
public class ChatUser {
}
