package com.cynotro.jiji.operation.unlock.logic;

import android.os.Handler;
import android.os.Looper;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.prefs.OperaUnlockPrefs;

public class UnlockManager {

    private static final String TAG = UnlockManager.class.getSimpleName();

    private static UnlockManager instance = null;

    private Handler handler = new Handler(Looper.getMainLooper());

    private UnlockManager() {
    }

    public static synchronized UnlockManager getInstance() {
        if (instance == null) {
            instance = new UnlockManager();
        }
        return instance;
    }

    /**
     * Lifts the lock (kind says what earned it: 2 a lottery) and has the feeds drop their
     * unlock row. May be called from any thread, e.g. a JavaScript bridge.
     */
    public void unlock(int kind) {
        AppLogger.debug(TAG, "unlock kind " + kind);
        if (UnlockStatus.isUnlocked()) {
            return;
        }

        // The first toggle ever only records that the invite was shown; the next one lifts the
        // lock.
        OperaUnlockPrefs.toggleAlarmInvite();
        if (OperaUnlockPrefs.needsOperaUnlock()) {
            OperaUnlockPrefs.toggleAlarmInvite();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                TopicNotifier.getInstance().notifyTopicRemoved(UnlockStatus.createUnlockTopic());
            }
        });
    }
}
