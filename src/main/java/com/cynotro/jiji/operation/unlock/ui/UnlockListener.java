package com.cynotro.jiji.operation.unlock.ui;

/**
 * Events of an unlock row: shown on screen, closed by the user, tapped.
 */
public interface UnlockListener {
    void onUnlockShow();
    void onUnlockDismiss();
    void onUnlockClick();
}
