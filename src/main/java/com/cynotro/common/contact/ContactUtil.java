package com.cynotro.common.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashSet;

/**
 * Phone number helpers.
 */
public class ContactUtil {

    /**
     * Drops spaces, dashes and brackets and a leading +86 / 0086 country code:
     * "+86 138-0013-8000" gives "13800138000". Null stays null.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        String result = phoneNumber.replaceAll("[\\s\\-()]", "");
        if (result.startsWith("+86")) {
            result = result.substring(3);
        } else if (result.startsWith("0086")) {
            result = result.substring(4);
        }
        return result;
    }

    /**
     * True for an 11-digit mainland mobile number starting with 1 (after formatPhoneNumber).
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        String number = formatPhoneNumber(phoneNumber);
        return number != null && number.matches("1\\d{10}");
    }

    /**
     * Every phone number in the address book, formatted. Empty (never null) when there are none
     * or reading contacts is not allowed.
     */
    public static HashSet<String> getContactPhoneNumbers(Context context) {
        HashSet<String> numbers = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = formatPhoneNumber(cursor.getString(0));
                    if (number != null && number.length() > 0) {
                        numbers.add(number);
                    }
                }
            }
        } catch (SecurityException e) {
            // no permission: no numbers
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }
}
