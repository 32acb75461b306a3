/*
 * Runs the splash screen. onCreate makes sure the startup/images directory exists, starts
 * background tasks that load the ready and cached image sets, posts a check for one second later,
 * and sends network requests whose callbacks reach back through the static accessors.
 * showRandomStartupImage picks a random image from the ready set, falls back to the cache set and
 * then to a default drawable, scales it to cover the screen and fades it in. updateStartupImages
 * matches the served image list against the ready set: URLs still served are kept, dropped ones
 * move to the cache set, and new ones are downloaded. goToNextScreen opens city selection or the
 * main screen and finishes this activity.
 */
package com.netease.movie.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.common.log.Log;
import com.netease.mobilebench.MobileBench;
import com.netease.movie.R;
import com.netease.movie.document.StartupImage;
import com.netease.movie.requests.AppPromoteListRequest;
import com.netease.movie.requests.GetStartupDataRequest;
import com.netease.movie.requests.LoginBackBgRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

import unnamed.StartupBackgroundListener;
import unnamed.StartupBitmapTarget;
import unnamed.StartupDataCallback;
import unnamed.StartupFadeInEndListener;
import unnamed.StartupFinishChecker;
import unnamed.StartupImageLoader;
import unnamed.StartupScaleAnimationListener;
import unnamed.AppPromoteListListener;
import unnamed.ReadyStartupImageLoadTask;
import unnamed.ReadyStartupImageSaveTask;
import unnamed.LoadStartupImageCacheTask;
import unnamed.SaveStartupImageCacheTask;
import unnamed.WriteStartupBackupTask;
import unnamed.LoadStartupBackupTask;
import unnamed.UserStore;
import unnamed.FilePathUtil;
import unnamed.AppUtils;
import unnamed.StringUtils;

public class StartupActivity extends Activity {

    public static JSONArray startupJson;

    /**
     * Holds the value from the last onWindowFocusChanged call, which isWindowFocused reads.
     */
    private boolean windowFocused = false;

    /**
     * Set only by markStartupReady. onWindowFocusChanged shows the image only when this and the
     * focus flag are both set.
     */
    private boolean startupReady = false;

    /**
     * Set at the start of showRandomStartupImage so that later focus changes don't show a second
     * image. This class never resets it.
     */
    private boolean startupImageShown = false;

    /**
     * Images keyed by the URL that updateStartupImages chose for this screen. This is the first
     * set showRandomStartupImage draws from.
     */
    private Map<String, StartupImage> readyImages = new HashMap<String, StartupImage>();

    /**
     * Images that are no longer served. They are used only when the ready set is empty, and their
     * files are deleted once a ready image decodes.
     */
    private Map<String, StartupImage> cachedImages = new HashMap<String, StartupImage>();

    private Handler handler;

    private Target picassoTarget = new StartupBitmapTarget(this);
    
    private ImageView logoView;
    private ImageView startupView;

    // Accessors used by the helper tasks and listeners
    public static String saveStartupBitmap(StartupActivity activity, Bitmap bitmap) {
        // Delegates to saveBitmapToFile, which returns the new file's path even if writing failed.
        return activity.saveBitmapToFile(bitmap);
    }

