// Stand-in for Umeng social (SocializeException, obfuscated as com.umeng.socialize.a.a_2).
package com.umeng.socialize.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
