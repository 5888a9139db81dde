/*
 * Image-picker loader that draws each local file path into its ImageView through Glide, decoded at
 * the requested size and center-cropped.
 */
package com.dornevo.pixelate.activity.creation;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Draws the image picker's thumbnails with Glide (set on ImagePicker by CreateActivity).
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // DiskCacheStrategy.ALL caches both the source and the resized result, so thumbnails shown
        // again skip decoding.
        Glide.with(activity).load(Uri.fromFile(new File(path)))
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
