/*
 * When run, kills the current process by its own pid; ExitBroadcaster posts it after a short
 * delay.
 */
package com.cynotro.common.location;

class ProcessKillTask implements Runnable {
    private final ExitBroadcaster owner;

    ProcessKillTask(ExitBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
