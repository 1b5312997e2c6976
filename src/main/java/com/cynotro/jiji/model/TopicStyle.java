package com.cynotro.jiji.model;

import java.io.Serializable;

/**
 * Look of a topic card (styleInfo). bkgImageMode: 0 and 2 a bundled background picked by
 * selectBkgImageIdx, 1 the uploaded picture at uploadBkgImageUrl.
 */
public class TopicStyle implements Serializable {

    private static final long serialVersionUID = 5306287412961083473L;

    public String layout = "";
    public String typeface = "";
    public int bkgImageMode;
    public String uploadBkgImageUrl = "";
    public int selectBkgImageIdx;
    public int textColorIdx;
}
