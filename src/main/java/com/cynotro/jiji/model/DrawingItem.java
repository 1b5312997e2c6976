/*
 * Serializable text element placed on a Drawing at x and y, with size, rotation, color and font
 * name, plus style codes and a size limit constant.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class DrawingItem implements Serializable {

    private static final long serialVersionUID = 698418952447575475L;

    public String text;
    public float x;
    public float y;

    public int size;
    public int rotation;
    public int color;
    public String fontName;

    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;
    public static final int STYLE_7 = 7;
    public static final int STYLE_8 = 8;

    public static final int MAX_SIZE = 10000;
}
