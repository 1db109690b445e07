/*
 * Carries a results list of HaoUser entries, readable through its getter.
 */
package com.belvolor.common.core;

import java.util.List;

public class UsersWrapper {
    private List<HaoUser> results;

    public List<HaoUser> getResults() { return results; }
}
