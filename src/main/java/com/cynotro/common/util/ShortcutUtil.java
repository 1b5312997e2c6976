/*
 * Asks the launcher by broadcast to add a home-screen shortcut that opens the given activity. It
 * records in private preferences that the request was sent, so later calls return at once.
 */
package com.cynotro.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ShortcutUtil {

    public static void createShortcut(Context context, String appName, int iconId,
                                      String packageName, String aimClass) {

        String shortCutFlag = "InstallShortcut";
        String prefrenceFlag = "isInstall";
        SharedPreferences sp = context.getSharedPreferences(shortCutFlag, Context.MODE_PRIVATE);
        // The flag only means a request was already broadcast; it is set after sending, whatever
        // the launcher does with it.
        boolean isFirstInstall = sp.getBoolean(prefrenceFlag, false);
        // 如果不是第一次安装,就退出
        if (isFirstInstall) {
            return;
        }

        String action = "com.android.launcher.action.INSTALL_SHORTCUT";
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                context,
                iconId);

        // 创建一个添加快捷方式的的Intent
        Intent intent_addShortcut = new Intent(action);

        intent_addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        intent_addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // Asks the launcher not to add a second shortcut with the same name.
        intent_addShortcut.putExtra("duplicate", false);

        Intent myIntent = new Intent();
        myIntent.setAction("android.intent.action.MAIN");
        myIntent.addCategory("android.intent.category.LAUNCHER");
        myIntent.setClassName(packageName, aimClass);
        // The launch intent mimics a launcher start: MAIN plus LAUNCHER category, aimed at
        // packageName/aimClass.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        intent_addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

        context.sendBroadcast(intent_addShortcut);

        SharedPreferences.Editor shareEditor = sp.edit();
        shareEditor.putBoolean(prefrenceFlag, true);
        // commit writes synchronously, so the flag is stored before the method returns.
        shareEditor.commit();
    }
}
