/*
 * Displays one chat record, either a text bubble or an image placeholder that must be long-pressed
 * to view, with own messages on the right and received ones on the left. bind first resets all
 * per-row state and then chooses what is visible from the message type, sender, send status and
 * burn fields, so a recycled view keeps nothing from its previous message. Touches on the content
 * go to the long-click, touch and click helpers, which read and set this view's package fields and
 * report through ChatRecordListener. A received image that has been read counts down through a
 * handler that posts code 0 back to refreshCountdown until its burn time runs out.
 */
package com.cynotro.jiji.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.jiji.image.DateUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.chat.message.ChatImageCache;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.ChatMessage;

public class ChatRecordItemView extends FrameLayout {
    /**
     * Placeholder states for setImageState; only their distinctness matters.
     */
    public static final int STATE_VIEW = 100;
    public static final int STATE_BURN = 101;
    public static final int STATE_DOWNLOADING = 102;

    /**
     * msgType value for text; bind treats msgType 1 as an image.
     */
    private static final int TYPE_TEXT = 0;

    private View timeLayout;
    private TextView timeText;
    private RelativeLayout contentLayout;
    private EmojiTextView contentText;
    private ProgressBar sendProgress;
    private TextView stateText;
    private TextView flushTimeText;
    private View bottomView;
    private ProgressBar downloadProgress;

    /**
     * The package fields below are read and written directly by the listener helpers.
     */
    ChatMessage message;
    /**
     * True only when bind found the image available to view; long press and release are gated on
     * it.
     */
    boolean imageReady;
    /**
     * Set by a long press and cleared on the next ACTION_UP, so a release is reported once per
     * long press.
     */
    boolean longPressed;
    /**
     * When false, refreshCountdown updates the label once and schedules no further tick.
     */
    boolean countingDown = false;
    /**
     * Set by bind only for own messages with status 1.
     */
    boolean resendable;
    /**
     * Declared before handler because field initializers run in order and the handler needs this
     * callback.
     */
    private Handler.Callback callback = new ChatRecordItemCallback(this);
    ChatRecordListener listener;
    /**
     * Bound to the looper of the thread that builds the view, so countdown ticks run there.
     */
    private Handler handler = new Handler(callback);

