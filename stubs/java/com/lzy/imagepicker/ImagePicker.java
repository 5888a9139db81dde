/*
 * Stand-in for the ImagePicker library (com.lzy.imagepicker.ImagePicker): no registry here serves it. A small
 * single-image picker: the settings made here are read by com.lzy.imagepicker.ui.ImageGridActivity, which lists the
 * device's images (plus a camera cell when asked) and returns the pick with RESULT_CODE_ITEMS / EXTRA_RESULT_ITEMS.
 * It has no multi-select and no crop step (the app crops in its own CropImageView).
 */
package com.lzy.imagepicker;

import android.content.Context;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class ImagePicker {

    /** Result code of ImageGridActivity when an image was picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result extra: ArrayList&lt;ImageItem&gt; holding the picked image. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Start extra: ArrayList&lt;ImageItem&gt; of the current choice, shown as selected. */
    public static final String EXTRA_IMAGES = "IMAGES";

    private static ImagePicker sInstance;

    private ImageLoader imageLoader;
    private boolean showCamera;

    private ImagePicker() {
    }

    /** One picker for the whole process, so the settings reach ImageGridActivity. */
    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    /** Draws the thumbnails of the grid. */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Whether the grid starts with a "拍照" cell; the photo taken is returned like a picked image. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /** This picker always returns one image (a tap on it finishes the picker); there is no multi-select to switch on. */
    public void setMultiMode(boolean multiMode) {
    }

    /** This picker has no crop step; there is nothing to switch on. */
    public void setCrop(boolean crop) {
    }

    /** A writable folder for cropped images: &lt;cacheDir&gt;/ImagePicker/cropTemp/, created if missing. */
    public File getCropCacheFolder(Context context) {
        File folder = new File(context.getCacheDir(), "ImagePicker/cropTemp/");
        folder.mkdirs();
        return folder;
    }
}
