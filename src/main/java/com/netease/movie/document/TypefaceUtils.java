/*
 * Loads the bundled number font and applies typefaces to text views. Every apply method does
 * nothing on devices whose SDK level is Froyo or lower. That is decided by isCustomFont, which the
 * static block sets once.
 */
package com.netease.movie.document;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.DeviceInfo;

public class TypefaceUtils {
    /**
     * 普通字体
     */
    public static final String FONT_NUMBER = "verdana.ttf";
    /**
     * Public and mutable, so callers can switch off every apply method at runtime.
     */
    public static boolean isCustomFont = false;

    static {
        if (DeviceInfo.getInstance().getSDKVersionInt() > Build.VERSION_CODES.FROYO) {
            isCustomFont = true;
        }
    }

    /**
     * Returns null for any name other than FONT_NUMBER and when loading the asset throws, so
     * callers must handle null.
     */
    public static Typeface getFont(Context context, String fontFileName) {
        Typeface typeFace = null;
        if(FONT_NUMBER.equals(fontFileName)) {
            AssetManager mgr = context.getAssets();//得到AssetManager
            try {
                typeFace = Typeface.createFromAsset(mgr, fontFileName);
            } catch (Exception e) {
            }
        }
        return typeFace;
    }

    public static void setFont(TextView textView, Typeface typeface, int style) {
        if (isCustomFont && textView != null && typeface != null) {
            textView.setTypeface(typeface, style);
        }
    }

    public static void setFont(TextView textView, Typeface typeface) {
        if (isCustomFont && textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Walks the view tree depth first, setting the typeface on each TextView child and recursing
     * into nested groups; a null typeface changes nothing.
     */
    public static void changeFont(ViewGroup vg, Typeface typeface) {
        if (!isCustomFont) {
            return;
        }
        View child = null;
        for (int i = 0; i < vg.getChildCount(); i++) {
            child = vg.getChildAt(i);
            if (child instanceof TextView && typeface != null) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                changeFont((ViewGroup) child, typeface);
            }
        }
    }
}
