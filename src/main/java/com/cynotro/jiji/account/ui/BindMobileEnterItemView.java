package com.cynotro.jiji.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cynotro.jiji.R;

public class BindMobileEnterItemView extends RelativeLayout {

    public BindMobileEnterItemView(Context context) {
        super(context);
        initView();
    }

    public BindMobileEnterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so XML and code creation get the same children and click
     * handling. Inflating with this as root attaches the layout inside this view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bind_mobile_enter_item_view, this);

        this.setOnClickListener(new BindMobileEnterClickListener(this));
    }
}
