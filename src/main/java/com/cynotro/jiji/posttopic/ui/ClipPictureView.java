/*
 * Shows a decoded image under a ClipShadowView mask whose clip rectangle is centred in the view.
 * The user can drag, pinch-zoom and rotate the image, and the view then captures the pixels inside
 * the rectangle. setSource must come first to decode the bitmap and add the ImageView; setClipSize
 * then adds the mask and the rotate button and fits the image. All positioning goes through the
 * ImageView's matrix: a gesture starts from savedMatrix, each move rebuilds workMatrix, and
 * clampScale and clampTranslation keep the image between 1x and 2x its fitted size and pull its
 * edges back to the clip edges.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.UriUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.posttopic.image.BitmapUtil;

public class ClipPictureView extends RelativeLayout {

    private enum TouchMode {
        Drag,
        Zoom,
        None
    }

    private Uri sourceUri;			// 传入的原始图片的Uri，可能有网络请求的Uri
    private ImageView imageView;	//显示图片的View
    /**
     * Clip rectangle size in pixels, centred in this view and in ClipShadowView.
     */
    private int clipWidth;
    private int clipHeight;
    public ClipPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zoom bounds. fitImageToClip sets only the height pair for images wider than 4:3 and only the
     * width pair otherwise, and clampScale reads the same pair.
     */
    private int minWidth;
    private int minHeight;
    private double maxWidth;
    private float maxHeight;
    /**
     * Matrix at the start of the current gesture; workMatrix is rebuilt from it on every move so
     * changes don't accumulate. Both stay null until setClipSize, and while null all touches go to
     * the superclass.
     */
    private Matrix savedMatrix;
    private Matrix workMatrix;
    private TouchMode touchMode;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private final float SCALE_FACTOR = 2;
    private int bitmapWidth;
    private int bitmapHeight;
    private float startDistance;
    private int reservedQ;
    private int reservedU;
    private Bitmap bitmap;

    /**
     * Decodes through a file path when one is given or UriUtil can derive one from the Uri, and
     * otherwise from the Uri's content stream, both bounded by MAX_DIMENSION. A failed decode
     * leaves bitmap null, so setClipSize later returns early and the view never handles gestures.
     */
    public void setSource(Uri uri, String absoluteImagePath) {
        sourceUri = uri;
        if (TextUtils.isEmpty(absoluteImagePath)) {
            absoluteImagePath = UriUtil.getPathFromUri(BaseActivity.getTopActivity(), sourceUri);
        }
        if (TextUtils.isEmpty(absoluteImagePath)) {
            AppLogger.debug("View", "uri : " + uri);
            bitmap = BitmapUtil.decodeUri(getContext(), uri, BitmapUtil.MAX_DIMENSION, BitmapUtil.MAX_DIMENSION);
        } else {
            AppLogger.debug("View", "absoluteImagePath : " + absoluteImagePath);
            bitmap = BitmapUtil.decodeSampledBitmap(absoluteImagePath, BitmapUtil.MAX_DIMENSION, BitmapUtil.MAX_DIMENSION);
        }
        AppLogger.debug("View", "mBitmap : " + (bitmap == null));
        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Children are drawn in the order they are added, so the mask sits over the image and the
     * rotate button sits over both.
     */
    public void setClipSize(int w, int h) {
        if (bitmap == null) {
            AppLogger.debug("View", "mBitmap : is null");
            return;
        }
        this.clipWidth = w;
        this.clipHeight = h;

        ClipShadowView shadowView = new ClipShadowView(getContext());
        shadowView.setClipSize(clipWidth, clipHeight);
        addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        savedMatrix = new Matrix();
        workMatrix = new Matrix();

        fitImageToClip();
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addRotateButton();
    }

    private void addRotateButton() {
        Button rotate = new Button(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.leftMargin = DisplayUtil.dipToPx(getContext(), 20.0F);
        params.topMargin = DisplayUtil.dipToPx(getContext(), 48.0F);
        params.width = DisplayUtil.dipToPx(getContext(), 48.0F);
        params.height = DisplayUtil.dipToPx(getContext(), 48.0F);
        addView(rotate, params);

        rotate.setBackgroundResource(R.drawable.ic_pic_clip_rotate);
        rotate.setOnClickListener(new ClipPictureClickListener(ClipPictureView.this));
    }

    /**
     * Images wider than 4:3 (the integer test avoids floats) are fitted to the clip height and
     * centred on the clip width; others are fitted to the clip width. For example, 1280x720 into a
     * 720x540 clip: 3840 > 2880, so scale = 540/720 = 0.75, scaled width = 960, and left =
     * (720-960)/2 = -120.
     */
    private void fitImageToClip() {
        AppLogger.debug("View", "image width : " + bitmapWidth + " height : " + bitmapHeight);
        final int screenHeight = DisplayUtil.getScreenHeight(getContext());
        final int topBarHeight = DisplayUtil.getStatusBarHeight(BaseActivity.getTopActivity());
        float scale;
        int matrixT;
        if (bitmapWidth * 3 > bitmapHeight * 4) {
            scale = (float) clipHeight / (float) bitmapHeight;
            int scaledWidth = bitmapWidth * clipHeight / bitmapHeight;
            int left = (clipWidth - scaledWidth) / 2;
            // Vertical centring uses the screen height minus the status bar height, not this
            // view's height.
            int top = (screenHeight - topBarHeight - clipHeight) / 2;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(left, top);
            imageView.setImageMatrix(matrix);
            minHeight = clipHeight;
            maxHeight = SCALE_FACTOR * clipHeight;
        } else {
            scale = (float) clipWidth / (float) bitmapWidth;
            matrixT = (screenHeight - topBarHeight - bitmapHeight * clipWidth / bitmapWidth) / 2;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, matrixT);
            imageView.setImageMatrix(matrix);
            minWidth = clipWidth;
            maxWidth = SCALE_FACTOR * clipWidth;
            AppLogger.debug("View", "matirx : "+matrix.toShortString());
        }
    }

    /**
     * Rotates the pixels 90° counter-clockwise rather than the matrix, which keeps rotation out of
     * the matrix for clampScale. The ImageView gets the new bitmap before the old one is recycled,
     * and the refit discards any zoom or pan.
     */
    final void rotateBitmap() {
        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        Bitmap newBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);
        imageView.setImageBitmap(newBitmap);
        bitmap.recycle();
        bitmap = newBitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        fitImageToClip();
    }

    /**
     * Cuts the clip rectangle out of the view's drawing cache, so the result is the image as
     * displayed. The 2px inset on each side leaves out ClipShadowView's border; for example, a
     * 720x540 clip yields 716x536.
     */
    public Bitmap getClippedBitmap() {
        int top = (getHeight() - clipHeight) / 2;
        int left = (getWidth() - clipWidth) / 2;

        setDrawingCacheEnabled(true);
        Bitmap retVal = Bitmap.createBitmap(getDrawingCache(), left + 2, top + 2, clipWidth - 4,
                clipHeight - 4);
        setDrawingCacheEnabled(false);

        return retVal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (savedMatrix == null) {
            return super.onTouchEvent(event);
        }
        // ACTION_MASK strips the pointer index, so a second finger's down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageView.getImageMatrix());
                workMatrix.set(savedMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = TouchMode.Drag;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = fingerSpacing(event);
                // Fingers 10px or less apart don't start a zoom, which would otherwise divide by a
                // near-zero startDistance.
                if (startDistance > MIN_DISTANCE) {
                    savedMatrix.set(imageView.getImageMatrix());
                    fingerMidpoint(midPoint, event);
                    touchMode = TouchMode.Zoom;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Drag moves are unclamped, so the image snaps back into the clip here on release.
                // Lifting one finger of a pinch also ends the gesture.
                touchMode = TouchMode.None;
                clampTranslation(workMatrix);
                imageView.setImageMatrix(workMatrix);
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == TouchMode.Drag) {
                    workMatrix.set(savedMatrix);
                    workMatrix.postTranslate(
                            event.getX() - startPoint.x, event.getY() - startPoint.y);
                    imageView.setImageMatrix(workMatrix);
                } else if (touchMode == TouchMode.Zoom) {
                    float currentDistance = fingerSpacing(event);
                    if (currentDistance > MIN_DISTANCE) {
                        // The scale is relative to the gesture start. For example, fingers 200px
                        // apart at first and 300px now give 1.5, applied to savedMatrix about the
                        // midpoint.
                        float scale = currentDistance / startDistance;
                        workMatrix.set(savedMatrix);
                        workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        constrainMatrix(workMatrix, midPoint);
                        imageView.setImageMatrix(workMatrix);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Scale is clamped first because scaling about the midpoint moves the translation, which would
     * undo a translation clamp done before it.
     */
    private void constrainMatrix(Matrix matrix, PointF pointCenter) {
        clampScale(matrix, pointCenter);
        clampTranslation(matrix);
    }

    // 比较当前缩放尺寸是否大于最大值及小于最小值，如果超过则修改到相应的值
    private void clampScale(Matrix matrix, PointF pointCenter) {
        AppLogger.debug("View", "matrix 2: " + imageView.getImageMatrix().toString());
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // MSCALE_X is the whole uniform scale, because only uniform scales and translations ever
        // enter the matrix.
        float currentScale = matrixValues[Matrix.MSCALE_X];
        float scale = 1;

        // Same aspect test as fitImageToClip, so the bound pair read here is the one that was set.
        // For example, clip height 540 gives maxHeight 1080; a 720-high bitmap at scale 2.0 is
        // 1440 high, so it is scaled by 0.75 back to 1080.
        if (bitmapWidth * 3 > bitmapHeight * 4) {
            float currentHeight = currentScale * bitmapHeight;
            if (currentHeight > maxHeight) {
                scale = maxHeight / currentHeight;
                matrix.postScale(scale, scale, pointCenter.x, pointCenter.y);
            } else if (currentHeight < minHeight) {
                scale = (float) minHeight / currentHeight;
                matrix.postScale(scale, scale, pointCenter.x, pointCenter.y);
            }
        } else {
            float currentWidth = currentScale * bitmapWidth;
            if (currentWidth > maxWidth) {
                scale = (float) maxWidth / currentWidth;
                matrix.postScale(scale, scale, pointCenter.x, pointCenter.y);
            } else if (currentWidth < minWidth) {
                scale = (float) minWidth / currentWidth;
                matrix.postScale(scale, scale, pointCenter.x, pointCenter.y);
            }
        }

    }

    /**
     * Keeps X within [clipRight - scaledWidth, clipLeft] and Y likewise. For example, clip left 0,
     * width 720 and scaled width 960 allow -240 to 0, so X = 30 shifts by -30 and X = -300 by +60.
     * It uses this view's size, so the view must already be laid out.
     */
    private void clampTranslation(Matrix matrix) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float currentX = matrixValues[Matrix.MTRANS_X];
        float currentY = matrixValues[Matrix.MTRANS_Y];
        float currentScale = matrixValues[Matrix.MSCALE_X];

        final float viewHeight = getHeight();
        final float viewWidth = getWidth();

        float clippedTop = (viewHeight - clipHeight) / 2;
        float clippedLeft = (viewWidth - clipWidth) / 2;
        float clippedRight = clipWidth + clippedLeft;
        float clippedBottom = clipHeight + clippedTop;
        final float scaledWidth = bitmapWidth * currentScale;
        final float scaledHeight = bitmapHeight * currentScale;
        AppLogger.debug("View", "matirx : "+matrix.toShortString());
        AppLogger.debug("View", "clipTop : " + clippedTop
                + " clipLeft : " + clippedLeft + " clipRight : "
                + clippedRight + " clipBotom : " + clippedBottom + " scaleWidth : "
                + scaledWidth + " scaleHeight : " + scaledHeight);
        float deltaX = 0, deltaY = 0;

        if (currentX > clippedLeft) {
            deltaX = -currentX + clippedLeft;
            matrix.postTranslate(deltaX, 0);
        } else if (currentX < (clippedRight - scaledWidth)) {
            deltaX = -currentX + (clippedRight - scaledWidth);
            matrix.postTranslate(deltaX, 0);
        }

        if (currentY > clippedTop) {
            deltaY = -currentY + clippedTop;
            matrix.postTranslate(0, deltaY);
        } else if (currentY < (clippedBottom - scaledHeight)) {
            deltaY = -currentY + (clippedBottom - scaledHeight);
            matrix.postTranslate(0, deltaY);
        }
    }

    private static final int MIN_DISTANCE = 10;

    /**
     * Straight-line distance between pointers 0 and 1; called only while two pointers are down.
     */
    private float fingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    // 中心坐标
    private void fingerMidpoint(PointF point, MotionEvent event) {
        // Averages pointers 0 and 1; set once at POINTER_DOWN, it stays the pivot for the whole
        // pinch.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The guard makes repeat calls do nothing. The ImageView still holds this bitmap, so call this
     * only once the view is no longer drawn.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
