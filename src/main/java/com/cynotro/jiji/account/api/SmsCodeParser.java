package com.cynotro.jiji.account.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeParser
{
    // "663891叽叽验证码19:30"
    public static String extractCode(String smsBody)
    {
        // Matches only a body that starts with exactly 4 or 6 digits followed directly by the
        // fixed text. A 5-digit prefix or any other start yields null. A null body throws.
        String pattern = "^(\\d{6}|\\d{4})\u53fd\u53fd\u9a8c\u8bc1\u7801.*$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(smsBody);
        if (m.find())
        {
            return m.group(1);
        }
        else
        {
            return null;
        }
    }
}
