/*
 * Profile flags and icon URL for a user, plus a fixed icon address held as a constant; every flag
 * starts false.
 */
package com.cynotro.jiji.model;

public class Profile {

    public static final String DEFAULT_ICON_URL = "http://static.sample.example/image/headicon/master.png";

    public boolean isNew = false;
    public boolean isVip = false;
    public String iconUrl;
    public boolean isFollowed = false;
    public boolean isBlocked = false;

    public int maxSize = 10000000;
}
