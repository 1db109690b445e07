package com.belvolor.common.authenticator;

import com.belvolor.common.util.PreferenceUtils;
import com.easemob.chat.EMChatManager;

/**
 * Signs the user out of the server session and of chat.
 */
public class LogoutService {

    public void logout(Runnable onSuccess) {
        PreferenceUtils.getInstance().setCookies(null);
        PreferenceUtils.getInstance().setHaoUser(null);
        EMChatManager.getInstance().logout();
        onSuccess.run();
    }
}
