// Stand-in for Umeng social (com.umeng.socialize.media.BaseShareContent): what one platform shares.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    public UMImage image;
    public String title;
    public String text;

    /** Sets the image. */
    public void a(UMImage image) {
        this.image = image;
    }

    /** Sets the title. */
    public void a(String title) {
        this.title = title;
    }

    /** Sets the text. */
    public void e(String text) {
        this.text = text;
    }
}
