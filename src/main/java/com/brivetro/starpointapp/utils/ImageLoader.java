package com.brivetro.starpointapp.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Loads the images of the offer, game and merchant lists into their views, through the app's Universal Image Loader
 * (set up by MainApplication).
 */
public class ImageLoader {

    public void DisplayImage(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Shows the image decoded at about the given size. */
    public void displayScaledImage(String url, ImageView imageView, int width, int height) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(url, imageView, new ImageSize(width, height));
    }

    /** Forgets the images loaded so far, in memory and on disk. */
    public void clearCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
    }
}
