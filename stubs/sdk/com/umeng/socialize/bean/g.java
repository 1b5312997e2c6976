// Stand-in for Umeng social (SHARE_MEDIA, obfuscated as com.umeng.socialize.bean.g): share targets.
package com.umeng.socialize.bean;

public enum g {
    WEIXIN, WEIXIN_CIRCLE, SINA, SMS
}
