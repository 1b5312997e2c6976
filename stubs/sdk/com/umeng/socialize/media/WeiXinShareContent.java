// Stand-in for Umeng social (com.umeng.socialize.media.WeiXinShareContent).
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {
}
