/*
 * Gets a picture for a topic post and turns it into a bitmap of bounded size. The start methods
 * launch the camera, the gallery or the system crop activity with startActivityForResult. The
 * camera and the crop write to the fixed files pic_orig.jpg and pic_clip.jpg in the clip cache
 * dir, so each new result overwrites the last. decodeSampledBitmap and decodeUri share one
 * pipeline: a bounds-only decode reads the size, computeSampleSize picks an integer subsample, a
 * full decode follows, and scaleDownBitmap caps the longer side at 1280. getSendImagePath then
 * moves the crop to a unique name before it is sent.
 */
package com.cynotro.jiji.posttopic.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynotro.common.cache.CacheDirs;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.FileUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Longest side that scaleDownBitmap lets a decoded bitmap keep.
     */
    public static final int DEFAULT_MAX_DIMENSION = 1280;

    public static final int MAX_DIMENSION = 1280;

    public static final int THUMB_SIZE = 800;

    /**
     * The camera writes its picture to getOrigImagePath(), so the caller reads the photo from that
     * file when onActivityResult arrives with requestCode.
     */
    public static void startCamera(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(BitmapUtil.getOrigImagePath());
        Uri uri = Uri.fromFile(file);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickFromGallery(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Aspect and output size both come from the topic_width and topic_height dimensions, so the
     * crop comes back at the topic's pixel size.
     */
    public static void startCrop(BaseActivity activity, Uri uri, int reqCode) {
        int topicWidth = (int) activity.getResources().getDimension(
                R.dimen.topic_width);
        int topicHeight = (int) activity.getResources().getDimension(
                R.dimen.topic_height);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", topicWidth);
        intent.putExtra("aspectY", topicHeight);
        intent.putExtra("outputX", topicWidth);
        intent.putExtra("outputY", topicHeight);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        File clipImageFile = new File(BitmapUtil.getClipImagePath());
        // Deleting an old pic_clip.jpg first keeps getSendImagePath from picking up an earlier
        // crop if this one writes nothing.
        if (clipImageFile.exists() && !clipImageFile.delete()) {
            AppLogger.debug(TAG, "delete clip file fail");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(clipImageFile));
        // With return-data false, the cropped image is read from the output file rather than from
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * If an OutOfMemoryError hits the full decode, the null from the bounds-only pass is returned.
     * If it hits scaleDownBitmap, the sampled but unscaled bitmap is returned; a toast is shown in
     * both cases.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth,
                                             int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                bitmap = scaleDownBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            ToastUtil.makeText(AppEnv.getContext(), "Out of Memory,please release Memory and retry!", Toast.LENGTH_SHORT).show();
        }

        return bitmap;
    }

    /**
     * Divides the longer image side by the larger needed side and the shorter by the smaller, adds
     * 1 to each and keeps the bigger. For example, 4000x3000 needing 1280x1280 gives 4000/1280+1=4
     * and 3000/1280+1=3, so 4. Because of the +1, an 800x600 image gets 1 but a 1280x960 one gets
     * 2. Needed sizes of zero throw ArithmeticException.
     */
    private static int computeSampleSize(int bitmapWidth, int bitmapHeight, int needWidth, int needHeight) {
        int max = (bitmapWidth > bitmapHeight ? bitmapWidth : bitmapHeight) / (needWidth > needHeight ? needWidth : needHeight) + 1;
        int min = (bitmapWidth < bitmapHeight ? bitmapWidth : bitmapHeight) / (needWidth < needHeight ? needWidth : needHeight) + 1;

        int scale = max >= min ? max : min;
        AppLogger.debug(TAG, "bitmapWidth:" + bitmapWidth + "|bitmapHeight" + bitmapHeight + "needWidth:" + needWidth + "|needHeight:" + needHeight);
        AppLogger.debug(TAG, "scale" + scale);

        return scale;

    }

    /**
     * Rescales only when either side reaches 1280, by 1280 over the longer side (height on ties).
     * For example, 2000x1500 uses 0.64 and ends at 1280x960; smaller bitmaps are returned as
     * given.
     */
    private static Bitmap scaleDownBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if (bitmapWidth >= DEFAULT_MAX_DIMENSION || bitmapHeight >= DEFAULT_MAX_DIMENSION) {
            if (bitmapWidth > bitmapHeight) {
                float scaleToReq = (float) DEFAULT_MAX_DIMENSION / (float) bitmapWidth;

                Matrix matrix = new Matrix();
                matrix.setScale(scaleToReq, scaleToReq);

                bitmap = BitmapUtils.applyMatrix(bitmap, matrix);
            } else {
                float scaleToReq = (float) DEFAULT_MAX_DIMENSION / (float) bitmapHeight;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleToReq, scaleToReq);

                bitmap = BitmapUtils.applyMatrix(bitmap, matrix);
            }
        }

        return bitmap;
    }

    /**
     * Same pipeline as decodeSampledBitmap, but for a content Uri. An undecodable stream leaves
     * bitmap null and makes scaleDownBitmap throw; the catch logs it, so null is returned.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth,
                                   int reqHeight) {
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        InputStream is = null;
        AssetFileDescriptor fd = null;
        try {
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            is = fd.createInputStream();
            // The content is buffered once so both decode passes can read it, since the stream can
            // be consumed only once.
            byte[] b = readAllBytes(is);
            BitmapFactory.decodeByteArray(b, 0, b.length, opts);
            opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
            bitmap = scaleDownBitmap(bitmap);
        } catch (Exception e) {
            AppLogger.debug(TAG, "exception BitmapUtil.createBitmap ");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, holding the whole content in memory.
     */
    private static byte[] readAllBytes(InputStream is) throws Exception {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byteBuffer.close();
        return byteBuffer.toByteArray();
    }

    /**
     * Fixed name, so each camera capture replaces the previous one.
     */
    public static final String getOrigImagePath() {
        String dir = CacheDirs.getClipDir();
        FileUtil.makeDirs(dir);
        return dir + "/pic_orig.jpg";
    }

    /**
     * Fixed name shared by startCrop, which writes it, and getSendImagePath, which moves it.
     */
    public static final String getClipImagePath() {
        String dir = CacheDirs.getClipDir();
        FileUtil.makeDirs(dir);
        return dir + "/pic_clip.jpg";
    }

    /**
     * Moves the crop to a millisecond-stamped name so the next crop can't overwrite it. Returns
     * the new path on success, and otherwise the clip path (file missing or rename failed). A
     * second call after a successful one finds no clip file and returns the clip path.
     */
    public static final String getSendImagePath() {
        String clipImagePath = BitmapUtil.getClipImagePath();
        String sendImagePath = CacheDirs.getCacheDir() + "/clip/pic_send_" + System.currentTimeMillis() + ".jpg";
        File file = new File(clipImagePath);
        if(file.exists() ? file.renameTo(new File(sendImagePath)): false) {
            return sendImagePath;
        }
        return clipImagePath;
    }

    /**
     * The path a vote picture is sent from; same as getSendImagePath.
     */
    public static final String createFilePath() {
        // Delegating means each call also moves the current clip file away.
        return getSendImagePath();
    }

    /**
     * Null or empty paths and missing files are ignored, and a failed delete goes unreported.
     */
    public static final void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
