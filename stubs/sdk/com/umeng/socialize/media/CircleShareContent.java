// Stand-in for Umeng social (com.umeng.socialize.media.CircleShareContent).
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {
}
