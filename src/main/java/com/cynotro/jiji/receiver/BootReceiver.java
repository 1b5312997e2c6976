/*
 * Starts the backstage service through its shared starter whenever this receiver gets a broadcast,
 * whatever the intent's action.
 */
package com.cynotro.jiji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynotro.jiji.backstage.service.BackstageServiceStarter;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)
	{
		BackstageServiceStarter.getInstance().start(context);
	}
}
