/*
 * Supplies one page of emoji cells to a GridView. Each position is a TextView showing the emoji
 * string, except the last position, which shows only its icon as a background. Views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.ixlefen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.data.EmojiItem;
import com.cynotro.jiji.R;

import java.util.List;

/**
 * Adapter for the emoji items of one page.
 */
public class EmojiExpressionAdapter extends BaseAdapter {

    private LinearLayout.LayoutParams layoutParams;
    private final List<EmojiItem> emojis;
    private final Context context;

    @Override
    public Object getItem(int position) {
        return getEmoji(position);
    }

    public EmojiExpressionAdapter(List<EmojiItem> datas, Context context) {
        this.emojis = datas;
        this.context = context;
    }
    
    public void setItemSize(int width, int height){
    	 layoutParams = new LinearLayout.LayoutParams(width, height);
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    public EmojiItem getEmoji(int i){
    	// Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
    	return emojis.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // A new view needs its TextView looked up once; a recycled view already carries its holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.emoji_expression_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.emojicon_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The last cell is the delete item that EmojiGroupView.getPageEmojis appends to every
        // page, so it shows a drawable instead of text.
        if (position == getCount() - 1) {
            holder.textView.setText("");
            holder.textView.setBackgroundResource(getEmoji(position).getIcon());
        }else{
            holder.textView.setText(getEmoji(position).getEmoji());
            // Clears any background left over when a recycled view last showed the delete cell.
            holder.textView.setBackgroundDrawable(null);
        }
        
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
