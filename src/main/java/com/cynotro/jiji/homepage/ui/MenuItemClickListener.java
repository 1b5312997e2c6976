/*
 * Handles taps in the popup menu. It first runs the tapped item's own click listener. It then
 * clears the red dot that goes with notify or setting items and redraws the list.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener{

    final MainActivity activity;
    final PopupMenuAdapter adapter;

    MenuItemClickListener(MainActivity activity, PopupMenuAdapter adapter){
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l){
        // The item is looked up by list position in the adapter.
        PopupMenuAdapter.MenuItem item = adapter.getItemAt(position);
        if(item != null && item.clickListener != null){
            item.clickListener.onClick(view);
        }

        // 点击菜单之后，对于有新动态的菜单进行红点消失处理
        if(item.type == PopupMenuAdapter.MenuItem.TYPE_NOTIFY){
            // Notify items clear the notice and setting items clear the notify dot;
            // notifyDataSetChanged then redraws the rows without their dots.
            activity.dismissNotice();
            adapter.notifyDataSetChanged();
        } else if(item.type == PopupMenuAdapter.MenuItem.TYPE_SETTING){
            activity.clearNotifyDot();
            adapter.notifyDataSetChanged();
        }
    }
}
