// Stand-in for Umeng social (an SSO handler, obfuscated as com.umeng.socialize.sso.j).
package com.umeng.socialize.sso;

public class j extends UMSsoHandler {
}
