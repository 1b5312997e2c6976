/*
 * Overlay that lists Draft contacts with a letter sidebar and reports either a chosen contact or a
 * cancel to a ContactSelectListener. Both constructors run initViews before setContacts, because
 * setContacts uses the list and sidebar views that initViews looks up. Small listener classes in
 * this package hold this view and read its package-private adapter, contactList and listener
 * fields. A click on the root area and Back on the list both end in notifyCancel. The list takes
 * focus when attached so that Back key events reach it.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.contact.SideBar;
import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Draft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ContactSelectView extends RelativeLayout {

    //=====================================================================
    //    Section: classes and interfaces
    //=====================================================================

    public interface ContactSelectListener {
        public void onCancel();
        public void onContactSelected(Draft contact);
    }

    //=====================================================================
    //	Section: Variables
    //=====================================================================

    // Views
    private View rootView;
    /**
     * Package-private so SideBarLetterListener can move the selection.
     */
    ListView contactList;
    private SideBar sideBar;
    private TextView letterText;
    private TextView emptyView;

    // Data
    ContactListAdapter adapter;

    /**
     * Null until setListener is called; while it is null, selections and cancels are dropped.
     */
    ContactSelectListener listener;

    //=====================================================================
    //    Section: Constructors
    //=====================================================================

    /*
     * Constructor
     */
    public ContactSelectView(Context context, ArrayList<Draft> contacts) {
        super(context);
        // Must precede setContacts, which dereferences contactList and sideBar.
        initViews();
        setContacts(contacts);
    }

    public ContactSelectView(Context context, AttributeSet attrs, ArrayList<Draft> contacts) {
        super(context, attrs);
        initViews();
        setContacts(contacts);
    }

    //=====================================================================
    //	Section: Public functions
    //=====================================================================

    /*
     * setListener
     */
    public void setListener(ContactSelectListener contactSelectListener) {
        listener = contactSelectListener;
    }

    //=====================================================================
    //	Section: Private functions
    //=====================================================================

    private void initViews() {
        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With this view passed as root, the layout is attached to it and the returned rootView is
        // this view itself.
        rootView = layoutInflater.inflate(R.layout.contact_select_view, this);

        View contentContainer = rootView.findViewById(R.id.contact_select_view_rl);
        contactList = (ListView) rootView.findViewById(R.id.contact_select_view_list);
        sideBar = (SideBar) rootView.findViewById(R.id.contact_select_view_sidebar);
        letterText = (TextView) rootView.findViewById(R.id.contact_select_view_letter_text);
        emptyView = (TextView) rootView.findViewById(R.id.contact_select_view_empty_view);

        // The root turns clicks into cancels while the content container consumes every touch, so
        // only taps outside the content fall through to the cancel.
        rootView.setOnClickListener(new ContactSelectClickListener(this));
        contentContainer.setOnTouchListener(new TouchConsumeListener(this));

        sideBar.setTipView(letterText);
        sideBar.setOnLetterChangeListener(new SideBarLetterListener(this));
        contactList.setOnItemClickListener(new ContactItemClickListener(this));
        contactList.setOnKeyListener(new BackKeyListener(this));
    }

    /*
     * setContacts
     */
    public void setContacts(ArrayList<Draft> contacts) {
        // A new adapter is made on every call, replacing any earlier list and its sections.
        adapter = new ContactListAdapter(getContext(), contacts);
        contactList.setAdapter(adapter);

        StringBuilder lettersBuilder = new StringBuilder();
        Set<String> kindSet = new HashSet<String>();
        // A null list is walked as an empty one.
        for (Draft draft : contacts != null ? contacts : new ArrayList<Draft>()) {
            // Each distinct kind is kept once, in order of first appearance; e.g. kinds A, A, B, A
            // build "A:B:", which splits to {"A", "B"} because split drops trailing empty strings.
            if (kindSet.contains(String.valueOf(draft.kind))) {
                continue;
            }
            kindSet.add(String.valueOf(draft.kind));
            lettersBuilder.append(draft.kind);
            lettersBuilder.append(":");
        }
        // With no contacts the builder is empty and split returns one empty string, not an empty
        // array.
        String[] letters = lettersBuilder.toString().split(":");

        sideBar.setLetters(letters);

        if (contacts == null || contacts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared exit used by the click and key listeners; it does nothing without a listener.
     */
    final void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    //=====================================================================
    //	Section: Lifecycle functions
    //=====================================================================

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Focus on the list lets BackKeyListener receive Back presses.
        contactList.requestFocus();
    }
}
