/*
 * Reads this app's version name and version code from the package manager. When the app's own
 * package cannot be found, it falls back to an empty name and code 0.
 */
package com.belvolor.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvolor.BootstrapApplication;

/**
 * The app's version as the manifest declares it.
 */
public class Manifest {

    /**
     * Looks the package up by the application's own package name with no flags, so only the basic
     * fields are filled.
     */
    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        BootstrapApplication app = BootstrapApplication.getInstance();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    public static String getVersion() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode is the integer the system compares between installs; 0 here means the lookup
     * failed.
     */
    public static int getVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
