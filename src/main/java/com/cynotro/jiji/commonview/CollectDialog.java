package com.cynotro.jiji.commonview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynotro.jiji.R;

/**
 * Popup list dropped from the right of the title bar. Choosing a row closes the popup before the
 * row's listener runs; a touch outside closes it too.
 */
public class CollectDialog extends PopupWindow {

    private final Context context;
    private ListView listView;
    private BaseAdapter adapter;

    public CollectDialog(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.collect_dialog, null);
        listView = (ListView) view.findViewById(R.id.collect_dialog_list);
        setContentView(view);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.collect_dialog_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches and back to close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new DismissingItemClickListener(this, listener));
    }

    /**
     * Width and height in pixels.
     */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the popup at the top right of parent, just under the title bar.
     */
    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.collect_dialog_margin);
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, margin, location[1] + titleHeight);
    }
}
