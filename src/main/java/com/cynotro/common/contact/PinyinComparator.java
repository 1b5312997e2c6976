/*
 * Orders Draft objects for sorting. Any draft whose kind is '#' goes after all others; other pairs
 * compare by their path strings. Each comparison is logged.
 */
package com.cynotro.common.contact;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.model.Draft;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // This is a raw Comparator, so any element that is not a Draft throws ClassCastException
        // here.
        Draft mContent0 = (Draft) lhs;
        Draft mContent1 = (Draft) rhs;

        return compareEntries(mContent0, mContent1);
    }

    public int compareEntries(Draft item1, Draft item2) {
        // Example: kind '#' against kind 'A' returns 1, placing the '#' draft later; two '#'
        // drafts fall through to the path comparison.
        if (item1.kind == '#' && item2.kind != '#') {
            return 1;
        } else if (item1.kind != '#' && item2.kind == '#') {
            return -1;
        }

        // symbol only builds the debug log text; the returned value is computed again below.
        String symbol = "";
        int result = item1.path.compareTo(item2.path);

        if (result < 0) {
            symbol += "";
            symbol += "<";
        } else if (result == 0) {
            symbol = "=";
        } else {
            symbol = ">";
        }
        AppLogger.debug("PinyinComparator", item1.title + symbol + item2.title);
        AppLogger.debug("PinyinComparator", "o1.preNameLetter = " + item1.path + " || o2.preNameLetter = " + item2.path);

        return item1.path.compareTo(item2.path);
    }
}
