/*
 * Shows one banner image at a fixed height-to-width proportion. onMeasure sets the image's minimum
 * height from the available width, and bind loads the banner's image URL into it.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.model.Banner;

public class DiscoverRecommendItemView extends RelativeLayout {

    private ImageView imageView;

    private float ratio = 0.6f;
    private int lastWidthSpec;
    private int imageHeight;
    Banner item;

    public DiscoverRecommendItemView(Context context)
    {
        super(context);
        this.initView();
    }

    public DiscoverRecommendItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initView();
    }

    private void initView()
    {
        View.inflate(this.getContext(), R.layout.discover_recommend_item_view, this);
        imageView = (ImageView)findViewById(R.id.discover_recommend_image);
        imageView.setOnClickListener(new RecommendItemClickListener(this));
    }

    /**
     * The height is recomputed only when the width spec differs from the last one. With EXACTLY
     * 1080 px the height becomes (int)(1080 × 0.6) = 648. In any other mode the screen width is
     * used instead, so on a 720 px screen the height is 432.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (lastWidthSpec != widthMeasureSpec)
        {
            lastWidthSpec = widthMeasureSpec;
            final int width = MeasureSpec.getSize(widthMeasureSpec);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            if (widthMode != MeasureSpec.EXACTLY)
            {
                final float screenWidth = DisplayUtil.getScreenWidth(getContext());
                imageHeight = (int)(ratio * screenWidth);
            }
            else
            {
                imageHeight = (int)(width * ratio);
            }
            // This sets a minimum, not a fixed height, so content can still make the image taller.
            imageView.setMinimumHeight(imageHeight);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 绑定数据
    public void bind(Banner item) {
        // item must not be null; it is kept in a package-private field that other classes in this
        // package can read.
        this.item = item;
        ImageLoadUtil.loadImage(this.item.imgUrl, imageView, null);
    }
}
