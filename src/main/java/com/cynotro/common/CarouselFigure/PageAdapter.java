/*
 * Supplies the page count and a view for each carousel position.
 */
package com.cynotro.common.CarouselFigure;

import android.view.View;

public interface PageAdapter
{
    int getCount();
    View getView(int position, View convertView);
}
