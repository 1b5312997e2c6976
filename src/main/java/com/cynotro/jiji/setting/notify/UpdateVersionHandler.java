/*
 * Builds a fixed UpdateVersionResult holding an update offer and reports it to the listener as a
 * 200 success without any network request. UpdateVersion.sendDelayed posts the message that
 * triggers it.
 */
package com.cynotro.jiji.setting.notify;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionListener;
import com.cynotro.jiji.setting.notify.UpdateVersion.UpdateVersionResult;

class UpdateVersionHandler extends Handler {
	final UpdateVersion owner;
	final UpdateVersionListener listener;
	
	UpdateVersionHandler(UpdateVersion owner, UpdateVersionListener listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		UpdateVersionResult result = new UpdateVersionResult();
		result.returnCode = 0;
		result.data.hasUpdate = true;
		result.data.version = "1.9.0.100";
		result.data.versionCode = 100;
		result.data.size = 4546560L;
		result.data.url = "http://gdown.baidu.com/data/wisegame/5efc6ee1a8b03f1a/baidushoujiyouxi_16777771.apk";
		result.data.msg = "升级咯";
		result.data.forbidden = false;
		
		// When the listener is an UpdateListener, version code 100 is compared with the installed
		// code. The offer then appears only if the app's own code is below 100 and the URL check
		// passes.
		if (listener != null) {
			listener.onSuccess(200, result);
		}
	}
}
