/*
 * Supplies the rows of the title-bar popup menu. buildItems creates three fixed entries (notify,
 * invite, setting) once, in the constructor. getView draws each entry into a recycled row holding
 * an icon, a name, a New flag and a divider. The flag is recomputed on every bind from the current
 * user's prefs, so MainActivity.notifyMenuChanged can refresh it after those prefs change. Each
 * item carries its own click listener, built with this adapter.
 */
package com.cynotro.jiji.homepage.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.prefs.ActivityNotifyPrefs;
import com.cynotro.jiji.prefs.NotifyPrefs;

import java.util.ArrayList;

public class PopupMenuAdapter extends BaseAdapter {

	Activity activity;
	private ArrayList<MenuItem> items;
	private LayoutInflater inflater;

	public static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView flag;
		TextView line;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public PopupMenuAdapter(Activity activity) {
		this.activity = activity;
		items = buildItems();
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Zero when items is null. items is set only from buildItems, which returns three entries.
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns null for an index outside 0..getCount()-1 instead of throwing.
	 */
	public MenuItem getItemAt(int index) {
		if (index >= 0 && index < getCount()) {
			return items.get(index);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag only
		// when convertView is null; otherwise the cached holder is reused, so every visible field
		// must be set on each bind.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.com_title_popup_window_item, null);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.flag = (TextView)convertView.findViewById(R.id.flag);
			viewHolder.line = (TextView)convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MenuItem item = getItemAt(position);
		if (item != null) {
			viewHolder.icon.setImageResource(item.iconRes);
			viewHolder.name.setText(item.title);
			String userId = UserSessionManager.getInstance().getUserId();
			boolean activityHasNotified = ActivityNotifyPrefs.isActivityNotified(userId);
			int notifyCount = NotifyPrefs.getUnreadNotifyCount(userId);
			// The New flag shows on the notify row when the user's activity-notified flag is set,
			// and on the setting row when the unread notify count is above zero. The invite row
			// never shows it.
			if ((item.type == MenuItem.TYPE_NOTIFY && activityHasNotified) || (item.type == MenuItem.TYPE_SETTING && (notifyCount > 0))) {
				viewHolder.flag.setText("New");
				viewHolder.flag.setBackgroundResource(R.drawable.ic_unread_msg_bg);
				viewHolder.flag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.flag.setVisibility(View.GONE);
			}
		}

		// The divider is hidden only on the last row; with three items, that is position 2.
		if (position == getCount() - 1) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Builds the fixed order notify, invite, setting. That order decides the row positions and
	 * which row loses its divider. Each click listener is given this adapter.
	 */
	public ArrayList<MenuItem> buildItems() {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();

		// System Notify
		MenuItem item = new MenuItem();
		item.group = MenuItem.GROUP_DEFAULT;
		item.type = MenuItem.TYPE_NOTIFY;
		item.iconRes = R.drawable.ic_popup_sys_notify;
		item.title = ResourceUtil.getString2(R.string.sliding_system_notify);
		item.badgeFlag = 0;
		item.enabled = true;
		item.clickListener = new SystemMessageClickListener(this);
		items.add(item);

		// Invite
		item = new MenuItem();
		item.group = MenuItem.GROUP_DEFAULT;
		item.type = MenuItem.TYPE_INVITE;
		item.iconRes = R.drawable.ic_popup_invite;
		item.title = ResourceUtil.getString2(R.string.homepage_invite);
		item.badgeFlag = 0;
		item.enabled = true;
		item.clickListener = new ActionClickListener(this);
		items.add(item);

		// Setting
		item = new MenuItem();
		item.group = MenuItem.GROUP_DEFAULT;
		item.type = MenuItem.TYPE_SETTING;
		item.iconRes = R.drawable.ic_popup_setting;
		item.title = ResourceUtil.getString2(R.string.sliding_system_setting);
		item.badgeFlag = 0;
		item.enabled = true;
		item.clickListener = new SettingClickListener(this);
		items.add(item);

		return items;
	}

	/**
	 * Plain data for one row. getView reads iconRes, title and type, and type holds TYPE_NOTIFY
	 * 101, TYPE_INVITE 102 or TYPE_SETTING 103.
	 */
	public static class MenuItem {

	    public static final int GROUP_DEFAULT = 0;
        public static final int GROUP_ALT = 1;

		public static final int TYPE_BASE = 100;
		public static final int TYPE_NOTIFY = TYPE_BASE + 1;
		public static final int TYPE_INVITE = TYPE_BASE + 2;
		public static final int TYPE_SETTING = TYPE_BASE + 3;

		public int iconRes;
		public String title;
		public int badgeFlag;
		public int group;
		public int type;
		public boolean enabled;
		public View.OnClickListener clickListener;
	}

}
