/*
 * RelativeLayout that draws a vote over a 4:3 background image in one of two modes. In SHOW it
 * keeps four VoteItemLabelView children, scales each item's stored x and y from the drawing's
 * width and height to the screen, and marks the user's pick and the top item. In RESULT it
 * replaces them with a VoteItemResultView after computing percentages. refresh flips between the
 * modes, and bindVote chooses a mode by the drawing's isDirty flag, which showResult sets and
 * showVotes clears.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Drawing;
import com.cynotro.jiji.model.DrawingItem;

public class VoteItemLabels extends RelativeLayout {

    private final int labelSize = 18;

    Bitmap background;
    Drawing voteData;

    public enum DisplayMode {
        SHOW,
        RESULT,
    }

    public enum BackgroundMode {
        Normal,
        Blur,
    }

    private BackgroundMode backgroundMode;
    private DisplayMode displayMode = DisplayMode.SHOW;

    public VoteItemLabels(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public VoteItemLabels(Context context) {
        super(context);

        init(context);
    }


    private void init(Context context){
        // Green shows until loadBackground sets an image or the default drawable.
        setBackgroundColor(Color.GREEN);
        setOnTouchListener(touchListener);
    }

    /**
     * Keeps four label children and shows the first count of them. If the child count is not four,
     * for example after the result view replaced them, all children are rebuilt.
     */
    private void updateLabelVisibility(int count){
        if (getChildCount() == 4){
            for(int i=0; i<4; i++){
                if (i < count){
                    getChildAt(i).setVisibility(VISIBLE);
                }else {
                    // INVISIBLE rather than GONE keeps unused labels in the layout.
                    getChildAt(i).setVisibility(INVISIBLE);
                }
            }
        }else {
            this.removeAllViews();
            for(int i=0; i<4; i++){
                VoteItemLabelView labelView = new VoteItemLabelView(getContext());
                if (i < count){
                    labelView.setVisibility(VISIBLE);
                }else {
                    labelView.setVisibility(INVISIBLE);
                }
                this.addView(labelView);
            }
        }
    }

    private Bitmap cachedBitmap;

    public void bindVote(Drawing data){

        if(data == null)
        {
            return;
        }

        voteData = data;

        // isDirty means results were shown last, so rebinding goes straight back to the result
        // view.
        if(voteData.isDirty){
            displayMode = DisplayMode.RESULT;
            showResult(voteData.isSaved);
        }else {
            displayMode = DisplayMode.SHOW;

            updateLabelVisibility(voteData.items.size());

            // Items are stored in the drawing's own coordinate space and scaled to the screen-wide
            // 4:3 area. Example: for a 640x480 drawing, an item at (320, 240) on a 1080 px screen
            // lands at (540, 405).
            int width =  (int) data.width;
            int height = (int) data.height;

            int screenWidth = DisplayUtil.getScreenWidth(getContext());
            int screenHeight = screenWidth * 3 / 4;

            int index = 0;
            for(DrawingItem it : voteData.items)
            {
                int x = (int)it.x;
                int y = (int)it.y;

                // Multiplying before dividing keeps precision in integer math.
                x = x  * screenWidth / width;
                y = y  * screenHeight / height;
                VoteItemLabelView labelContainer = placeLabel(index ++, x, y, it.rotation, it);

                if (labelContainer != null){
                    labelContainer.setLabelText(it.fontName);
                    // An empty name means the user has not voted, so labels select on click.
                    // Otherwise clicks go to LabelMoreClickListener, the item matching name gets
                    // the dot and the item matching path (the top item from computePercentages) is
                    // highlighted; an item matching both gets only the highlight.
                    if (TextUtils.isEmpty(voteData.name)){
                        final DrawingItem item = it;
                        labelContainer.setOnClickListener(new LabelSelectClickListener(this, item));

                        labelContainer.setDotSelected(false);
                        labelContainer.setMaxHighlighted(false);
                    }else {
                        labelContainer.setOnClickListener( new LabelMoreClickListener(this));
                        labelContainer.setDotSelected(false);
                        labelContainer.setMaxHighlighted(false);

                        if (it.text.equals(data.name)){
                            if (it.text.equals(data.path)){
                                labelContainer.setMaxHighlighted(true);
                            }else {
                                labelContainer.setDotSelected(true);
                            }
                        }else {
                            if (it.text.equals(data.path)){
                                labelContainer.setMaxHighlighted(true);
                            }else {
                                labelContainer.setMaxHighlighted(false);
                            }
                        }
                    }

                }

            }
        }

    }

    /**
     * Uses each item's color as its count. Percentages are floored and the last item takes 100
     * minus the rest, so they sum to 100; counts 1, 1, 1 give 33, 33, 34. With all counts zero,
     * every item but the last gets 0 and the last gets 100.
     */
    private void computePercentages(){
        if (voteData == null){
            return;
        }
        int count = voteData.items.size();
        if (count == 0){
            return;
        }

        int total = 0;
        for(DrawingItem it : voteData.items)
        {
            total += it.color;
        }
        // The summed count is stored in version.
        voteData.version = total;

        int max = 0;
        int totalPercent = 0;
        String path = "";
        for(int i = 0; i < count; i++)
        {
            DrawingItem item = voteData.items.get(i);
            int percent = 0;

            if(i < count -1)
            {
                if(total != 0)
                {
                    percent = item.color * 100 / total;
                }

                totalPercent += percent;
            }
            else
            {
                percent = 100 - totalPercent;
            }

            item.size = percent;
        }

        for(DrawingItem it: voteData.items)
        {
            // The >= comparison sends ties to the later item, so path names the last item holding
            // the highest percentage.
            if(it.size >= max)
            {
                max = it.size;
                path = it.text;
            }
        }

        voteData.path = path;
    }

    private VoteItemLabelView placeLabel(int index, int x, int y, int anchorCode, DrawingItem item){
        // Relies on updateLabelVisibility having created the children; the point is passed to
        // clampToScreen before the label is placed at it.
        VoteItemLabelView childAt = (VoteItemLabelView) getChildAt(index);

        Point point = new Point(x, y);
        VoteLayoutHelper.clampToScreen(point);
        childAt.showAt(point, anchorCode, item.fontName);

        return childAt;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // Forces an exact size of screen width by three quarters of it, ignoring the parent's
        // specs, so child coordinates match the scaling done in bindVote.
        int sh = DisplayUtil.getScreenWidth(getContext());
        int sv = sh * 3 / 4;
        super.onMeasure(MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(sv, MeasureSpec.EXACTLY) );
    }

    OnTouchListener touchListener = new LabelTouchListener(this);

    /**
     * SHOW switches to results marked as saved; RESULT switches back to the labels.
     */
    final void refresh(){
        switch(displayMode){
            case SHOW:
                showResult(true);
                break;
            case RESULT:
                showVotes();
                break;
        }
    }

    void showResult(boolean isSaved){
        // Does nothing while name is empty, so results only appear once the user has a selection.
        if(TextUtils.isEmpty(voteData.name))
        {
            return;
        }
        displayMode = DisplayMode.RESULT;
        removeAllViews();
        // Percentages are computed before the result view reads voteData.
        computePercentages();

        VoteItemResultView resultVoteView = new VoteItemResultView(getContext());
        resultVoteView.showResult(voteData);
        voteData.isSaved = isSaved;
        // Setting isDirty makes later bindVote calls return to this result view.
        voteData.isDirty = true;
        if(isSaved)
        {
            resultVoteView.showAlreadyVoted();
        }
        addView(resultVoteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundMode(BackgroundMode.Blur);
    }

    private void showVotes() {
        displayMode = DisplayMode.SHOW;
        // Clearing isDirty before bindVote stops it from going back into showResult.
        voteData.isDirty = false;

        // Removing the result view leaves zero children, so bindVote rebuilds the four labels.
        removeAllViews();

        bindVote(voteData);
        setBackgroundMode(BackgroundMode.Normal);
    }

    public void loadBackground(String url){

        LabelImageLoadListener loadListener = new LabelImageLoadListener(this);
        // A null return means no bitmap is available yet; the listener is handed to the loader for
        // a bitmap that arrives later, and the default drawable shows meanwhile.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapWithSize(url, 0, 0, loadListener);
        if (bitmap != null){
            background = bitmap;
            setBackgroundDrawable(new BitmapDrawable(background));
        }else {
            this.setBackgroundResource(R.drawable.ic_topic_item_default);
        }
    }

    public void setBackgroundMode(BackgroundMode mode){
        // Skips the work when the mode is unchanged; each branch builds a drawable from the stored
        // background.
        if (mode != backgroundMode){
            backgroundMode = mode;
            switch(mode){
                case Normal:
                    setBackgroundDrawable(new BitmapDrawable(background));
                    break;
                case Blur:
                    setBackgroundDrawable(new BitmapDrawable(background));
                    break;
                default:
                    setBackgroundDrawable(new BitmapDrawable(background));
                    break;
            }
        }
    }

    public void setChildrenVisibility(int visibility){
        int count = getChildCount();
        for(int i=0; i<count; i++){
            View child = getChildAt(i);
            child.setVisibility(visibility);
        }
    }

    LabelSelectListener listener;

    public interface LabelSelectListener {
        public boolean onSelect(DrawingItem label);
    }

    public void setListener(LabelSelectListener listener){
        this.listener = listener;
    }

    /**
     * Clears the stored bitmap references; the drawable already set stays until the next load.
     */
    public void clearImages(){
        cachedBitmap = null;
        background = null;
    }
}
