/*
 * Stand-in for the ImagePicker library's com.lzy.imagepicker.loader.ImageLoader: how the picker draws a thumbnail.
 * The app supplies it (activity/creation/GlideImageLoader) through ImagePicker.setImageLoader.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the image file at path in imageView, at about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
