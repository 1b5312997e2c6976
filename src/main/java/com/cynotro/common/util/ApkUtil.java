package com.cynotro.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * APK helpers.
 */
public class ApkUtil {

    /**
     * Opens the system installer for the APK at apkPath. A missing file does nothing.
     */
    public static void install(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            return;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
