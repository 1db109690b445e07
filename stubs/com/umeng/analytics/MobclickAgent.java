// Stand-in for the analytics SDK: nothing is reported anywhere and there are no online parameters.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** There is no online configuration to fetch. */
    public static void updateOnlineConfig(Context context) {
    }

    /** No online value is ever set, so every key reads as empty. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
