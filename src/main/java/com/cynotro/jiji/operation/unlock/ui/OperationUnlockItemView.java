package com.cynotro.jiji.operation.unlock.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynotro.jiji.R;

/**
 * List row that tells the user a feed is locked. Type 2900 is the row that can be tapped to
 * unlock, type 2901 the plain notice.
 */
public class OperationUnlockItemView extends FrameLayout {

    public static final int TYPE_UNLOCK = 2900;
    public static final int TYPE_NOTICE = 2901;

    private UnlockListener listener;

    private TextView contentText;
    private View actionText;
    private View closeView;

    public OperationUnlockItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.operation_unlock_item, this);

        contentText = (TextView) findViewById(R.id.unlock_item_content_text);
        actionText = findViewById(R.id.unlock_item_action_text);
        closeView = findViewById(R.id.unlock_item_close_image);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnlockClick();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnlockDismiss();
                }
            }
        });
    }

    public void setUnlockListener(UnlockListener listener) {
        this.listener = listener;
    }

    public void setUnlockType(int type) {
        if (type == TYPE_UNLOCK) {
            contentText.setText(R.string.unlock_item_text_unlock);
            actionText.setVisibility(View.VISIBLE);
        } else {
            contentText.setText(R.string.unlock_item_text_notice);
            actionText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onUnlockShow();
        }
    }
}
