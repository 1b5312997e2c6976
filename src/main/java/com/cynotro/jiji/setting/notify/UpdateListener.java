/*
 * Receives the update-version reply and records its return code, or -1 on transport failure. It
 * hides the loading dialog for user-started checks and chooses what to show. A user-started check
 * answers with the offer, the up-to-date notice or an error toast. A silent check shows only a
 * qualifying offer the user has not deferred.
 */
package com.cynotro.jiji.setting.notify;

import android.content.Context;

import com.cynotro.common.util.AppInfo;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.UpdateVersionPrefs;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionListener;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult.UpdateVersionInfo;
import com.cynotro.jiji.statistics.EventTracker;

final class UpdateListener implements UpdateVersionListener {
	
	final boolean silent;
	final Context context;
	
	UpdateListener(boolean silent, Context context) {
		this.silent = silent;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, UpdateVersionResult response) {
		EventTracker.trackSettingUpdateVersion(response.returnCode);
		
		if (!silent) {
			LoadingDialog.hide();
		}
		
		if (statusCode == 200 && response.returnCode == 0) {
			int localVersionCode = AppInfo.getVersionCode(context);
			
			UpdateVersionInfo model = response.data;
			// An offer counts only if the flag is set, the URL is non-empty and the server code is
			// higher than the installed one. Server 105 against local 104 qualifies; 104 against
			// 104 does not.
			boolean hasUpdate = model.hasUpdate && model.url != null && model.url.length() > 0 && model.versionCode > localVersionCode;
			
			if (!silent) {
				if (hasUpdate) {
					UpdateHelper.showUpdateDialog(context, model);
				} else {
					UpdateHelper.showUpToDateDialog(context);
				}
			} else {
				// Silent checks also skip versions the user deferred through
				// IgnoreVersionListener.
				if (hasUpdate && !UpdateVersionPrefs.isVersionIgnored(context, model.versionCode)) {
					UpdateHelper.showUpdateDialog(context, model);
				}
			}
		} else {
			// A non-200 status or a nonzero return code, including the -1 from a parse failure,
			// ends here.
			if (!silent) {
				ToastUtil.show(R.string.error_tips_unknow);
			}
		}
	}

	@Override
	public void onFailure(int statusCode) {
		EventTracker.trackSettingUpdateVersion(-1);
		
		if (!silent) {
			LoadingDialog.hide();
			ToastUtil.show(R.string.error_tips_unknow);
		}
	}
}
