/*
 * Shows a titled list of strings in a dialog that touching outside cancels. setItems wraps the
 * array in a private adapter that builds one plain TextView per row and passes row clicks straight
 * to the caller's listener, so closing the dialog on a pick is up to that listener. The title
 * falls back to a string resource when given null.
 */
package com.cynotro.jiji.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.jiji.R;

public class ListDialog extends BaseDialog
{

    public static final String TAG = "JDListDialog";

    private Context context;
    private TextView titleView;
    private ListView listView;

    public ListDialog(Context context)
    {
        super(context, R.style.bt_dialog);
        this.context = context;

        this.initView();
    }

    public void setTitleText(String titleText)
    {
        // A null title shows the dialog_comment_title resource instead of blank text.
        if (titleText != null)
        {
            titleView.setText(titleText);
        }
        else
        {
            titleView.setText(R.string.dialog_comment_title);
        }
    }

    public void setItems(String[] items, AdapterView.OnItemClickListener itemClickListener)
    {
        // Each call replaces both the click listener and the adapter, so the last call wins; null
        // items give an empty list.
        listView.setOnItemClickListener(itemClickListener);
        StringArrayAdapter adapter = new StringArrayAdapter(context, items);
        listView.setAdapter(adapter);
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.jd_dialog_list, null);
        titleView = (TextView) view.findViewById(R.id.jd_dialog_list_title);
        listView = (ListView) view.findViewById(R.id.jd_dialog_list);

        ListDismissClickListener dismissListener = new ListDismissClickListener(this);

        setContentView(view);
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Adapter over a String array that may be null, using the row position as the item id.
     */
    private static class StringArrayAdapter extends BaseAdapter {
        private String[] items;
        private Context context;

        public StringArrayAdapter(Context context, String[] items) {
            super();
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows, so the list shows nothing instead of failing.
            return items == null ? 0 : items.length;
        }

        public String getItemText(int position) {
            // Out-of-range positions return null instead of throwing, e.g. position 3 of a 3-item
            // array, or -1.
            return (position >= 0 && position < this.getCount()) ? items[position] : null;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is never reused, so rows are
            // not recycled.
            TextView tv = new TextView(context);
            tv.setText(getItemText(position));
            return tv;
        }
    }
}
