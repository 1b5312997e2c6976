/*
 * Runnable that kills the process it runs in; restartApp posts it after 100 ms.
 */
package com.cynotro.jiji;

class ProcessKiller implements Runnable {
    final BrotherApplication app;

    ProcessKiller(BrotherApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
