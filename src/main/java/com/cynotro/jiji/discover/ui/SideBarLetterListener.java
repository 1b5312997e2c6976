/*
 * Sidebar listener that jumps the contact list to the section for the touched letter, found by its
 * first character.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.common.contact.SideBar;

class SideBarLetterListener implements SideBar.LetterChangeListener {
    final ContactSelectView owner;

    SideBarLetterListener(ContactSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onLetterChanged(String letter) {
        int pos = owner.adapter.getPositionForSection(letter.charAt(0));
        // -1 means there is no such section, so the list stays where it is.
        if (pos != -1) {
            owner.contactList.setSelection(pos);
        }
    }
}
