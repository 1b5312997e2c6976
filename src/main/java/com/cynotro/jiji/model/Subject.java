/*
 * Serializable topic collection record filled by SubjectJson, carrying id, title, description,
 * image and web addresses, display values and a topic count.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class Subject implements Serializable {

    private static final long serialVersionUID = 1657281203437295605L;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL =1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_RECOMMEND = 3;

    /**
     * subjectID and subjectTitle start as empty strings, so a new Subject holds no null there; the
     * other String fields start null.
     */
    public String subjectID = "";  // 话题ID
    public String imageUrl;        // 话题图片
    public String subjectTitle = "";    // 话题标题
    public String subjectDescribe;    // 话题描述
    public String subjectUrl;
    public String webUrl;
    public int type;                  // 类型: 0普通 1专题化 2热门话题集
    public int bkgColor;              // 背景色
    public int attachBgTemplate;      // 模板ID
    /**
     * Meant to hold HOT_TRUE or HOT_FALSE as read from JSON; any other int passes through
     * unchecked.
     */
    public int isHot;                 // 1热门 0非热门
    public static final int HOT_FALSE = 0;
    public static final int HOT_TRUE = 1;
    public String shortImageUrl;      // 图片缩略图
    public int topicCnt;              // 话题数量
}
