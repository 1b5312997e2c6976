/*
 * Serializable author record. UserInfoJson reads and writes only nickname, phoneNum and
 * md5PhoneNum, so verified and isSelf keep their defaults after a JSON round trip.
 */
package com.cynotro.jiji.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1042138152183044732L;

    public String nickname;                               // 昵称
    public String phoneNum;                               // 手机号
    public String md5PhoneNum;                            // 手机号MD5值
    public boolean verified;
    public boolean isSelf;                                // 作者是当前用户 (md5PhoneNum 与登录手机号相符)
}
