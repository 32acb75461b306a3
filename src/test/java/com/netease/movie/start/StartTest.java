package com.netease.movie.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TabHost;

import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.activities.SplashActivity;
import com.netease.movie.activities.UserGuideActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealLocalActivityManager.class})
public class StartTest {

    private TicketServer server;
    private Application app;

    @Before
    public void pointAtServer() throws IOException {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().getPreferences().saveHost(server.host());
        NTESMovieRequestData.setHost(AppContext.getInstance().getPreferences().getHost());
    }

    @After
    public void stopServer() {
        server.stop();
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
    }

    /** Starts the launcher entry; returns the screens the splash starts, in the order it starts them. */
    private List<Intent> startFromLauncher() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo entry = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), entry.activityInfo.name);
        launcher.setClassName(app, entry.activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(splash.isFinishing());
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    @Test
    public void launcherLeadsThroughSplashToMainTabs() throws Exception {
        Preference.getInstance().save("selected_city", "北京市");
        Preference.getInstance().save("cacheMaxVersion", 40800);

        List<Intent> started = startFromLauncher();
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup().get();
        TabHost tabs = main.getTabHost();
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals(MainActivity.MOVIE, tabs.getCurrentTabTag());
    }

    @Test
    public void firstStartAsksForTheCityWithTheGuideOnTop() throws Exception {
        List<Intent> started = startFromLauncher();
        assertEquals(2, started.size());
        assertEquals(SelectCityActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(started.get(0).getBooleanExtra("isFirstStart", false));
        assertEquals(UserGuideActivity.class.getName(), started.get(1).getComponent().getClassName());
    }

    @Test
    public void guideShowsAgainAfterAnOlderVersion() throws Exception {
        Preference.getInstance().save("selected_city", "北京市");
        Preference.getInstance().save("cacheMaxVersion", 40799);
        List<Intent> started = startFromLauncher();
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(UserGuideActivity.class.getName(), started.get(1).getComponent().getClassName());
    }

    @Test
    public void linksOpenTheNamedTabAndAnUnknownOneTheFirst() {
        Intent intent = new Intent(app, MainActivity.class).setData(Uri.parse("movie://main?tab=more"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(MainActivity.MORE, controller.get().getTabHost().getCurrentTabTag());

        controller.newIntent(new Intent(app, MainActivity.class).setData(Uri.parse("movie://main?tab=none")));
        assertEquals(MainActivity.MOVIE, controller.get().getTabHost().getCurrentTabTag());
    }

    @Test
    public void deviceGetsAnIdOfItsOwnWhenItsIdFileIsEmpty() throws Exception {
        // No telephony ID here and the platform's placeholder MAC; a failed write left the id file empty.
        File idFile = new File(app.getFilesDir(), "imei");
        new FileOutputStream(idFile).close();
        Tools.saveSetting(app, "ntes_tech_imei", "", true);
        Field cached = DeviceInfo.class.getDeclaredField("deviceId");
        cached.setAccessible(true);
        cached.set(null, "");

        String id = DeviceInfo.getInstance().getDeviceId(app);

        assertNotEquals("02:00:00:00:00:00", id);
        assertEquals(id, new String(Files.readAllBytes(idFile.toPath()), "utf-8"));
    }
}
