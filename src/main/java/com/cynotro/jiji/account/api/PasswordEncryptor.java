package com.cynotro.jiji.account.api;

import com.cynotro.common.util.Md5Util;

/**
 * Turns the typed password into the form the server stores and compares. The result is appended
 * to URLs unencoded, so it is hex only.
 */
public class PasswordEncryptor
{
    public static String encrypt(String password)
    {
        return Md5Util.md5(password).toLowerCase();
    }
}
