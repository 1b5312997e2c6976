/*
 * Serializable drawing attached to a topic: canvas size, storage path, version, dirty and saved
 * flags, and the list of DrawingItem entries.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Drawing implements Serializable {

    private static final long serialVersionUID = 7005247578976465594L;

    public static final int MAX_ITEMS = 2;

    public int version;
    public String path;
    public String name;
    public float width;
    public float height;
    public boolean isDirty = false;
    public boolean isSaved = false;
    public boolean showVoteResult = false;                // 打开详情时直接显示投票结果

    /**
     * Starts null, so callers must create the list before they add items.
     */
    public ArrayList<DrawingItem> items;
}
