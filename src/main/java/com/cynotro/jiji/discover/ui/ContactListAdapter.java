/*
 * List adapter that shows Draft entries grouped by their kind character and also acts as its own
 * SectionIndexer. getSectionForPosition returns an entry's kind, and getPositionForSection scans
 * for the first entry with that kind. getView shows the catalog header, plus a divider except on
 * row 0, only on that first row. Because headers are placed by first occurrence, entries must
 * arrive grouped by kind for each group to get one header above all of its rows. updateContacts
 * swaps in a new list and redraws.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Draft;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements
        SectionIndexer {
    /**
     * Backing list, kept by reference; getCount dereferences it, so it must be non-null before the
     * list is drawn.
     */
    private List<Draft> contacts = null;
    private Context context;

    private ContactSelectListener selectListener;

    public ContactListAdapter(Context context, List<Draft> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setSelectListener(ContactSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Replaces the list reference itself, not a copy, then notifies so every visible row is
     * rebuilt from the new entries.
     */
    public void updateContacts(List<Draft> contacts) {
        this.contacts = contacts;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever updateContacts reorders or resizes
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        Draft contact = contacts.get(position);
        ContactViewHolder viewHolder = null;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            viewHolder = new ContactViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.contact_listview_item, null);
            viewHolder.divider = view.findViewById(R.id.catalog_divider);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            // ListTouchListener returns true for every event, so touches on the catalog header are
            // consumed there.
            viewHolder.catalogText.setOnTouchListener(new ListTouchListener(this));
            viewHolder.titleText = (TextView) view.findViewById(R.id.title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) view.getTag();
        }

        // The section is the row's kind char as an int; for example, kind 'B' gives section 66.
        int section = getSectionForPosition(position);

        // 根据position获取分类的首字母的char ascii值
        if (position == getPositionForSection(section)) {

            // This row is the first with its kind, so it carries the header; for example, kinds A,
            // A, B give headers at rows 0 and 2.
            viewHolder.catalogText.setVisibility(View.VISIBLE);

            // The divider separates this group from the one above; row 0 has no group above it.
            if (position != 0) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }

            // The header text is the kind character itself.
            viewHolder.catalogText.setText(String.valueOf(contact.kind));

        } else {
            // Both views are hidden explicitly because a recycled row may still show a header from
            // its previous position.
            viewHolder.catalogText.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        }

        // Shows the title plus text without its first three characters; text must be at least
        // three characters long, or substring throws.
        viewHolder.titleText.setText(contact.title + " " + contact.text.substring(3));

        viewHolder.contact = contact;

        return view;

    }

    @Override
    public int getSectionForPosition(int position) {
        return this.contacts.get(position).kind;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan over all entries. It returns -1 when no entry has the kind, which never
        // equals a real position in getView.
        for (int i = 0; i < getCount(); i++) {
            Draft contactInfo = contacts.get(i);
            if (contactInfo.kind == section) {
                return i;
            }
        }

        return -1;
    }

    private String toSectionLetter(String name) {
        String result = name.trim().substring(0, 1).toUpperCase();

        if(result.matches("[A-Z]")) {
            return result;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Caches a row's child views and the Draft last bound to it; it is stored as the row's tag.
     */
    static final class ContactViewHolder {
        View divider;
        TextView catalogText;
        TextView titleText;
        Draft contact;
    }

    /**
     * Callback receiving the Draft the user picked.
     */
    public static interface ContactSelectListener {
        public void onContactSelected(Draft contact);
    }
}
