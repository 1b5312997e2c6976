/*
 * Drives the image preview countdown. Each code 0 message recomputes the time left from the
 * preview's start time and duration, updates the label and reposts itself a second later; when no
 * time is left, it hides the preview.
 */
package com.cynotro.jiji.chat.ui;

import android.os.Handler;
import android.os.Message;

class ImagePreviewCountdownHandler implements Handler.Callback {
    final ChatImagePreview preview;

    ImagePreviewCountdownHandler(ChatImagePreview outer) {
        preview = outer;
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                long remainingMs = System.currentTimeMillis();
                remainingMs -= preview.startTime;
                remainingMs = preview.duration - remainingMs;

                if (remainingMs > 0L) {
                    preview.timeText.setText(String.valueOf((remainingMs + 999L) / 1000L));
                    // Ticks are a fixed second apart and not aligned to the deadline, so 5300 ms
                    // left shows 6.
                    preview.handler.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    preview.hide();
                }
                break;
        }

        return false;
    }
}
