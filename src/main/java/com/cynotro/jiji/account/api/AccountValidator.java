package com.cynotro.jiji.account.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cynotro.common.contact.ContactUtil;

public class AccountValidator
{
    public static boolean isPhoneNumber(String phoneNumber)
    {
        return ContactUtil.isPhoneNumber(phoneNumber);
    }

    public static boolean isValidPassword(String password)
    {
        // Allows 6 to 12 ASCII letters or digits and nothing else: "abc123" passes, while "abc12"
        // and "abc-123" fail.
        String pattern = "^[a-zA-Z0-9]{6,12}$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        return m.matches();
    }
}
