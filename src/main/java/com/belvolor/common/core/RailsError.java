package com.belvolor.common.core;

import java.util.List;
import java.util.Map;

/**
 * Rails validation body such as {"errors": {"phone": ["..."]}}.
 */
public class RailsError {

    private Map<String, List<String>> errors;

    /**
     * Every message of every field, one per line.
     */
    public String getError() {
        StringBuilder sb = new StringBuilder();
        if (errors != null) {
            for (List<String> messages : errors.values()) {
                for (String message : messages) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(message);
                }
            }
        }
        return sb.toString();
    }
}
