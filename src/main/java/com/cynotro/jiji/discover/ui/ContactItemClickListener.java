/*
 * Item click handler for the contact list that looks up the tapped Draft in the owner's adapter
 * and hands it to the owner's selection listener.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cynotro.jiji.model.Draft;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactSelectView owner;

    ContactItemClickListener(ContactSelectView owner) {
        this.owner = owner;
        return;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Draft draft = (Draft) owner.adapter.getItem(position);
        // With no listener set the tap is ignored.
        if (owner.listener != null) {
            owner.listener.onContactSelected(draft);
        }
    }
}
