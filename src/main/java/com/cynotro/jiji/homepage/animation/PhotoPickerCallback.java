/*
 * Handles a pick in the photo source menu built by PhotoPickerDialog, starting the gallery picker
 * or the camera through BitmapUtil.
 */
package com.cynotro.jiji.homepage.animation;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.OperaMenuDialog;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.posttopic.image.BitmapUtil;

final class PhotoPickerCallback implements OperaMenuDialog.ItemSelectedListener {

    final BaseActivity activity;

    PhotoPickerCallback(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final String item) {
        // Matching is by label text against the album string; any other item, including
        // take-photo, opens the camera.
        if (item.equals(ResourceUtil.getString2(R.string.vote_choose_pic_dialog_item_album))) {
            BitmapUtil.pickFromGallery(activity, PhotoPickerDialog.TYPE_ALBUM);
        } else {
            BitmapUtil.startCamera(activity, PhotoPickerDialog.TYPE_CAMERA);
        }
    }
}
