package com.cynotro.jiji.image;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ViewHelper;

final class ViewReloadTask implements Runnable {

    final View view;

    final String url;

    ViewReloadTask(View view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        String tag = (String) view.getTag();
        // Reloads only if the view still carries this url. A null bitmap ends the retry silently.
        if (tag != null && tag.equals(url)) {
            Bitmap bitmap = ImageLoader.getInstance().loadBitmap(url, null);
            if (bitmap != null) {
                // The bitmap goes to ViewHelper directly here, while ViewLoadListener wraps it in
                // a BitmapDrawable first.
                ViewHelper.setBackground(view, bitmap);
                AppLogger.debug(ImageLoadUtil.LOG_TAG,
                        "load image, onLoadingCancelled, then reload image success : " + url);
            }
        }
    }

}
