/*
 * Menu dialog that stacks one tappable text row per addItem call under a custom title. Each row
 * carries its own text as its tag. On a tap, MenuItemClickListener dismisses the menu and passes
 * that text to itemSelectedListener, so callers tell rows apart only by text, and two rows with
 * the same text report the same value.
 */
package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;

public class OperaMenuDialog extends BaseDialog
{

    /**
     * Stays true until the first row is added and decides which rows get a top margin.
     */
    private boolean firstItem = true;
    private LinearLayout itemContainer;
    private TextView titleView;
    /**
     * This is read at tap time, so it may be set before or after rows are added; while it is null
     * a tap only closes the menu.
     */
    ItemSelectedListener itemSelectedListener;

    public static interface ItemSelectedListener
    {
        public void onItemSelected(String item);
    }

    public OperaMenuDialog(Context context)
    {
        super(context, R.style.jd_dialog);

        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jd_dialog_opera_menu, null);
        setContentView(view);
        itemContainer = (LinearLayout) view.findViewById(R.id.jd_opera_dlg_msg_layout);
        titleView = (TextView) view.findViewById(R.id.jd_opera_dlg_title);
    }

    /**
     * Both setTitle overrides write to the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId)
    {
        // The id is resolved to text through ResourceUtil before it is shown.
        titleView.setText(ResourceUtil.getString2(titleId));
    }

    public void addItem(int itemNameId)
    {
        // Resolves the id to text through ResourceUtil, then builds the row exactly as for a plain
        // name.
        addItem(ResourceUtil.getString2(itemNameId));
    }

    public void addItem(String itemName)
    {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.com_item_bg_selector);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setTextColor(ResourceUtil.getColor(R.color.com_text_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setPadding(
                ResourceUtil.getDimensionPixelSize(R.dimen.com_menu_dialog_item_margin_left), 0, 0, 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResourceUtil.getDimensionPixelSize(R.dimen.com_menu_dialog_item_height));
        // Every row but the first keeps a 1 px gap above it.
        if (!firstItem)
        {
            lp.topMargin = 1;
        }
        firstItem = false;

        textView.setLayoutParams(lp);
        textView.setText(itemName);
        // The tag keeps the text that MenuItemClickListener reports on a tap.
        textView.setTag(itemName);
        textView.setOnClickListener(new MenuItemClickListener(this));

        // Rows appear top to bottom in the order addItem is called.
        itemContainer.addView(textView);
    }

    public void setItemSelectedListener(ItemSelectedListener listener)
    {
        itemSelectedListener = listener;
    }
}
