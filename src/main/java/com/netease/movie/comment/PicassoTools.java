package com.netease.movie.comment;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** The one Picasso the comment lists load their images with. */
public class PicassoTools {

    public static Picasso getPicasso(Context context) {
        return Picasso.with(context.getApplicationContext());
    }
}
