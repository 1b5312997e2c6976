/*
 * Drives the app-update check and its dialogs. checkUpdate sends the version request, and
 * UpdateListener uses the reply to decide between the update offer and the up-to-date notice. The
 * button listeners close currentDialog and set it to null. currentDialog is the single dialog slot
 * that all of these classes share.
 */
package com.cynotro.jiji.setting.notify;

import android.content.Context;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.FileUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionRequest;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult.UpdateVersionInfo;

public class UpdateHelper {
	private static final String TAG = UpdateHelper.class.getSimpleName();
	/**
	 * The show methods refuse to replace a dialog that is still showing. The button listeners
	 * dismiss it and reset it to null.
	 */
	public static MessageDialog currentDialog = null;
	
	public static void checkUpdate(Context context, boolean silent) {
		UpdateVersionRequest request = new UpdateVersionRequest();
		UpdateListener listener = new UpdateListener(silent, context);
		
		UpdateVersion task = new UpdateVersion();
		task.request(request, listener);
		
		// The loading dialog appears only for user-started checks. UpdateListener hides it on both
		// success and failure.
		if (!silent) {
			LoadingDialog.show(context);
		}
	}
	
	static void showUpdateDialog(Context context, UpdateVersionInfo info) {
		// A call made while a dialog is on screen is ignored, so overlapping checks produce one
		// dialog.
		if (currentDialog == null || !currentDialog.isShowing()) {
			currentDialog = new MessageDialog(context);
			currentDialog.setTitleText("升级提示");
			currentDialog.setContentText(info.msg);
			currentDialog.setLeftButtonText("以后再说");
			currentDialog.setLeftButtonListener(new IgnoreVersionListener(context, info));
			currentDialog.setRightButtonText("立即更新");
			currentDialog.setRightButtonListener(new UpdateDownloadListener(context, info));
			currentDialog.show();
		}
	}
	
	static void showUpToDateDialog(Context context) {
		if (currentDialog == null || !currentDialog.isShowing()) {
			currentDialog = new MessageDialog(context);
			currentDialog.setTitleText("升级提示");
			
			String content = "当前为最新版";
			currentDialog.setContentText(content);
			
			String ok = ResourceUtil.getString(R.string.ok);
			currentDialog.setRightButtonText(ok);
			
			currentDialog.setRightButtonListener(new DismissListener());
			
			currentDialog.show();
		}
	}
	
	static String buildApkPath(String appName, String version) {
		// Example: app Foo, version 1.2 and time 1700 give Foo_1.2_1700.apk in the update folder
		// of the external cache. That folder is created before the path is returned.
		String fileName = String.format("%s_%s_%d.apk", appName, version, System.currentTimeMillis());
		String dir = AppEnv.getContext().getExternalCacheDir() + "/update";
		String filePath = dir + "/" + fileName;
		
		FileUtil.ensureDir(dir);
		
		return filePath;
	}
}
