package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The device-integrity check: a device that shows root (an su binary on the usual system paths, or a build signed
 * with test keys) is refused.
 */
public class IntegrityChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/app/Superuser.apk"};

    public static boolean isValid(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return false;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }
}
