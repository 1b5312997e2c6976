/*
 * Draws a vertical strip of index letters, one equal-height row each, and turns touches on it into
 * letter selections. dispatchTouchEvent maps the touch's y position to a row and stores it in
 * selectedIndex. It then notifies the LetterChangeListener, shows the letter in the optional tip
 * TextView and invalidates, and onDraw paints that row green and bold. Lifting or cancelling the
 * touch clears the selection and hides the tip.
 */
package com.cynotro.common.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;

public class SideBar extends View {

    /** 索引字母 **/
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** 当前选择字母位置 **/
    private int selectedIndex = -1;

    /** 画笔 **/
    private Paint paint = new Paint();

    /** 提示框 **/
    private TextView tipView;

    /** 回调 **/
    private LetterChangeListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional; when set, it shows the current letter during a touch and is hidden again on
     * release.
     */
    public void setTipView(TextView tipView) {
        this.tipView = tipView;
    }

    /**
     * The new array is read on the next draw and the next touch; its length sets the row count for
     * both.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取尺寸
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540-pixel view with the 27 default letters gives 20-pixel rows, and
        // any leftover pixels stay empty at the bottom.
        int singleHeight = height / letters.length;
        // Text size is 11dp converted to pixels through the application context, not the view's
        // own context.
        int textSize = DisplayUtil.dipToPx(AppEnv.getContext(), 11);

        int textColor_gray = ResourceUtil.getColor(R.color.com_text_gray_1);
        int textColor_green = ResourceUtil.getColor(R.color.com_text_green);

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(textColor_gray);
            paint.setTypeface(null);
            paint.setAntiAlias(false);
            paint.setTextSize(textSize);

            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(textColor_green);
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }

            // x坐标等于中间-字符串宽度的一半
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits half of (row height + text size) into the row, which roughly
            // centres the glyph; with 20-pixel rows and 30-pixel text, row 2 draws at 40 + 25 =
            // 65.
            float yPos = singleHeight * i + (singleHeight + textSize) / 2;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears color, bold and size so the next letter starts from defaults; the loop
            // sets them again on each pass.
            paint.reset();
        }


    }

    /**
     * Overrides dispatch rather than onTouchEvent and always returns true, so the view consumes
     * every event of a gesture that reaches it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        // Local copy, so the null check and the call below use the same reference.
        final LetterChangeListener listener = this.listener;
        // Proportional row lookup: y = 100 on a 540-pixel view with 27 letters gives 100 / 540 *
        // 27 = 5, the sixth letter "F". Dragging well past either edge yields indexes outside the
        // array, which the range check below ignores.
        final int index = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL clear the selection. Down and move take the default
                // branch.
                selectedIndex = -1;
                invalidate();
                if (tipView != null) {
                    tipView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Only a change of row fires the listener and the redraw, so moving within one row
                // sends nothing more.
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[index]);
                        }
                        if(tipView != null) {
                            tipView.setText(letters[index]);
                            tipView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }

        return true;
    }

    public void setOnLetterChangeListener(LetterChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the letter of each newly entered row during a touch.
     */
    public interface LetterChangeListener {
        public void onLetterChanged(String s);
    }
}
