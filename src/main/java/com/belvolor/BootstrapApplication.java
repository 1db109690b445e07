package com.belvolor;

import android.app.Application;

import com.belvolor.chatui.domain.ChatUser;
import com.belvolor.common.dao.DaoMaster;
import com.belvolor.common.dao.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: sets up Dagger and holds the greenDAO session and the chat contacts.
 */
public class BootstrapApplication extends Application {

    private static BootstrapApplication instance;
    private DaoSession daoSession;
    private final Map<String, ChatUser> contactList = new HashMap<String, ChatUser>();

    public static BootstrapApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Injector.init(new BootstrapModule());
    }

    /**
     * One session over the app's database, opened on first use.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "lawyer-db", null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    public Map<String, ChatUser> getContactList() {
        return contactList;
    }
}
