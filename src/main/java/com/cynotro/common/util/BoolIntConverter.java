/*
 * Converts between boolean and int: true gives 1, any nonzero int gives true.
 */
package com.cynotro.common.util;

public class BoolIntConverter  {

    public static int toInt(boolean flag) {

        return flag ? 1 : 0;
    }

    public static boolean toBoolean(int value) {

        return value != 0;
    }

}
