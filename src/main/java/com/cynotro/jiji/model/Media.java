/*
 * Serializable media entry of a topic, marked image or text by type, with remote, thumbnail and
 * local locations.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class Media implements Serializable {

    private static final long serialVersionUID = 9200113808748293380L;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_TEXT = 1;

    /**
     * New entries default to an image.
     */
    public int type = TYPE_IMAGE;
    public String url;
    public String localPath;
    public String thumbUrl;
}
