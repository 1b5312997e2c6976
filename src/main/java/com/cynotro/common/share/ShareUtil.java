/*
 * Shares content from an Activity in two ways. shareText and shareImage send an ACTION_SEND intent
 * through the system chooser, titled with the activity's title. The other methods pack title,
 * text, image path and web URL into a ShareContent and show it in a ShareDialog.
 * showShareDialogWithContent is the single path to the dialog. Among the wrappers, only
 * showShareDialogWithListener passes a ShareListener; the rest pass null.
 */
package com.cynotro.common.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cynotro.jiji.commonview.ShareDialog;

import java.io.Serializable;

public class ShareUtil {

    public static void shareText(Activity activity, final String shareText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
    }

    /**
     * The image goes in EXTRA_STREAM with MIME type image/png, so the chooser offers apps that
     * accept an image stream.
     */
    public static void shareImage(Activity activity, final String text, final Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
    }

    /**
     * The title is fixed to the app name, and no image path or URL is set.
     */
    public static void shareApp(Activity activity, final String shareText) {
        ShareContent content = new ShareContent();
        content.text = shareText;
        content.title = "叽叽App";
        showShareDialogWithContent(activity, content, null);
    }

    public static void shareAppImage(Activity activity, final String text, final Uri imageUri) {
        ShareContent content = new ShareContent();
        content.text = text;
        content.title = "叽叽App";
        // Only the Uri's path component is kept; a null Uri leaves imagePath null.
        content.imagePath = imageUri != null ? imageUri.getPath() : null;
        showShareDialogWithContent(activity, content, null);
    }

    public static void showShareDialog(Activity activity, String title, String text, String imagePath, String webUrl) {
        ShareContent content = new ShareContent();
        content.text = text;
        content.imagePath = imagePath;
        content.url = webUrl;
        content.title = title;
        showShareDialogWithContent(activity, content, null);
    }

    public static void showShareDialogWithListener(Activity activity, String title, String text, String imagePath, String webUrl, final ShareListener listener) {
        ShareContent content = new ShareContent();
        content.text = text;
        content.imagePath = imagePath;
        content.url = webUrl;
        content.title = title;
        showShareDialogWithContent(activity, content, listener);
    }

    /**
     * Content and listener are handed to the dialog before show(); the listener may be null.
     */
    public static void showShareDialogWithContent(Activity activity, final ShareContent content, final ShareListener listener) {
        final ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareContent(content);
        dialog.setShareListener(listener);
        dialog.show();
    }

    public interface ShareListener {
        void onShareSuccess();

        void onShareFail();
    }

    /**
     * All fields are public and optional; Serializable lets an instance be stored in an Intent or
     * Bundle extra.
     */
    public static class ShareContent implements Serializable{
        public String title;
        public String text;
        public String imagePath;
        public String url;
    }
}
