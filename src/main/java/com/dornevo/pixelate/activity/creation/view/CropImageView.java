/*
 * Shows an image under a fixed rectangle centered in the view, lets the user pan with one finger
 * and pinch-zoom with two, and exports what lies inside the rectangle. All placement lives in one
 * Matrix. initImage resets it whenever the view size, the image or the rectangle size changes.
 * Each move rebuilds it from a snapshot taken at gesture start, and fixTranslation then shifts it
 * so that no edge of the image lies inside the rectangle. Saving renders the rectangle into a new
 * bitmap on the calling thread, stores it in TApplication.mSrcBitmap, writes a JPEG on a
 * background thread and reports to the listener on the main thread. mSaving blocks touches and a
 * second save until the write finishes.
 */
package com.dornevo.pixelate.activity.creation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dornevo.pixelate.TApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 裁剪控件: 图片在一个固定的矩形焦点框(框外是半透明遮罩)下面, 可以单指拖动、双指缩放。
 * 图片始终盖满焦点框。saveBitmapToFile 把框内的部分裁出来, 同时交给 TApplication.mSrcBitmap。
 */
public class CropImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4.0f;   //相对于刚好盖满焦点框时的最大放大倍数
    /**
     * The gesture mode: only DRAG and ZOOM change the matrix on ACTION_MOVE.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private int mMaskColor = 0xAF000000;           //焦点框外的遮罩颜色
    private int mBorderColor = 0xAAFFFFFF;         //焦点框的边框颜色
    private int mBorderWidth = 2;                  //焦点框的边框宽度(px)
    private int mFocusWidth = 250;                 //焦点框的宽度(px)
    private int mFocusHeight = 250;                //焦点框的高度(px)

    private Paint mMaskPaint = new Paint();
    private Paint mBorderPaint = new Paint();
    protected RectF mFocusRect = new RectF();

    /**
     * Protected so that a subclass can invert it to map touches into image coordinates.
     */
    protected Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts; every move begins from it, so the offset is measured
     * from the touch-down point and rounding errors do not add up.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF pA = new PointF();
    private PointF midPoint = new PointF();
    private int mode = NONE;
    /**
     * Finger distance when the second finger went down, the reference for the zoom ratio.
     */
    private float oldDist = 1;
    /**
     * Read only in initImage, so a subclass must change it before the view gets its size.
     */
    protected float mMaxScaleTimes = MAX_SCALE;
    private float mMinScale;                        //刚好盖满焦点框的缩放比例
    private float mMaxScale;
    /**
     * Set in onSizeChanged; before that the view has no size to center the rectangle in.
     */
    private boolean isInited = false;
    /**
     * Written on the save thread and read on the UI thread.
     */
    private volatile boolean mSaving = false;
    private OnBitmapSaveCompleteListener mListener;
    /**
     * Bound to the main looper, so the listener runs on the UI thread even though the write
     * happens on another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setColor(mMaskColor);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setAntiAlias(true);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The flag is set before initImage, so an image assigned before layout gets placed now.
        isInited = true;
        initImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initImage();
    }

    /**
     * 焦点框居中, 图片缩放到盖满焦点框(若整张图能放进控件且更大, 则按控件放), 图片中心对准焦点框中心。
     * 在控件有尺寸以前(构造时 ImageView 就可能设置图片)什么也不做。
     */
    private void initImage() {
        if (!isInited) return;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float midPointX = viewWidth / 2f;
        float midPointY = viewHeight / 2f;
        // Example: in a 1080x1920 view with a 250x250 rectangle, the rectangle spans (415, 835) to
        // (665, 1085).
        mFocusRect.set(midPointX - mFocusWidth / 2f, midPointY - mFocusHeight / 2f,
                midPointX + mFocusWidth / 2f, midPointY + mFocusHeight / 2f);
        // Redraws the mask even when there is no image, since the rectangle may have moved.
        invalidate();
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // Drops any gesture in progress, because the matrix it started from is about to be
        // replaced.
        mode = NONE;
        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();

        // The smallest scale at which the image covers the rectangle. Example: a 1000x500 image
        // and a 250x250 rectangle give max(0.25, 0.5) = 0.5, so the height just fills 250 and the
        // width (500) overhangs.
        mMinScale = Math.max((float) mFocusWidth / imageWidth, (float) mFocusHeight / imageHeight);
        mMaxScale = mMinScale * mMaxScaleTimes;
        float fitViewScale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        // The larger of the two scales is used. With the same 1000x500 image in a 1080x1920 view,
        // fit = min(1.08, 3.84) = 1.08 > 0.5, so the image shows at 1080x540.
        float scale = fitViewScale > mMinScale ? fitViewScale : mMinScale;
        matrix.setScale(scale, scale);
        // Moves the scaled image so that its center sits on the view center, which is also the
        // rectangle's center.
        matrix.postTranslate(midPointX - imageWidth * scale / 2, midPointY - imageHeight * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 焦点框外的四块遮罩
        int w = getWidth();
        int h = getHeight();
        // Top and bottom bands span the full width; the left and right bands cover only the height
        // between them, so the bands never overlap and the mask shade stays even.
        canvas.drawRect(0, 0, w, mFocusRect.top, mMaskPaint);
        canvas.drawRect(0, mFocusRect.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mFocusRect.top, mFocusRect.left, mFocusRect.bottom, mMaskPaint);
        canvas.drawRect(mFocusRect.right, mFocusRect.top, w, mFocusRect.bottom, mMaskPaint);
        // The border is drawn last, over the mask edge.
        canvas.drawRect(mFocusRect, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While saving or with no image, touches get ImageView's default handling and no gesture
        // starts.
        if (mSaving || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:  //第一个点按下
                savedMatrix.set(matrix);
                pA.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:  //第二个点按下
                oldDist = spacing(event);
                // Under 10 px the fingers are too close for a steady ratio, so the mode stays as
                // it was and a drag continues.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // The pivot is fixed at pinch start, and the scale is applied about it on
                    // every move.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Applies the total offset from the touch-down point to the snapshot.
                    matrix.postTranslate(event.getX() - pA.x, event.getY() - pA.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Only uniform scales and translations are applied, so MSCALE_X is the
                        // image's scale.
                        float oldScale = getScale(savedMatrix);
                        float newScale = oldScale * newDist / oldDist;
                        newScale = Math.max(mMinScale, Math.min(mMaxScale, newScale));
                        // Example: saved scale 0.5 and fingers spreading from 100 to 300 give 1.5,
                        // so tScale is 3. If the result were 0.4 with a minimum of 0.5, it would
                        // be clamped to 0.5 and tScale would be 1.
                        float tScale = newScale / oldScale;
                        matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                        // Scaling about the finger midpoint can uncover part of the rectangle, so
                        // the position is corrected afterwards.
                        fixTranslation();
                        setImageMatrix(matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // 抬起一个手指后不再跟随剩下的手指, 避免图片跳动
                mode = NONE;
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /** 平移后修正, 让图片始终盖满焦点框 */
    private void fixTranslation() {
        // Only shifts the image. Because the scale is never below mMinScale, the image is at least
        // as large as the rectangle on each axis, so at most one side per axis can lie inside it.
        // Example: image left at 420 with rectangle left at 415 gives deltaX = -5.
        RectF imageRect = getImageMatrixRect();
        float deltaX = 0, deltaY = 0;
        if (imageRect.left > mFocusRect.left) deltaX = mFocusRect.left - imageRect.left;
        else if (imageRect.right < mFocusRect.right) deltaX = mFocusRect.right - imageRect.right;
        if (imageRect.top > mFocusRect.top) deltaY = mFocusRect.top - imageRect.top;
        else if (imageRect.bottom < mFocusRect.bottom) deltaY = mFocusRect.bottom - imageRect.bottom;
        matrix.postTranslate(deltaX, deltaY);
    }

    /** 图片在控件坐标中的位置 */
    private RectF getImageMatrixRect() {
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        // Starts from the image's intrinsic pixel size and maps it into view coordinates; callers
        // must make sure a drawable is set.
        rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rectF);
        return rectF;
    }

    private float getScale(Matrix m) {
        // getValues fills all nine entries.
        float[] values = new float[9];
        m.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 两个手指之间的距离 */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 焦点框内看到的图像, 缩放为 expectWidth x exceptHeight 的新位图(总是新建, 与显示的图片互不影响)。
     */
    private Bitmap getCropBitmap(int expectWidth, int exceptHeight) {
        Bitmap cropBitmap = Bitmap.createBitmap(expectWidth, exceptHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropBitmap);
        // The white fill means transparent parts of the image come out white, since JPEG keeps no
        // alpha.
        canvas.drawColor(Color.WHITE);
        // Canvas transforms act on the drawing in reverse order: the matrix places the image in
        // view coordinates, the translation puts the rectangle's top-left at the origin, and the
        // scale stretches the rectangle to the output size. Example: a 250 px wide rectangle
        // exported at 500 px gives a factor of 2.
        canvas.scale(expectWidth / mFocusRect.width(), exceptHeight / mFocusRect.height());
        canvas.translate(-mFocusRect.left, -mFocusRect.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        return cropBitmap;
    }

    /**
     * 裁剪焦点框内的图片: 同步裁出并交给 TApplication.mSrcBitmap(下一个界面不等文件就读取它),
     * 再在子线程里存成 JPEG 文件, 结果在主线程通过监听回调。
     *
     * @param folder          保存的目录
     * @param expectWidth     裁出图片的宽
     * @param exceptHeight    裁出图片的高
     * @param isSaveRectangle 是否按矩形保存(焦点框只有矩形)
     */
    public void saveBitmapToFile(File folder, int expectWidth, int exceptHeight, boolean isSaveRectangle) {
        // A call made while a save is running returns without any callback.
        if (mSaving) return;
        mSaving = true;
        // The crop runs on the calling thread, so TApplication.mSrcBitmap is set before this
        // method returns.
        final Bitmap croppedImage = getCropBitmap(expectWidth, exceptHeight);
        TApplication.mSrcBitmap = croppedImage;
        // The file name is chosen before the thread starts.
        final File saveFile = createFile(folder, "IMG_", ".jpg");
        new Thread() {
            @Override
            public void run() {
                saveOutput(croppedImage, saveFile);
            }
        }.start();
    }

    /** 根据系统时间、前缀、后缀产生一个文件 */
    private File createFile(File folder, String prefix, String suffix) {
        // Creates any missing folders first.
        if (!folder.exists() || !folder.isDirectory()) folder.mkdirs();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA);
        // The name is IMG_ followed by the date, the time to the millisecond and .jpg.
        String filename = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
        return new File(folder, filename);
    }

    /** 写文件; 位图还要给编辑界面用, 所以不回收 */
    private void saveOutput(Bitmap croppedImage, final File saveFile) {
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(saveFile);
            // Quality 90. compress returns false on failure, and a failed stream open also leaves
            // success false; both are reported as errors.
            success = croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared before the result is posted, so a new save may start before the listener has
        // run.
        mSaving = false;
        final boolean result = success;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs; if none is set, the result is
                // dropped.
                if (mListener == null) return;
                if (result) mListener.onBitmapSaveSuccess(saveFile);
                else mListener.onBitmapSaveError(saveFile);
            }
        });
    }

    /** 设置焦点框的宽度(px), 并重新摆放图片 */
    public void setFocusWidth(int width) {
        // Re-centers the image and resets its zoom.
        mFocusWidth = width;
        initImage();
    }

    /** 设置焦点框的高度(px), 并重新摆放图片 */
    public void setFocusHeight(int height) {
        mFocusHeight = height;
        initImage();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        mListener = listener;
    }

    /** 图片保存完成的监听 */
    public interface OnBitmapSaveCompleteListener {

        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }
}
