package com.cynotro.jiji.homepage.animation;

/**
 * Which set of tabs a ScrollTabView shows.
 */
public enum TabStyle {
    HOMEPAGE
}
