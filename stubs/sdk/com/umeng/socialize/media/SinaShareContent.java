// Stand-in for Umeng social (com.umeng.socialize.media.SinaShareContent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
