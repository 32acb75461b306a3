/*
 * Process-wide map from a Bitmap key to an AnimationDrawable, reached through the one eagerly
 * created instance. Put, get and remove go straight to a HashMap, so a repeated put replaces the
 * earlier animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

/** 
 * cache of gif animations keyed by bitmap, user is expected to call GifFrameCache.getInstance() to access the cache 
 *  
 */ 
public final class GifFrameCache { 
    private static GifFrameCache instance = new GifFrameCache(); 

    HashMap<Bitmap, AnimationDrawable> frames = new HashMap<Bitmap, AnimationDrawable>();

    private GifFrameCache() {}
    public static GifFrameCache getInstance() {
        return instance;
    } 

    public final void put(Bitmap cacheKey, AnimationDrawable frame) {
        frames.put(cacheKey, frame);
    } 

    public final AnimationDrawable get(Bitmap cacheKey) {
        return frames.get(cacheKey);
    } 

    public final void remove(Bitmap cacheKey) {
        frames.remove(cacheKey);
    } 

    public final int getByteCount(Bitmap cacheKey) { 
        AnimationDrawable drawable = get(cacheKey); 
        if (drawable == null || drawable.getNumberOfFrames() == 0)
            return 0; 
        Bitmap bitmap = ((BitmapDrawable)(drawable.getFrame(0))).getBitmap(); 
        // Every frame is counted at the size of frame 0, which must be a BitmapDrawable: 10 frames
        // of 100 rows at 400 bytes per row give 400000.
        return drawable.getNumberOfFrames() * bitmap.getRowBytes() * bitmap.getHeight(); 
    } 
}
