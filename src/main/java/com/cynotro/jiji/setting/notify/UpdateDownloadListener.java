/*
 * Handles the update-now button by closing and clearing the shared dialog. It then queues a
 * download of the offered APK, shown in a notification, and installs it through InstallRunnable
 * once the download finishes.
 */
package com.cynotro.jiji.setting.notify;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cynotro.common.location.DownloadManager;
import com.cynotro.common.util.AppInfo;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult.UpdateVersionInfo;

//立即更新
final class UpdateDownloadListener implements DialogInterface.OnClickListener {
	
	final UpdateVersionInfo info;
	final Context context;
	
	UpdateDownloadListener(Context context, UpdateVersionInfo info) {
		this.context = context;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateHelper.currentDialog.dismiss();
		UpdateHelper.currentDialog = null;
		
		String appName = AppInfo.getAppName(context);
		// The path carries a timestamp, so each click writes a new file instead of reusing an
		// earlier download.
		String filePath = UpdateHelper.buildApkPath(appName, info.version);
		
		DownloadManager.DownloadTask task = new DownloadManager.DownloadTask();
		task.url = info.url;
		task.showNotification = true;
		task.title = appName + "升级包";
		task.description = "";
		task.savePath = filePath;
		
		// The task is handed to its own completion runnable, so the installer reads savePath from
		// the very task that downloaded the file.
		task.onCompleted = new InstallRunnable(this, task);

		try {
            DownloadManager.getInstance().download(task);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, appName + "升级包下载失败", Toast.LENGTH_SHORT).show();
        }
	}
}
