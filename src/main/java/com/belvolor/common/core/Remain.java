package com.belvolor.common.core;

/**
 * The account balance, body {"remain": "100.0"}.
 */
public class Remain {

    private String remain;

    public String getRemain() {
        return remain;
    }
}
