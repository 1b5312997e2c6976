package com.cynotro.common.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cynotro.jiji.model.Draft;

import java.util.ArrayList;

/**
 * Reads the address book into Draft items: title = contact name, text = phone number with the
 * country code, "+86" + number (the contact list shows it without its first 3 characters).
 */
public class ContactLoader {

    /**
     * One item per phone number. A contact without a name is titled with its number. Empty (never
     * null) when there are no contacts or reading them is not allowed.
     */
    public static ArrayList<Draft> loadContacts(Context context) {
        ArrayList<Draft> contacts = new ArrayList<Draft>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = ContactUtil.formatPhoneNumber(cursor.getString(1));
                    if (number == null || number.length() == 0) {
                        continue;
                    }
                    Draft contact = new Draft();
                    contact.title = (name == null || name.trim().length() == 0) ? number : name.trim();
                    contact.text = "+86" + number;
                    contacts.add(contact);
                }
            }
        } catch (SecurityException e) {
            // no permission: no contacts
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
