// Stand-in for Umeng social (SocializeEntity, obfuscated as com.umeng.socialize.bean.m): the
// service a post went through, handed to the post listener.
package com.umeng.socialize.bean;

public class m {
    public final String descriptor;

    public m(String descriptor) {
        this.descriptor = descriptor;
    }
}
