// Stand-in for Umeng social (com.umeng.socialize.media.SmsShareContent).
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
