/*
 * Handles the defer button of the update dialog by closing and clearing the shared dialog. It then
 * records the offered version code as ignored. Silent checks in UpdateListener consult that record
 * before offering the version again.
 */
package com.cynotro.jiji.setting.notify;

import android.content.Context;
import android.content.DialogInterface;

import com.cynotro.jiji.prefs.UpdateVersionPrefs;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult.UpdateVersionInfo;

// 忽略此次版本更新
final class IgnoreVersionListener implements DialogInterface.OnClickListener {
	
	final UpdateVersionInfo info;
	final Context context;
	
	IgnoreVersionListener(Context context, UpdateVersionInfo info) {
		this.context = context;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateHelper.currentDialog.dismiss();
		UpdateHelper.currentDialog = null;
		
		UpdateVersionPrefs.markVersionIgnored(context, info.versionCode);
	}
}
