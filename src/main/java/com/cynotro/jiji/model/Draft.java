/*
 * Serializable draft record holding a kind code, a title, body text and a path, with no behaviour
 * of its own.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class Draft implements Serializable {

    private static final long serialVersionUID = 9072977394526452145L;

    public char kind;
    public String title;                                // 话题标题
    public String text;
    public String path;
}
