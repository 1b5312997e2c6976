// Stand-in for Umeng social (UMServiceFactory, obfuscated as com.umeng.socialize.controller.c):
// the same services as UMServiceFactory.
package com.umeng.socialize.controller;

public class c {
    public static UMSocialService a(String descriptor, a_2 type) {
        return UMServiceFactory.getUMSocialService(descriptor, RequestType.SOCIAL);
    }
}
