// Stand-in for Umeng social (RequestType, obfuscated as com.umeng.socialize.controller.a_2).
package com.umeng.socialize.controller;

public enum a_2 {
    SOCIAL
}
