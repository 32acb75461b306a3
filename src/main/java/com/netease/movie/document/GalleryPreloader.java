package com.netease.movie.document;

import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Only holds a Gallery and its adapter for later use. Both fields stay null until their setters
 * are called, and nothing here preloads by itself.
 */
public class GalleryPreloader {
    private Gallery mHostGallery;
    private BaseAdapter mHostAdapter;

    /**
     * @return the mHostGallery
     */
    public Gallery getmHostGallery() {
        return mHostGallery;
    }

    /**
     * @param mHostGallery the mHostGallery to set
     */
    public void setmHostGallery(Gallery mHostGallery) {
        // Stores the reference as given, so the caller keeps ownership of the Gallery.
        this.mHostGallery = mHostGallery;
    }

    /**
     * @return the mHostAdapter
     */
    public BaseAdapter getmHostAdapter() {
        return mHostAdapter;
    }

    /**
     * @param mHostAdapter the mHostAdapter to set
     */
    public void setmHostAdapter(BaseAdapter mHostAdapter) {
        this.mHostAdapter = mHostAdapter;
    }
}
