package com.cynotro.jiji;

import java.util.ArrayList;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 基类Activity: keeps the live activities in the order they were last resumed, so that code
 * without an Activity at hand (session loss, promo dialog, shares) can reach the top one.
 */
public class BaseActivity extends FragmentActivity {

    private static final ArrayList<BaseActivity> sActivities = new ArrayList<BaseActivity>();

    /**
     * The most recently resumed activity that is not yet destroyed, or null if none is alive.
     * Stays set while the app is in the background.
     */
    public static BaseActivity getTopActivity() {
        synchronized (sActivities) {
            if (sActivities.isEmpty()) {
                return null;
            }
            return sActivities.get(sActivities.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (sActivities) {
            sActivities.add(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (sActivities) {
            sActivities.remove(this);
            sActivities.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (sActivities) {
            sActivities.remove(this);
        }
        super.onDestroy();
    }
}
