// Stand-in for the chat SDK's group manager: holds the user's groups in memory (added with addGroup).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static EMGroupManager instance;

    private final List<EMGroup> groups = new ArrayList<EMGroup>();

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** There is no server: the held groups are the answer. */
    public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return new ArrayList<EMGroup>(groups);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups);
    }

    public synchronized void addGroup(EMGroup group) {
        groups.add(group);
    }
}
