/*
 * Provides pixel sizes and two point helpers: clampToScreen pulls a point inside a box set by the
 * screen width, and pickPlacement chooses one of four quadrant placements for a point.
 */
package com.cynotro.jiji.vote.ui;

import android.graphics.Point;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;

public class VoteLayoutHelper {
    /**
     * Sizes are converted with the app context when the class loads, so AppEnv must be set
     * before first use. At density 3, 10 dip is 30 px.
     */
    public static final int smallMargin = DisplayUtil.dipToPx(AppEnv.getContext(), 10);
    /**
     * Unlike the sizes around it, this is a raw pixel count and is not converted from dip.
     */
    public static final int edgePadding = 24;
    public static final int labelBaseWidth = DisplayUtil.dipToPx(AppEnv.getContext(), 44);
    public static final int labelHeight = DisplayUtil.dipToPx(AppEnv.getContext(), 31);

    public enum Placement {
        Left_Top,
        Left_Bottom,
        Right_Top,
        Right_Bottom,
    }

    public static Point clampToScreen(Point point) {
        int x = point.x;
        int y = point.y;
        int screenWidth = DisplayUtil.getScreenWidth(AppEnv.getContext());
        // The height bound is three quarters of the screen width, not the screen height; at width
        // 1080 it is 810.
        int screenHeight = screenWidth * 3 / 4;
        // At density 3, smallMargin is 30, so clamp is 42; with width 1080, x is kept within
        // 42..1038 and y within 42..768.
        int clamp = smallMargin + 12;
        if (x < clamp) {
            x = clamp;
        }

        if (x > screenWidth - clamp) {
            x = screenWidth - clamp;
        }

        if (y < clamp) {
            y = clamp;
        }

        if (y > (screenHeight - clamp)) {
            y = screenHeight - clamp;
        }

        point.x = x;
        point.y = y;

        return point;
    }


    public static Placement pickPlacement(Point point) {
        Placement placement = Placement.Left_Bottom;
        int screenWidth = DisplayUtil.getScreenWidth(AppEnv.getContext());
        int x = point.x;
        int y = point.y;

        // Points right of half the width get a Right placement. The Top variants apply when y is
        // below labelHeight + 2*edgePadding + smallMargin, which is 93+48+30=171 at density 3.
        if (x > (screenWidth/2)) {
            if (y < (labelHeight + edgePadding + edgePadding + smallMargin))
                placement = Placement.Right_Top;
            else
                placement = Placement.Right_Bottom;
        } else {
            if (y < edgePadding + labelHeight + edgePadding + smallMargin)
                placement = Placement.Left_Top;
            else
                placement = Placement.Left_Bottom;
        }

        return placement;
    }
}
