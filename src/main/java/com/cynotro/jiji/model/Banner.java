/*
 * Data holder for one banner entry; its type decides which of subjectInfo or topicInfo BannerJson
 * fills, and the other one stays null.
 */
package com.cynotro.jiji.model;

public class Banner {

    public static final int TYPE_SUBJECT = 1;
    public static final int TYPE_TOPIC = 2;

    public int type;                  // 类型 1-话题集 2-话题
    public String imgUrl;             // 图片URL
    public Subject subjectInfo;       // 类型为话题集的详情
    public Topic topicInfo;           // 类型为话题的详情
}
