package com.cynotro.jiji.backstage.mqtt;

/**
 * Runs when the session MqttManager.restart left has ended, and starts the next one.
 */
class SessionEndRunnable implements Runnable {
    final MqttManager manager;

    SessionEndRunnable(MqttManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onSessionEnded();
    }
}
