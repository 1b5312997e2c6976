/*
 * Runs when the update download completes and installs the APK at the task's save path, using the
 * download listener's context.
 */
package com.cynotro.jiji.setting.notify;

import com.cynotro.common.location.DownloadManager;
import com.cynotro.common.util.ApkUtil;

class InstallRunnable implements Runnable {
	
	final UpdateDownloadListener owner;
	final DownloadManager.DownloadTask task;
	
	InstallRunnable(UpdateDownloadListener owner, DownloadManager.DownloadTask task) {
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public void run() {
		ApkUtil.install(owner.context, task.savePath);
	}
}