    public ChatRecordItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.chat_record_item, this);
        timeLayout = view.findViewById(R.id.chat_record_item_time_fl);
        timeText = (TextView) view.findViewById(R.id.chat_record_item_time_text);
        contentLayout = (RelativeLayout) view.findViewById(R.id.chat_record_item_content_rl);
        contentText = (EmojiTextView) view.findViewById(R.id.chat_record_item_content);
        sendProgress = (ProgressBar) view.findViewById(R.id.chat_record_item_send_progress);
        stateText = (TextView) view.findViewById(R.id.chat_record_item_state_text);
        flushTimeText = (TextView) view.findViewById(R.id.chat_record_item_flush_time_text);
        bottomView = view.findViewById(R.id.chat_record_item_botton_view);
        downloadProgress = (ProgressBar) view.findViewById(R.id.chat_record_item_download_progress);
        contentText.setOnLongClickListener(new ChatRecordLongClickListener(this));
        contentText.setOnTouchListener(new ChatRecordTouchListener(this));
        contentText.setOnClickListener(new ChatRecordClickListener(this));
    }

    public void setRecordListener(ChatRecordListener listener) {
        this.listener = listener;
    }

    public void bind(ChatMessage message, boolean showBottom) {
        this.message = message;
        // Drops a pending tick left from the previous message, since this view may be rebound to
        // another one.
        handler.removeMessages(0);
        flushTimeText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        imageReady = false;
        countingDown = false;
        resendable = false;
        downloadProgress.setVisibility(View.GONE);
        boolean isSelf = message.fromUserID.equals(UserSessionManager.getInstance().getUserId());
        RelativeLayout.LayoutParams layoutParams;
        if (isSelf) {
            // For own messages, status 1 shows the failure mark and allows a resend, 2 shows
            // progress, and 3 shows the fire mark only for a text burn message that is still
            // burning.
            switch (message.status) {
                case 1:
                    sendProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setBackgroundResource(R.drawable.chat_detail_send_fail);
                    resendable = true;
                    break;

                case 2:
                    sendProgress.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.GONE);
                    break;

                case 3:
                    sendProgress.setVisibility(View.GONE);
                    if (this.message.msgType == TYPE_TEXT &&
                            this.message.burnType != 0 &&
                            this.message.burning) {
                        stateText.setVisibility(View.VISIBLE);
                        stateText.setBackgroundResource(R.drawable.chat_detail_text_fire);
                    } else {
                        stateText.setVisibility(View.GONE);
                    }
                    break;

                default:
                    sendProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
            }
        } else {
            sendProgress.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
        }
        if (isSelf) {
            // contentText is removed and re-added so that the new params take effect: own bubbles
            // align right, received ones align left, and both use the same side margins.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.leftMargin = layoutParams.rightMargin = ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_text_margin_left);
            contentLayout.removeView(contentText);
            contentLayout.addView(contentText, layoutParams);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = layoutParams.rightMargin = ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_text_margin_left);
            contentLayout.removeView(contentText);
            contentLayout.addView(contentText, layoutParams);
        }

        // A burn text disappears for its sender once burning is false, and for its receiver once
        // it has been read.
        if (message.msgType == TYPE_TEXT) {
            if (isSelf) {
                if (message.burnType != 0 && !message.burning) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentText.setBackgroundResource(R.drawable.chat_detail_my_content_text_bg);
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    contentText.setText(message.content);
                    contentText.setTextColor(ResourceUtil.getColor(R.color.com_text_gray_0));
                }
            } else {
                if (message.burnType != 0 && message.isRead) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentText.setBackgroundResource(R.drawable.chat_detail_his_content_text_bg);
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    contentText.setText(message.content);
                    contentText.setTextColor(ResourceUtil.getColor(R.color.com_text_gray_0));
                    if (message.burnType != 0) {
                        flushTimeText.setVisibility(View.VISIBLE);
                        flushTimeText.setBackgroundResource(R.drawable.chat_detail_text_fire);
                        // A received burn text that is still unread shows the fire mark with an
                        // empty label.
                        flushTimeText.setText("");
                    }
                }
            }
        } else if (message.msgType == 1) {
            if (isSelf) {
                boolean local = ChatImageCache.getInstance().isFileCached(message.content);
                // An own image is viewable only if its file is cached locally and it is unread,
                // still burning or not yet at status 3. For example, read, not burning and status
                // 3 gives the burned state.
                if ((!message.isRead || (message.isRead && message.burning) || message.status != 3) && local) {
                    contentText.setBackgroundResource(R.drawable.chat_detail_my_content_image_bg);
                    setImageState(STATE_VIEW);
                    imageReady = true;
                } else {
                    contentText.setBackgroundResource(R.drawable.chat_detail_my_content_image_bg_disable);
                    setImageState(STATE_BURN);
                }
            } else {
                // A received image that is past its burn time is shown as burned, whether or not
                // it is cached.
                if (isBurnExpired(message)) {
                    contentText.setBackgroundResource(R.drawable.chat_detail_his_content_image_bg_disable);
                    setImageState(STATE_BURN);
                } else {
                    contentText.setBackgroundResource(R.drawable.chat_detail_his_content_image_bg);
                    if (ChatImageCache.getInstance().isImageCached(message.content)) {
                        setImageState(STATE_VIEW);
                        imageReady = true;
                    } else {
                        // Starts a download. The activity's download listener redraws the list
                        // when an image arrives, which binds this row again.
                        ChatImageCache.getInstance().loadImage(message.content, 0, 0);
                        setImageState(STATE_DOWNLOADING);
                        downloadProgress.setVisibility(View.VISIBLE);
                    }
                    // A received image that was opened before keeps counting down from its stored
                    // read time after a rebind.
                    if (this.message.isRead && this.message.readTime != ChatMessage.NO_READ_TIME) {
                        countingDown = true;
                        refreshCountdown();
                    }
                }
            }
        }
        if (message.deleted) {
            timeLayout.setVisibility(View.VISIBLE);
            timeText.setText(DateUtil.formatDateTime(message.pubTime));
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        if (showBottom) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the label, its color and the top icon; bind sets the background. Unknown states
     * leave the content as it is.
     */
    private void setImageState(int state) {
        switch (state) {
            case STATE_VIEW:
                contentText.setText(R.string.chat_detail_long_press_check_image);
                contentText.setTextColor(ResourceUtil.getColor(R.color.com_bg_green));
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_detail_image_unread, 0, 0);
                break;
            case STATE_BURN:
                contentText.setText(R.string.chat_detail_image_burn);
                contentText.setTextColor(ResourceUtil.getColor(R.color.com_text_gray_1));
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_detail_image_burn, 0, 0);
                break;
            case STATE_DOWNLOADING:
                contentText.setText(R.string.chat_detail_image_downloading);
                contentText.setTextColor(ResourceUtil.getColor(R.color.com_bg_green));
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chat_detail_image_unread, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Applies only to received messages. The remaining time is burnType seconds minus the time
     * since reading, capped at 10000 ms.
     */
    final void refreshCountdown() {
        if (!message.fromUserID.equals(UserSessionManager.getInstance().getUserId())) {
            long remainingMs = System.currentTimeMillis();
            remainingMs = message.burnType * 1000 - (remainingMs - message.readTime);
            // The shown countdown never exceeds ten seconds
            if (remainingMs > 10000L) {
                remainingMs = 10000L;
            }
            if (remainingMs > 0L) {
                flushTimeText.setVisibility(View.VISIBLE);
                // Rounded up to whole seconds: 6300 ms shows 7, and 6000 ms shows 6.
                flushTimeText.setText(String.valueOf((remainingMs + 999L) / 1000L));
                flushTimeText.setBackgroundResource(R.drawable.chat_detail_item_flush_time_bg_drawable);
                if (countingDown) {
                    // The next tick lands on the next whole-second boundary. At 6300 ms it waits
                    // 300 ms and then shows 6; at an exact multiple it waits a full second.
                    long tickDelayMs = remainingMs % 1000L;
                    if (tickDelayMs <= 0L) {
                        tickDelayMs = 1000L;
                    }
                    handler.sendEmptyMessageDelayed(0, tickDelayMs);
                }
            } else {
                // At zero or below, the label is cleared and the listener is told, so the owner
                // can redraw the list.
                flushTimeText.setText("");
                flushTimeText.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountdownEnd();
                }
            }
        }
    }

    /**
     * A received image expires only after it has been read with a real read time and more than
     * burnType seconds have passed since then; an unread image never expires.
     */
    private boolean isBurnExpired(ChatMessage message) {
        return message.isRead && message.readTime != ChatMessage.NO_READ_TIME ?
                System.currentTimeMillis() - message.readTime > message.burnType * 1000 :
                false;
    }

    /**
     * Callbacks a row fires to its owner; each call site checks for a null listener first.
     */
    public static interface ChatRecordListener {
        public abstract void onPressed(ChatMessage chatmessage);

        public abstract void onLongPressed(ChatMessage chatmessage);

        public abstract void onReleased();

        public abstract void onCountdownEnd();

        public abstract void onResend(ChatMessage chatmessage);
    }
}
