package com.belvolor.common.core;

/**
 * One row of the "mine" list: a label and its value.
 */
public class UserInfo {

    public String key;
    public String value;

    public UserInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
