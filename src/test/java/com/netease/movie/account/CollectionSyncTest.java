package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.requests.CollectionIdListRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.movie.service.NEMovieDaemon;
import com.netease.urs.auth.URSAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import unnamed.AccountManager;
import unnamed.MovieDataManager;
import unnamed.MyCollectionsManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The app's daemon keeps the collection in step with the server: articles collected before
 * signing in are sent when the sign-in is announced, and
 * signed-in adds and removals reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionSyncTest {
    interface Check {
        boolean done();
    }

    private TicketServer server;
    private Application app;
    private ServiceController<NEMovieDaemon> daemon;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        AccountManager.getInstance().init(app, "movie_client", AppConfig.VERSION);
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
        daemon = Robolectric.buildService(NEMovieDaemon.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        daemon.destroy();
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
        server.stop();
    }

    @Test
    public void collectedBeforeSignInIsSentWhenSignInIsAnnounced() throws Exception {
        MyCollectionsManager collections = MyCollectionsManager.getInstance();
        collections.addCollection("art-7", null);
        assertEquals(0, calls("article_collection_add"));

        MyCollectionTest.signIn("moviefan@mailhost.example", "movie123");
        app.sendBroadcast(new Intent("com.netease.movie.LOGINSUCCESS"));
        final List<String>[] ids = serverIds();
        assertTrue(ids[0].contains("art-7"));
    }

    @Test
    public void signedInAddsAndRemovesReachTheServer() throws Exception {
        MyCollectionTest.signIn("moviefan@mailhost.example", "movie123");
        MyCollectionsManager collections = MyCollectionsManager.getInstance();
        collections.addCollection("art-9", null);
        assertTrue(serverIds()[0].contains("art-9"));

        collections.removeCollection("art-9", null);
        long end = System.currentTimeMillis() + 15000;
        while (calls("article_collection_del") == 0 && System.currentTimeMillis() < end) {
            idle(50);
        }
        idle(200);
        assertTrue(!idsOnServer().contains("art-9"));
    }

    @Test
    public void aSignedInRemovalLeavesNothingPendingForTheNextStart() throws Exception {
        MyCollectionTest.signIn("moviefan@mailhost.example", "movie123");
        MyCollectionsManager collections = MyCollectionsManager.getInstance();
        collections.addCollection("art-11", null);
        assertTrue(serverIds()[0].contains("art-11"));

        collections.removeCollection("art-11", null);
        long end = System.currentTimeMillis() + 15000;
        while (calls("article_collection_del") == 0 && System.currentTimeMillis() < end) {
            idle(50);
        }
        idle(500);
        assertTrue(!idsOnServer().contains("art-11"));
        // both were sent, so the files the manager reads back at its next start hold neither
        assertEquals("", saved(collections, "addErrorPath"));
        assertEquals("", saved(collections, "delErrorPath"));
    }

    private static String saved(MyCollectionsManager collections, String path) throws Exception {
        Field field = MyCollectionsManager.class.getDeclaredField(path);
        field.setAccessible(true);
        File file = new File((String) field.get(collections));
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    private int calls(String call) {
        int n = 0;
        for (String c : server.calls()) {
            if (c.contains(call)) {
                n++;
            }
        }
        return n;
    }

    private List<String> idsOnServer() throws InterruptedException {
        final NetworkResponse[] answer = new NetworkResponse[1];
        new CollectionIdListRequest().StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                answer[0] = response;
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return answer[0] != null;
            }
        });
        assertTrue(answer[0].isSuccess());
        List<String> ids = ((CollectionIdListRequest.CollectionIdListResponse) answer[0]).getArticleList();
        return ids == null ? new java.util.ArrayList<String>() : ids;
    }

    @SuppressWarnings("unchecked")
    private List<String>[] serverIds() throws InterruptedException {
        final List<String>[] ids = new List[1];
        final long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            final NetworkResponse[] answer = new NetworkResponse[1];
            new CollectionIdListRequest().StartRequest(new RequestCallback() {
                public void onRequestComplete(NetworkResponse response) {
                    answer[0] = response;
                }
            });
            waitFor(new Check() {
                public boolean done() {
                    return answer[0] != null;
                }
            });
            ids[0] = ((CollectionIdListRequest.CollectionIdListResponse) answer[0]).getArticleList();
            if (ids[0] != null && !ids[0].isEmpty()) {
                break;
            }
            idle(100);
        }
        return ids;
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", check.done());
    }
}
