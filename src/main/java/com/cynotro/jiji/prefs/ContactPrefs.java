/*
 * Stores a set of contacts for each id in the PostContact_v2 preferences file, joined into one
 * string with "&", and rebuilds the set from that string when it is loaded. saveContacts writes
 * only a set that has something in it. loadContacts returns null when nothing was stored for the
 * id.
 */
package com.cynotro.jiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 缓存进行发布操作时选择的联系人
 */
public class ContactPrefs {

	private static final String prefName = "PostContact_v2";
	private static final String separator = "&";

	public static void saveContacts(Context context, String id, HashSet<String> contacts) {

        // An empty set writes nothing, so whatever was saved earlier for this id stays in place.
        if (contacts.size() != 0
				&& !contacts.isEmpty()) {

            Iterator<String> iterator = contacts.iterator();

            StringBuilder sb = new StringBuilder();

            // The first element goes in without a separator so the joined text has none at either
            // end, e.g. a set of a, b and c becomes a&b&c in the set's iteration order.
            sb.append(iterator.next());

            while (iterator.hasNext()) {
                sb.append(separator).append(iterator.next());
            }

            SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            Editor editor = settting.edit();
            editor.putString(id, sb.toString());
            editor.commit();
        }
    }

    public static HashSet<String> loadContacts(Context context, String id) {

        // This stays null when the id has no stored string, so callers can tell a never-saved id
        // apart from a saved set.
        HashSet<String> contacts = null;

        SharedPreferences settting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String contactStrings = settting.getString(id, null);

        if (contactStrings != null) {

            // A contact must not itself contain "&", since split would break it into several
            // contacts.
            String[] contactArray = contactStrings.split(separator);

            contacts = new HashSet<String>();

            for (int i = 0; i < contactArray.length; i++) {
                contacts.add(contactArray[i]);
            }
        }

        return contacts;
    }
}
