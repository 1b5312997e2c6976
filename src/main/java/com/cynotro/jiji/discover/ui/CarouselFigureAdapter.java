/*
 * Carousel page adapter over a list of Banner items, binding each page to a
 * DiscoverRecommendItemView and reusing the view passed in when there is one.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.view.View;

import com.cynotro.common.CarouselFigure.PageAdapter;
import com.cynotro.jiji.model.Banner;

import java.util.ArrayList;

public class CarouselFigureAdapter implements PageAdapter {
    private Context context;
    private ArrayList<Banner> items;

    public CarouselFigureAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<Banner> items) {
        this.items = items;
    }

    public ArrayList<Banner> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Until setItems gets a non-null list the carousel has no pages.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView) {
        DiscoverRecommendItemView view;
        if (convertView != null) {
            // A recycled view must be a DiscoverRecommendItemView for this cast.
            view = (DiscoverRecommendItemView) convertView;
        } else {
            view = new DiscoverRecommendItemView(context);
        }
        // position is expected to lie within 0 to getCount() - 1.
        view.bind(items.get(position));

        return view;
    }
}
