/*
 * Runnable that BrotherApplication posts two seconds after main-process startup; it starts the
 * backstage services with the application context.
 */
package com.cynotro.jiji;

import com.cynotro.jiji.backstage.service.BackstageServiceStarter;

class DelayedServiceStarter implements Runnable {

    final BrotherApplication app;

    DelayedServiceStarter(BrotherApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        BackstageServiceStarter.getInstance().start(app.getApplicationContext());
    }

}
