/*
 * Lists recommended apps from GetRecommendAppRequest and downloads the chosen APK. onCreate binds
 * the inherited loading, empty, error and content views, starts the request, and registers a
 * receiver for package added and removed broadcasts. The static showApps wraps each App in an
 * item, indexes the items by package name, restores saved download ids from the "ApkDownloadTask"
 * preferences, and sets the adapter. handleAppClick chooses among opening the URL in a browser on
 * pre-Gingerbread devices, checking the status of an existing DownloadManager id, and enqueuing a
 * new download. enqueueDownload saves each new id under the package name so a later showApps can
 * find it again.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.App;
import com.netease.movie.requests.GetRecommendAppRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RecommendAppClickListener;
import unnamed.RecommendAppResponseListener;
import unnamed.PackageChangeReceiver;
import unnamed.RecommendAppItem;
import unnamed.RecommendAppAdapter;
import unnamed.ToastUtil;
import unnamed.DownloadInstaller;

/**
 * 推荐应用
 */
public class RecommendAppActivity extends BaseActivity {

    /**
     * Both collections are null until showApps runs and hold the same item objects; the map is
     * keyed by package name.
     */
    private List<RecommendAppItem> appItems;
    private Map<String, RecommendAppItem> appItemsByPackage;
    private RecommendAppAdapter adapter;
    private ListView listView;
    /**
     * Created along with the activity; registered in onCreate and unregistered in onDestroy, which
     * must stay paired.
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    public static void reload(RecommendAppActivity recommendAppActivity) {
        recommendAppActivity.loadRecommendApps();
    }

    public static void handleAppClick(RecommendAppActivity recommendAppActivity, RecommendAppItem item) {
        // DownloadManager arrived in API 9, so older devices hand the download URL to a browser
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            //浏览器方式下载
            try {
                Uri downloadUri = Uri.parse(item.app.getDownloadUrl());
                final Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
                recommendAppActivity.startActivity(intent);
            } catch (Exception e) {
                Log.error("RecommendAppActivity",
                        "Create download failed: " + item.app.getDownloadUrl());
                e.printStackTrace();
            }
        } else if (item.timestamp > 0) {
            //后台下载
            DownloadManager downloadManager = (DownloadManager) recommendAppActivity.getSystemService(
                    Context.DOWNLOAD_SERVICE);
            // item.timestamp holds a DownloadManager id: positive after a download has been
            // enqueued, -1 when none is known.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(item.timestamp);
            Cursor cursor = downloadManager.query(query);
            // An empty cursor means the system no longer has this id, so the stale entry is
            // removed and a fresh download is enqueued.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(
                        cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Pending, running and paused only show a toast; an unlisted status does nothing.
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                        Log.debug("RecommendAppActivity", "等待下载： " + item.app
                                .getName());
                        ToastUtil.showLongToast(recommendAppActivity, "等待下载");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        Log.debug("RecommendAppActivity", "正下下载： " + item.app
                                .getName());
                        ToastUtil.showLongToast(recommendAppActivity, "正下下载");
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        Log.debug("RecommendAppActivity", "等待重试： " + item.app
                                .getName());
                        ToastUtil.showLongToast(recommendAppActivity, "等待重试");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.debug("RecommendAppActivity", "下载成功: " + item.app
                                .getName());
                        ToastUtil.showLongToast(recommendAppActivity, "下载成功");
                        // After installing, the id is reset to -1 so the next click fails the
                        // timestamp > 0 test and starts a new download.
                        DownloadInstaller.installDownloadedApk(recommendAppActivity, item.timestamp);
                        item.timestamp = -1;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.debug("RecommendAppActivity", "下载失败： " + item.app
                                .getName());
                        ToastUtil.showLongToast(recommendAppActivity, "下载失败");
                        // A failed download is removed and enqueued again straight away, replacing
                        // the stored id.
                        downloadManager.remove(item.timestamp);
                        recommendAppActivity.enqueueDownload(item);
                        break;
                }
            } else {
                downloadManager.remove(item.timestamp);
                recommendAppActivity.enqueueDownload(item);
            }
            // Reached after every status branch and after the empty-cursor case.
            cursor.close();
        } else {
            // Id of 0 or less: nothing was downloaded yet, or the last download was already
            // installed.
            recommendAppActivity.enqueueDownload(item);
        }
    }

    public static void showApps(RecommendAppActivity recommendAppActivity, List apps) {
        // 转成应用信息Item
        recommendAppActivity.appItems = new ArrayList<RecommendAppItem>(apps.size());
        // Sized to the list; an empty list gives an empty adapter with no error.
        recommendAppActivity.appItemsByPackage = new HashMap<String, RecommendAppItem>(apps.size());
        // Raw list: each element is cast to App. With a duplicate package name, the later item
        // replaces the earlier one in the map, but both stay in the list.
        for (Object obj : apps) {
            App app = (App) obj;
            RecommendAppItem item = new RecommendAppItem(recommendAppActivity, app);
            recommendAppActivity.appItems.add(item);
            recommendAppActivity.appItemsByPackage.put(app.getPackageName(), item);
        }

        // 增加已下载应用下载ID，供安装Apk
        recommendAppActivity.loadDownloadIds(recommendAppActivity.appItems);

        // 初始化应用适配器
        recommendAppActivity.adapter = new RecommendAppAdapter(recommendAppActivity, recommendAppActivity.appItems);
        // The adapter is built only after download ids are restored, so items already carry their
        // saved ids.
        recommendAppActivity.listView.setAdapter(recommendAppActivity.adapter);
    }

    public static Map getAppItemsByPackage(RecommendAppActivity recommendAppActivity) {
        return recommendAppActivity.appItemsByPackage;
    }

    public static RecommendAppAdapter getAdapter(RecommendAppActivity recommendAppActivity) {
        return recommendAppActivity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.debug("RecommendAppActivity", "==================== onCreate");
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.recommend_app);
        super.setTitle(R.string.recommend_app_title);

        listView = (ListView) findViewById(R.id.listview);
        final View loadingView = findViewById(R.id.on_loading_hint);
        final View emptyView = findViewById(R.id.no_network_hint);
        emptyView.findViewById(R.id.refresh_hint).setOnClickListener(new RecommendAppClickListener(this));
        final View errorView = findViewById(R.id.no_dstdata_hint);
        // Inherited view fields are filled before loadRecommendApps calls showLoading.
        contentView = listView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        loadRecommendApps();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and a filter without this scheme would
        // not match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        Log.debug("RecommendAppActivity", "==================== onCreate done");
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    /**
     * Reached from onCreate and from the static reload, so every refresh shows loading and issues
     * a new request.
     */
    private void loadRecommendApps() {
        showLoading();
        GetRecommendAppRequest recommendAppRequest = new GetRecommendAppRequest();
        recommendAppRequest.StartRequest(new RecommendAppResponseListener(this));
    }

