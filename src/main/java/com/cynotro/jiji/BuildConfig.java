package com.cynotro.jiji;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
