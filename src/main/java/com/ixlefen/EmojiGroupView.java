/*
 * Builds a paged emoji keyboard inside a vertical LinearLayout. Construction loads every emoji,
 * inflates a ViewPager above a row of page dots, and sizes the pager from the screen width. Pages
 * are built only once setTargetEditText supplies a field; each page is a 7-column GridView of up
 * to 20 emojis plus a delete item, wired to its own ItemClickListener. PageChangeListener calls
 * updatePointer to move the highlighted dot, and clicks come back through appendEmoji or
 * sendDelete.
 */
package com.ixlefen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlefen.data.EmojiItem;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EmojiGroupView extends LinearLayout {

    private static final int ROWS = 3;
    private static final int COLUMNS = 7;

    private List<EmojiItem> emojiList ;
    private View rootView;
    private ViewGroup pointContainer;
    private ViewPager viewPager;
    
    private int itemWidth, itemHeight;
    private int itemPadding; // item之间的padding
    private int itemSpacing; // 横纵的间隔
    private int pagerHeight;
    private int emojiPageCount;
    private int unusedCountO;
    private int unusedCountN;
    /**
     * Twenty emojis per page: 3 rows of 7 cells, with the last cell kept for the delete item.
     */
    final int emojisPerPage = (ROWS*COLUMNS )-1;
    
    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    EditText targetEditText;

    public EmojiGroupView(Context context) {
        super(context);
        initViews();
    }

     public EmojiGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
  
   
    public void setTargetEditText(EditText targetEditText) {
    	
        // Pages are built only by the first call made while no target is set. A null argument
        // leaves the target unset, so a later call can still build them.
        if (this.targetEditText == null){
        	 this.targetEditText = targetEditText;
             populatePages();
        }
    }

    public void showPanel() {
        setVisibility(View.VISIBLE);
    }

    public boolean isPanelShowing() {
        return (this.getVisibility() == View.VISIBLE);
    }

    public void hidePanel() {
        setVisibility(View.GONE);
    }
    
    public void clearEmojis(){
    	// Empties this view's list in place; pages already built keep their own per-page copies
    	// from getPageEmojis.
    	this.emojiList.clear();
    }
    
    private void initViews(){
    	// Order matters: layoutPager needs the viewPager found by inflateViews.
    	// The pager sits above the page dots.
    	setOrientation(VERTICAL);
    	loadEmojis();
    	inflateViews();
        layoutPager();   
    }
    
    private void layoutPager(){
    	Context context = getContext();
    	
    	 itemPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_padding);
    	 int emojiSize = context.getResources().getDimensionPixelSize(R.dimen.emoji_item_size);
    	 int deviceWidth = DisplayUtil.getScreenWidth(context);
    	 
    	 // Cells are square. For example, a size of 40 px with 4 px padding gives 48 px cells.
    	 itemWidth = emojiSize + 2 * itemPadding;
         itemHeight = emojiSize + 2 * itemPadding;
        
         // Leftover width is split into COLUMNS + 1 equal gaps: one at each edge and one between
         // each pair of cells. A 1080 px screen with 48 px cells gives (1080 - 336) / 8 = 93 px,
         // and integer division drops any remainder.
         itemSpacing = (deviceWidth - COLUMNS * itemWidth) / (COLUMNS + 1);

         // Three rows plus three gaps: the pager's top padding gives one, and the grid's vertical
         // spacing gives the two between rows. With the numbers above that is 144 + 279 = 423 px.
         pagerHeight = ROWS * itemHeight + ROWS * itemSpacing;
         
         // Needs viewPager from inflateViews. The cast expects the pager's parent to be a
         // LinearLayout.
         LayoutParams lLayoutParams = (LayoutParams)viewPager.getLayoutParams();
         lLayoutParams.height = pagerHeight;
         viewPager.setLayoutParams(lLayoutParams);
         viewPager.setPadding(0, itemSpacing, 0, 0);
    }

    private void loadEmojis() {
        emojiList  = EmojiLoader.getAllEmojis(getContext());
    }

    /**
     * 创建表情视图
     */
    private final void inflateViews() {
        // With this view as root, the panel is attached as its children and inflate returns this
        // view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_panel_layout, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pointContainer = (ViewGroup) rootView.findViewById(R.id.navi_pointer);
    }
    
    private void populatePages() {
        // With either one missing, no pages and no page dots are created.
        if (emojiList == null || targetEditText == null) {
            return;
        }

        log("mBeanList : " + emojiList.size());
        
        LinkedList<View> pages = new LinkedList<>();

        // Ceiling division: 95 emojis at 20 per page gives (95 + 19) / 20 = 5 pages, the last
        // holding 15. An empty list gives zero pages.
        int pageCount = (emojiList.size() + emojisPerPage - 1) / emojisPerPage;
        
        addPointers(pageCount);

        final Context context = getContext();

        if (context == null) {
            return;
        }
        
        for (int i = 0; i < pageCount; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.emoji_expression_layout, null);
            GridView gridView = (GridView) itemView.findViewById(R.id.gridview);
            EmojiExpressionAdapter adapter = new EmojiExpressionAdapter(getPageEmojis(emojiList, i), context);
            adapter.setItemSize(itemWidth, itemHeight);
            
            gridView.setNumColumns(COLUMNS);
            gridView.setVerticalSpacing(itemSpacing);
            gridView.setHorizontalSpacing(itemSpacing);
            // Side padding equal to the spacing matches the COLUMNS + 1 gap split made in
            // layoutPager.
            gridView.setPadding(itemSpacing, 0, itemSpacing, 0);

            gridView.setAdapter(adapter);	
          
            gridView.setSelector(getResources().getDrawable(R.drawable.emoji_click_gray_selector));
            gridView.setTag(i);
            // Each grid gets a listener bound to its own adapter, so a clicked position indexes
            // that page's list.
            gridView.setOnItemClickListener(new ItemClickListener(this, gridView, adapter));
            pages.addLast(itemView);
        }

        viewPager.setAdapter(new EmojiPagerAdapter(pages));
        viewPager.setOnPageChangeListener(pageChangeListener);
    }  
    
    void appendEmoji(EditText targetEditText, EmojiItem emojiIcon){
   	 	// With no cursor (start is negative), the emoji goes at the end. Otherwise it replaces the
   	 	// selected range, ordered with min and max because a selection dragged backwards has start
   	 	// after end; for example, 5..2 replaces characters 2 to 4.
   	 	if (targetEditText == null || emojiIcon == null) {
             return;
        }
        int start = targetEditText.getSelectionStart();
        int end = targetEditText.getSelectionEnd();
        if (start < 0) {
            targetEditText.append(emojiIcon.getEmoji());
        } else {
            targetEditText.getText().replace(Math.min(start, end),
            						Math.max(start, end), emojiIcon.getEmoji(), 0,
            						emojiIcon.getEmoji().length());
        }
    }
    
    /**
     * Sends a delete key event to the given edit text.
     */
    void sendDelete(EditText editText) {

    	// Only a down event is dispatched, with no matching up event. The flags mark it as coming
    	// from the soft keyboard in touch mode.
    	editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
    	        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    /**
     * 根据页码截取emojiList的子list
     * 
     * @param emojiList
     * @param pageIndex
     * @return
     */
    private List<EmojiItem> getPageEmojis(List<EmojiItem> emojiList, int pageIndex) {
        List<EmojiItem> pageEmojiList = new ArrayList<>();
       	int emojiListSize = emojiList.size();
       	
        // Every page but the last copies 20 emojis from offset pageIndex * 20, then puts the
        // delete item at index 20, making 21 cells that fill the 3x7 grid.
        if (pageIndex < ((emojiListSize + emojisPerPage-1 ) /emojisPerPage  -1)) {   // 不是最后一页
            for (int i = 0; i <= emojisPerPage; i++) {
                if (i == emojisPerPage) {
                	pageEmojiList.add(EmojiItem.fromResource(R.drawable.emoji_delete, 0));
                } else {
                    pageEmojiList.add(emojiList.get(pageIndex * emojisPerPage + i));
                }
            }
        } else { //最后一页，不用全部填满
            // For 95 emojis, page 4 holds 95 - 80 = 15 emojis plus the delete item at index 15.
            // With an exact multiple such as 100, the last page is full at 20.
            int lastPageEmojiCount = emojiListSize - pageIndex * emojisPerPage;
            
            for (int i = 0; i <= lastPageEmojiCount; i++) {
                if (i == lastPageEmojiCount) {
                	pageEmojiList.add(EmojiItem.fromResource(R.drawable.emoji_delete, 0));
                } else {
                    pageEmojiList.add(emojiList.get(pageIndex * emojisPerPage + i));
                }
            }
        }
        return pageEmojiList;
    }
    
    

    /**
     * Adds one dot per page, with the first shown selected. Dots are appended, so a second call
     * would add more dots rather than replace them.
     */
    private final void addPointers( int count) {
       int  pointRightPadding = getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.emoji_point_padding_right);
    	
    	for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setPadding(0, 0, pointRightPadding, 0);
            pointContainer.addView(image);
            if (i == 0) {
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
            } else {
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
            }
        }
        log("point : " + count);
    }

    private void log(String info) {
        AppLogger.debug("View", "emoji : " + info);
    }
    
    private void deleteCharacter() {
        if (targetEditText == null) {
            return;
        }

        // Calls the target's onKeyDown directly rather than going through dispatchKeyEvent; does
        // nothing when no target is set.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        targetEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

	   void updatePointer(int page) {
     	// Marks the dot at index page as selected and every other dot as normal; an index out of
     	// range leaves all dots normal.
     	if (pointContainer != null) {
            final int count = pointContainer.getChildCount();

            for (int i = 0; i < count; i++) {
                if (page == i) {
                	((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_select);
                } else {
                	((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.emoji_point_normal);
                }
            }
        }
    }

}
