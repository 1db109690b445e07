package com.belvolor.common.core;

/**
 * Error body {"error": "..."} of sign-in and password-reset failures.
 */
public class ApiError {

    private String error;

    public String getError() {
        return error;
    }
}
