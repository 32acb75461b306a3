package com.netease.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.movie.context.AppContext;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.movie.start.RealLocalActivityManager;
import com.netease.movie.start.RealTabActivity;
import com.netease.movie.start.RealTabHost;
import com.netease.movie.start.RealTabSpec;
import com.netease.urs.auth.URSAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, run by hand (README "Start"); it does the host's part and no more. It starts the
 * ticket server replacement on 127.0.0.1, points the app's own server setting at it and applies it
 * as the app does at its next start, points the URS sign-in SDK at it through its own test-server
 * setting (URSAuth.setTest, setTestIP), starts the app from the manifest's launcher entry, lets each
 * screen settle and follows the screens it starts, printing each one with its visible texts and
 * saving a PNG of it (start-NAME.png in the build folder). With -Dscreen=NAME it then opens
 * com.netease.movie.activities.NAME the same way. The main screen's tabs run through the real TabHost
 * (the Real* shadows in the start tests' folder), as Robolectric's own keeps tabs in a list only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealLocalActivityManager.class})
public class StartApp {

    private Application app;

    @Test
    public void start() throws Exception {
        TicketServer server = TicketServer.start();
        try {
            app = RuntimeEnvironment.getApplication();
            AppPreferences preferences = AppContext.getInstance().getPreferences();
            preferences.saveHost(server.host());
            NTESMovieRequestData.setHost(preferences.getHost());
            URSAuth.getInstance().setTest(true);
            URSAuth.getInstance().setTestIP(server.host());
            System.out.println("ticket server: " + server.host() + "  base URL: " + NTESMovieRequestData.BASE_URL);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo entry = app.getPackageManager().resolveActivity(launcher, 0);
            launcher.setClassName(app, entry.activityInfo.name);
            open(launcher);

            String screen = System.getProperty("screen");
            if (screen != null && !screen.isEmpty()) {
                open(new Intent().setClassName(app, "com.netease.movie.activities." + screen)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity of the intent, then the ones it starts, in the order they were started. */
    private void open(Intent first) throws Exception {
        Deque<Intent> screens = new ArrayDeque<>();
        screens.add(first);
        for (int shown = 0; !screens.isEmpty() && shown < 10; shown++) {
            Intent intent = screens.poll();
            if (intent.getComponent() == null) {
                System.out.println("== (not a screen of the app) " + intent);
                continue;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            show(activity);
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            screens.addAll(started);
        }
    }

    /** Runs the main looper on for up to ten seconds, giving the server's answers time to arrive. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(buildDir(), "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** The build folder: where the build packed the resources that Robolectric loads. */
    private static File buildDir() throws Exception {
        Properties config = new Properties();
        try (InputStream in = StartApp.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }
}
