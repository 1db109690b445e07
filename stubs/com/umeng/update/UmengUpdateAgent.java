// Stand-in for the update SDK: no update is ever offered, so no update dialog is ever shown.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {
    /** A silent check that finds nothing newer. */
    public static void update(Context context) {
    }

    /** A check the user asked for: tells the user the app is up to date. */
    public static void forceUpdate(Context context) {
        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }

    /** The dialog never shows, so the listener is never called. */
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }
}