    public static void writeStartupBackup(StartupActivity activity, String data) {
        // Runs on AsyncTask's thread pool instead of the default serial executor, so it can run
        // alongside the other startup tasks.
        new WriteStartupBackupTask(activity, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void updateStartupImages(StartupActivity activity, List list) {
        // The list is first keyed by the URL picked for this screen, then compared against
        // readyImages so that only unseen URLs are downloaded.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // The ratio is height over width. For a 1080x1920 screen it is 1.778, which is 0 away from
        // 16:9 and 0.444 away from 4:3, so the large URL is used. A 768x1024 screen gives 1.333
        // and gets the small URL.
        float ratio = (float) metrics.heightPixels / metrics.widthPixels;
        ImageSize screenSize = new ImageSize(metrics.widthPixels, metrics.heightPixels);
        // Use the large picture when the screen is closer to 16:9 than to 4:3
        boolean useLarge = Math.abs(ratio - 1.7777778F) < Math.abs(ratio - 1.3333334F);
        // Entries that share a URL collapse into one, and the last one wins.
        Map<String, StartupImage> newImages = new HashMap<String, StartupImage>();
        for (StartupImage image : (List<StartupImage>) list) {
            image.setUsingUrl(useLarge ? image.getPicLargePath() : image.getPicSmallPath());
            newImages.put(image.getUsingUrl(), image);
        }
        // Obsolete keys are collected first and removed after the loop, because removing from
        // readyImages while iterating its keySet would throw ConcurrentModificationException.
        Set<String> obsoleteKeys = new HashSet<String>();
        for (String url : activity.readyImages.keySet()) {
            // A URL that is already ready stays in readyImages and is dropped from newImages, so
            // it is not downloaded again.
            if (newImages.containsKey(url)) {
                newImages.remove(url);
                continue;
            }
            obsoleteKeys.add(url);
        }
        // Move images that are no longer served into the cache set
        for (String url : obsoleteKeys) {
            // A cache entry with the same URL is replaced by the one that just left the ready set.
            activity.cachedImages.put(url, activity.readyImages.remove(url));
        }
        // When every served URL is already ready, nothing is downloaded.
        if (newImages.isEmpty()) {
            Log.error("StartupActivity", "No need update startup image");
        } else {
            activity.downloadImages(screenSize, newImages);
        }
    }

    /**
     * Always returns true.
     */
    public static boolean markStartupReady(StartupActivity activity) {
        activity.startupReady = true;
        return true;
    }

    public static boolean isWindowFocused(StartupActivity activity) {
        return activity.windowFocused;
    }

    public static boolean isStartupReady(StartupActivity activity) {
        return activity.startupReady;
    }

    public static void showStartupImage(StartupActivity activity) {
        // Unlike onWindowFocusChanged, this checks none of the focus, ready or shown flags.
        activity.showRandomStartupImage();
    }

    public static Map getReadyImages(StartupActivity activity) {
        // Returns the live map rather than a copy, so changes made by callers change this
        // activity's state.
        return activity.readyImages;
    }

    public static Map getCachedImages(StartupActivity activity) {
        return activity.cachedImages;
    }

    public static void loadStartupBackup(StartupActivity activity) {
        new LoadStartupBackupTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void goToNextScreen(StartupActivity activity) {
        // If no selected_city is stored, city selection opens with isFirstStart set. Otherwise the
        // main screen opens.
        if (StringUtils.isEmpty((CharSequence) UserStore.getInstance().getString("selected_city"))) {
            Intent intent = new Intent(activity, SelectCityActivity.class);
            intent.putExtra("isFirstStart", true);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // Called right after startActivity so the transition applies: the incoming screen stays
        // put while this one fades out.
        activity.overridePendingTransition(R.anim.activity_remain_stay, R.anim.activity_fade_out);
        activity.finish();
    }

    public static ImageView getStartupView(StartupActivity activity) {
        return activity.startupView;
    }

    public static void saveReadyImages(StartupActivity activity) {
        new ReadyStartupImageSaveTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void saveCachedImages(StartupActivity activity) {
        new SaveStartupImageCacheTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static Target getPicassoTarget(StartupActivity activity) {
        return activity.picassoTarget;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.startup);
        this.logoView = (ImageView)this.findViewById(R.id.logo);
        this.startupView = (ImageView)this.findViewById(R.id.startup);
        
        // The directory has to exist before any save, because saveBitmapToFile writes its files
        // under startup/images.
        File f = new File(FilePathUtil.getFilesDirPath(this) + "startup/images");
        if (f.exists()) {
            Log.debug("StartupActivity", "Startup folder exists");
        } else {
            f.mkdirs();
        }
        // Set startup image cache directory readable and writable
        f.setReadable(true);
        f.setWritable(true);

        // Both load tasks run in parallel on the pool, so the order in which they finish is not
        // fixed.
        new ReadyStartupImageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        new LoadStartupImageCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        // handler on main thread
        this.handler = new Handler();

        // The Handler was created on the main thread, so the checker runs there one second after
        // onCreate.
        this.handler.postDelayed(new StartupFinishChecker(this), 1000);

        // Request to update app promote
        new AppPromoteListRequest().StartRequest(new AppPromoteListListener(this));
        
        // The startup data and the background image are requested independently, and each has its
        // own callback.
        new GetStartupDataRequest().StartRequest(new StartupDataCallback(this));
        new LoginBackBgRequest().StartRequest(new StartupBackgroundListener(this));
        
        MobileBench.getInstance().addLaunchFinishEvent();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The image is shown at the first focus gain that comes after startup has been marked
        // ready, and only once.
        this.windowFocused = hasFocus;
        if (this.windowFocused && startupReady && !startupImageShown) {
            showRandomStartupImage();
        }
    }

    private void showRandomStartupImage() {
        // Set before any work so that a focus change during this method cannot start a second run.
        startupImageShown = true;
        Bitmap bitmap = null;
        // Display time in seconds. It stays 2 when the chosen image gives zero or a negative
        // value.
        int second = 2;
        if (!readyImages.isEmpty()) {
            Random random = new Random();
            // The index and the key array come from the same map, so every ready image is equally
            // likely to be picked.
            int index = random.nextInt(readyImages.size());
            Object[] keys = readyImages.keySet().toArray();
            StartupImage image = readyImages.get(keys[index]);
            try {
                bitmap = BitmapFactory.decodeFile(image.getFilePath());
                if (image.getSecond() > 0) {
                    second = image.getSecond();
                }
            } catch (Exception e) {
                Log.error("StartupActivity", "Exception: " + e.toString());
            }
            // Once a ready image decodes, the cached fallbacks are no longer needed, and their
            // files and entries are deleted.
            if (bitmap != null) {
                Log.info("StartupActivity", "Load startup image form ready set");
                // Delete cached image
                deleteCachedImages();
            } else {
                // A file that fails to decode is removed from the set and from disk so it is not
                // picked again. This call does not try another image; bitmap stays null and the
                // default drawable is shown.
                readyImages.remove(keys[index]);
                new File(image.getFilePath()).delete();
            }
        } else if (!cachedImages.isEmpty()){
            Object[] keys = cachedImages.keySet().toArray();
            Random random = new Random();
            int index = random.nextInt(cachedImages.size());
            StartupImage image = cachedImages.get(keys[index]);
            try {
                bitmap = BitmapFactory.decodeFile(image.getFilePath()); 
                if (image.getSecond() > 0) {
                    second = image.getSecond();
                }
            } catch (Exception e) {
                Log.error("StartupActivity", "Exception: " + e.toString());
            }
            if (bitmap != null) {
                Log.info("StartupActivity", "Load startup image form cache set");
            } else {
                cachedImages.remove(keys[index]);
                new File(image.getFilePath()).delete();
            }
        } else {
            Log.error("StartupActivity", "Load startup image failed, both of ready and cache set are empty");
        }
        this.logoView.setImageResource(R.drawable.startup_logo_white);
        
        // show animation
        int screenWidth = AppUtils.getScreenWidth(this);
        int screenHeight =AppUtils.getScreenHeight(this);
        final int halfWidth = screenWidth / 2;
        final int halfHeight = screenHeight / 2;
        final Resources res = this.getResources();
        Drawable drawable;
        // If nothing decoded, the bundled default image is shown, so the screen is never empty.
        if (bitmap == null) {
            drawable = res.getDrawable(R.drawable.startup_default);
        } else {
            drawable = new BitmapDrawable(res, bitmap);
        }
        // scale to fill the screen
        final float widthScale = (float)screenWidth/ drawable.getIntrinsicWidth();
        final float heightScale = (float)screenHeight/ drawable.getIntrinsicHeight();
        final float scale = widthScale>heightScale?widthScale:heightScale;
        this.startupView.setImageDrawable(drawable);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        this.startupView.setImageMatrix(matrix);
        // The animator runs from 1 to 1.1 over the display time, for example 2000 ms for the
        // default 2 seconds. The listener gets the scale, and the half sizes both raw and divided
        // by the scale.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 1.1f);
        final StartupScaleAnimationListener listener = new StartupScaleAnimationListener(this, scale,
                halfWidth, halfWidth / scale, halfHeight, halfHeight / scale);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.setDuration(second * 1000);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(300);
        // The scale animator is handed to the fade-in end listener rather than started here. The
        // fade itself lasts 300 ms.
        alphaAnim.setAnimationListener(new StartupFadeInEndListener(this, valueAnimator));
        this.startupView.startAnimation(alphaAnim);
    }

    private void deleteCachedImages() {
        // Each image's file is deleted before the map is cleared.
        for (StartupImage image : cachedImages.values()) {
            new File(image.getFilePath()).delete();
        }
        cachedImages.clear();
    }

    private void downloadImages(ImageSize screenSize, Map<String, StartupImage> images) {
        // One loader, built with the whole map, handles the callbacks for every URL.
        StartupImageLoader loader = new StartupImageLoader(this, images);
        for (String url : images.keySet()) {
            // Each image is requested at the screen size measured in updateStartupImages.
            ImageLoader.getInstance().loadImage(url, screenSize, loader);
        }
    }

    private String saveBitmapToFile(Bitmap bitmap) {
        Long tsLong = System.currentTimeMillis();
        // The file name comes from the current time in milliseconds, under the same startup/images
        // folder that onCreate creates.
        String path = FilePathUtil.getFilesDirPath(this) + String.format("startup/images/startup_image_%d.png", tsLong);
        File f = new File(path);
        FileOutputStream out = null;
        try {
            // Errors are only printed. The path is returned either way, so callers get a path even
            // when no data was written.
            f.createNewFile();
            out = new FileOutputStream(new File(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, and only if it was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

}
