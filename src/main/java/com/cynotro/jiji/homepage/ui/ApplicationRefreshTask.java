/*
 * Runnable that restarts the app through the application object of the given activity when it is
 * run.
 */
package com.cynotro.jiji.homepage.ui;

import com.cynotro.jiji.BrotherApplication;

class ApplicationRefreshTask implements Runnable {

    final MainActivity activity;

    ApplicationRefreshTask(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        ((BrotherApplication)activity.getApplication()).restartApp();
    }
}