    /**
     * Reads each item's saved id (default -1), then clears the store and rewrites only the current
     * packages. Example: stored {a:5, b:7} with list [a, c] gives a=5, c=-1, and the store becomes
     * {a:5, c:-1}.
     */
    private void loadDownloadIds(List<RecommendAppItem> appItems) {
        // 保留旧版本的下载记录
        SharedPreferences preferences = getSharedPreferences("ApkDownloadTask",
                MODE_PRIVATE);
        for (RecommendAppItem item : appItems) {
            long downloadId = preferences.getLong(item.app
                    .getPackageName(), -1L);
            item.timestamp = downloadId;
        }

        // The clear must come after the reads above, or every saved id would be lost.
        preferences.edit().clear().commit();
        // 更新新版本的下载记录
        SharedPreferences.Editor editor = getSharedPreferences("ApkDownloadTask",
                MODE_PRIVATE).edit();
        // Iterates this.appItems, the same list showApps passes in; each entry is committed on its
        // own.
        for (RecommendAppItem item : this.appItems) {
            editor.putLong(item.app.getPackageName(), item.timestamp)
                    .commit();
        }
    }

    @SuppressLint("InlinedApi")
    private void enqueueDownload(RecommendAppItem item) {
        try {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(item.app.getDownloadUrl()));
            // Either Wi-Fi or mobile data may be used.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            // 不在系统下载界面中显示
            request.setVisibleInDownloadsUi(false);
            // Saved in the public Downloads directory as the app's name plus ".apk".
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, item.app
                            .getName() + ".apk");

            // 开始下载
            item.timestamp = dm.enqueue(request);
            // Persisting the id under the package name lets loadDownloadIds match it to the item
            // after a restart.
            SharedPreferences.Editor editor = getSharedPreferences("ApkDownloadTask",
                    MODE_PRIVATE).edit();
            editor.putLong(item.app.getPackageName(), item.timestamp)
                    .commit();
        } catch (Exception e) {
            // Any failure is only printed; if enqueue was not reached, item.timestamp keeps its
            // old value.
            e.printStackTrace();
        }
    }
}
