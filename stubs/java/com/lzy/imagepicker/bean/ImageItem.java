/*
 * Stand-in for the ImagePicker library's com.lzy.imagepicker.bean.ImageItem: one image of the picker's result.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute path of the image file. */
    public String path;
}
