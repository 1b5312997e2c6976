/*
 * Read-only vote label: a VotePostLabelView with the edit field hidden and the text shown,
 * positioned inside a RelativeLayout by its left and top margins. showAt turns a numeric code into
 * a preferred Placement and passes it through resolveAnchor, which flips the side when the label
 * would cross the edge of the 4:3 area. applyLayout then measures the text with its own Paint and
 * sets margins that place the label beside the given point.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;

public class VoteItemLabelView extends VotePostLabelView {

    private Paint paint;

    public VoteItemLabelView(Context context) {
        super(context);
        initView(context);
    }

    public VoteItemLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        labelEdit.setVisibility(View.GONE);
        labelText.setVisibility(View.VISIBLE);

        paint = new Paint();
        // This Paint only measures text for the width calculation; its size must match the label
        // font or the computed widths will differ from the drawn text.
        paint.setTextSize(ResourceUtil.getDimensionPixelSize(R.dimen.vote_label_font));
    }

    @Override
    public void setLabelText(String string){
        labelText.setText(string);
    }

    @Override
    public String getLabelText(){
        return labelText.getText().toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent){

        // Returning false lets touches reach the child views instead of being taken by this
        // container.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        return super.onTouchEvent(motionEvent);
    }

    /**
     * anchorCode picks a preferred anchor, and resolveAnchor flips it when the label would cross the
     * edge of the 4:3 area.
     */
    public void showAt(Point point, int anchorCode, String name) {
        VoteLayoutHelper.Placement anchor = anchorForCode(anchorCode);

        // The resolved anchor is both stored through setAnchor and used for the margins, so the
        // two agree.
        anchor = resolveAnchor(point, anchor);
        setAnchor(anchor);

        applyLayout(anchor, point, name);
    }

    protected void applyLayout(VoteLayoutHelper.Placement anchor, Point point, String name){
        AppLogger.debug("View", "vote mode : " + anchor);
        int width;
        // Text narrower than 20 dp gets the base width labelBaseWidth; wider text adds only its
        // excess over 20 dp. For example, with labelBaseWidth 90, 20 dp = 40 px and text 100 px,
        // width = 100 + 90 - 40 = 150.
        int textWidth = (int)paint.measureText(name);
        if(textWidth < DisplayUtil.dipToPx(AppEnv.getContext(), 20))
        {
            width = VoteLayoutHelper.labelBaseWidth;
        }
        else
        {
            width = textWidth + VoteLayoutHelper.labelBaseWidth - DisplayUtil.dipToPx(AppEnv.getContext(), 20);
        }


        int marginLeft = 0;
        int marginTop = 0;
        // offset and the 24 px gap are fixed pixel values, not scaled for screen density.
        int offset = 12;

        // Right anchors end the label 36 px left of the point and Left anchors start it 12 px left
        // of it; Bottom anchors end it 36 px above the point and Top anchors start it 12 px above.
        // Example: Right_Bottom at (500, 300) with width 150 and labelHeight 40 gives left
        // 500-12-24-150 = 314 and top 300-12-24-40 = 224.
        switch (anchor){
            case Right_Bottom:
                marginLeft = point.x - offset - 24 - width;
                marginTop = point.y - offset - 24 - VoteLayoutHelper.labelHeight;
                break;
            case Left_Top:
                marginLeft = point.x - offset;
                marginTop = point.y - offset;
                break;
            case Left_Bottom:
                marginLeft = point.x - offset;
                marginTop = point.y - offset - 24 - VoteLayoutHelper.labelHeight;
                break;
            case Right_Top:
                marginLeft = point.x - offset - 24 - width;
                marginTop = point.y - offset;
                break;
        }

        AppLogger.debug("View", "vote marginLeft : "+ marginLeft + "  marginTop " + marginTop + " x " + point.x + " y" + point.y);
        // The cast requires the parent to be a RelativeLayout, which VoteItemLabels is.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();

        layoutParams.setMargins(marginLeft, marginTop, 0, 0);


        setLayoutParams(layoutParams);
    }

    private VoteLayoutHelper.Placement resolveAnchor(Point point, VoteLayoutHelper.Placement anchor){

        // Each case keeps the requested side unless the point is too close to the far edge, in
        // which case it flips. Example with screen width 1080 and labelBaseWidth 90: distanceW is
        // 204, so Left_Top at x = 900 exceeds 876 and moves to the right side.
        boolean onLeft = false;
        boolean onTop = false;

        int distanceH = VoteLayoutHelper.labelHeight + 24;
        // The width bound uses twice the base width as a fixed estimate, not the measured text
        // width.
        int distanceW = VoteLayoutHelper.labelBaseWidth * 2 + 24;

        int sh = DisplayUtil.getScreenWidth(AppEnv.getContext());
        // The vertical bound uses the same 4:3 height as the labels area.
        int sv = sh * 3 / 4;

        int x = point.x;
        int y = point.y;

        switch (anchor){
            case Left_Top:
                onLeft = x > sh - distanceW ? false : true;
                onTop = y > sv - distanceH ? false : true;
                break;
            case Left_Bottom:
                onLeft = x > sh - distanceW ? false : true;
                onTop = y < distanceH ? true : false;
                break;
            case Right_Top:
                onLeft = x < distanceW ? true : false;
                onTop = y > sv - distanceH ? false : true;
                break;
            case Right_Bottom:
                onLeft = x < distanceW ? true : false;
                onTop = y < distanceH ? true : false;
                break;
        }

        // onLeft picks the Left or Right pair, then onTop picks Top or Bottom within it.
        return onLeft ? onTop ? VoteLayoutHelper.Placement.Left_Top : VoteLayoutHelper.Placement.Left_Bottom : onTop ? VoteLayoutHelper.Placement.Right_Top : VoteLayoutHelper.Placement.Right_Bottom;
    }

    /**
     * Codes 1 and 5 map to Right_Bottom, 6 to Right_Top, and 2 and 8 to Left_Top. 7 and every
     * other value map to Left_Bottom.
     */
    private VoteLayoutHelper.Placement anchorForCode(int anchorCode){
        VoteLayoutHelper.Placement anchor = VoteLayoutHelper.Placement.Left_Bottom;

        switch (anchorCode){
            case 1:
            case 5:
                anchor = VoteLayoutHelper.Placement.Right_Bottom;
                break;
            case 6:
                anchor = VoteLayoutHelper.Placement.Right_Top;
                break;
            case 7:
                anchor = VoteLayoutHelper.Placement.Left_Bottom;
                break;
            case 2:
            case 8:
                anchor = VoteLayoutHelper.Placement.Left_Top;
                break;
        }

        return anchor;
    }


}
