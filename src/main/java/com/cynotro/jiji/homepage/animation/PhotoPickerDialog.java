/*
 * Opens an OperaMenuDialog offering take-photo and album, with PhotoPickerCallback acting on the
 * chosen label.
 */
package com.cynotro.jiji.homepage.animation;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.OperaMenuDialog;

public class PhotoPickerDialog {

    /**
     * Passed to BitmapUtil by PhotoPickerCallback, TYPE_CAMERA with startCamera and TYPE_ALBUM
     * with pickFromGallery.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_UNUSED = 3;

    /**
     * Needs a BaseActivity because the callback starts the camera or gallery from it.
     */
    public static void showPhotoPicker(BaseActivity activity) {
        OperaMenuDialog dialog = new OperaMenuDialog(activity);
        dialog.setTitle(R.string.vote_choose_pic_dialog_title);
        dialog.addItem(R.string.vote_choose_pic_dialog_item_take_photo);
        dialog.addItem(R.string.vote_choose_pic_dialog_item_album);
        dialog.setItemSelectedListener(new PhotoPickerCallback(activity));
        dialog.show();
    }
}
