/*
 * Builds the title, text, link and image for sharing a topic, an operation answer, a subject or an
 * invite, and opens the common share dialog with them. Content links are resource format strings
 * filled with a short code that buildShortCode makes from an id field. The invite uses fixed
 * resource strings only. Only the invite variants pass a listener to the dialog.
 */
package com.cynotro.jiji.image;

import android.app.Activity;
import android.content.Context;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.share.ShareUtil.ShareListener;
import com.cynotro.common.util.Md5Util;
import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Media;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;

public class ShareUtil {

    /**
     * Keeps at most 20 characters. A 25-character text becomes its first 20 plus "...", 23 in all,
     * while text of 20 characters or fewer comes back unchanged; null stays null.
     */
    public static String truncate(String source) {
        if (source == null) {
            return null;
        }

        int maxLength = 20;
        if (source.length() > maxLength) {
            source = source.substring(0, maxLength) + "...";
        }

        return source;
    }

    public static void shareTopic(Activity activity, Topic topic) {
        // Strings are read from the application context; the activity is only handed to the
        // dialog.
        Context context = AppEnv.getContext();
        String title = context.getString(R.string.share_title_chat);
        String text = topic.content;
        // The topic's title is the value turned into a short code for the link.
        String url = String.format(context.getString(R.string.share_format_topic_url), buildShortCode(topic.title));
        // A topic without a style is shared with no image.
        String imageUrl = topic.style == null ? null : topic.style.uploadBkgImageUrl;
        com.cynotro.common.share.ShareUtil.showShareDialog(activity, title, text, url, imageUrl);

    }


    /**
     * Operation answers reuse Media: localPath holds the content, url the operation id and
     * thumbUrl the image (see OperationAnswerFetcher).
     */
    public static void shareOperation(Activity activity, Media media){
        Context context = AppEnv.getContext();
        String title = context.getString(R.string.share_title_operation);
        String text = media.localPath;
        String url = String.format(context.getString(R.string.share_format_operation_url), buildShortCode(media.url));
        String imageUrl = media.thumbUrl;
        com.cynotro.common.share.ShareUtil.showShareDialog(activity, title, text, url, imageUrl);
    }

    public static void shareSubject(Activity activity, Subject subject) {
        Context context = AppEnv.getContext();
        String title = subject.subjectTitle;
        String text = subject.subjectDescribe;
        String url = String.format(context.getString(R.string.share_format_subject_url), buildShortCode(subject.subjectID));
        String imageUrl = subject.imageUrl;
        com.cynotro.common.share.ShareUtil.showShareDialog(activity, title, text, url, imageUrl);

    }

    /**
     * Every invite overload ends in shareInvite2, and those without a listener pass null.
     */
    public static void shareInvite(Activity activity) {
        shareInvite2(activity, null);
    }

    public static void shareInvite(Activity activity, ShareListener listener) {
        shareInvite2(activity, listener);
    }

    public static void shareInvite2(Activity activity) {
        shareInvite2(activity, null);
    }

    public static void shareInvite2(Activity activity, ShareListener listener) {
        Context context = AppEnv.getContext();
        String title = context.getString(R.string.share_title_invite);
        // The invite text is used as stored, with no arguments filled in.
        String text = context.getString(R.string.share_format_invite);
        String url = context.getString(R.string.share_format_invite_url);
        String imageUrl = context.getString(R.string.share_format_invite_image_url);

        com.cynotro.common.share.ShareUtil.showShareDialogWithListener(activity, title, text, url, imageUrl, listener);
    }

    // Maps each digit of a numeric id to a character and appends the first 4 chars of its hash
    public static String buildShortCode(String id) {
        try {
            // This only checks that the id parses as an int, and the parsed number is not kept. A
            // null, non-numeric or out-of-range id gives "000000".
            Integer.valueOf(id).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "000000";
        }

        // Digit d maps to transformArray[d], so "42" gives "3c". The result is "3c" followed by
        // the first four characters of the lowercased hash of "42", so an n-digit id gives n + 4
        // characters.
        char[] transformArray = new char[]{'a', 'b', 'c', '1', '3', '5', 'd', 'e', '7', '9'};
        StringBuilder transformedBuilder = new StringBuilder();
        char[] idArray = id.toCharArray();
        for (int i = 0; i < idArray.length; i++) {
            int index = Integer.valueOf(String.valueOf(idArray[i]));
            if (index < transformArray.length) {
                transformedBuilder.append(transformArray[index]);
            }
        }
        String middlePart = Md5Util.md5(id).toLowerCase().substring(0, 4);
        String result = transformedBuilder.toString() + middlePart;
        return result;
    }
}
