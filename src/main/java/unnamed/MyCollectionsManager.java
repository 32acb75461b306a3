/*
 * Tracks which articles the user has collected, in four ID sets each mirrored to a comma-separated
 * file: logged-out adds, the server's list, unconfirmed adds and unconfirmed deletes. While logged
 * out, calls touch only the local set. While logged in, add and remove put the ID into a pending
 * set and then send both pending sets; the request listeners later move each ID into the server
 * list or back into its pending set. Lookups check pending adds, then pending deletes, then the
 * server list.
 */
package unnamed;

import com.common.log.Log;
import com.netease.movie.requests.CollectionAddRequest;
import com.netease.movie.requests.CollectionDelRequest;
import com.netease.movie.requests.CollectionIdListRequest;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏文章管理器
 * 数据存储在本地文件，登录时由服务器同步数据
 */
public final class MyCollectionsManager {
    /**
     * 输出日志使用的TAG
     */
    private static final String TAG = "MyCollectionsManager";

    /**
     * Double-checked singleton: volatile publishes a fully built instance, and the lock lets only
     * one thread construct it.
     */
    private static volatile MyCollectionsManager instance;
    private static byte[] lock = new byte[1];

    private MyCollectionsManager() {
        String cacheDir = AppUtils.getFilesDirPath(MovieDataManager.getInstance().getContext());
        addLocalPath = cacheDir + "my_collections_add_local.txt";
        addErrorPath = cacheDir + "my_collections_add_error.txt";
        tmpCachePath = cacheDir + "my_collections_tmp_cache.txt";

        delErrorPath = cacheDir + "my_collections_del_error.txt";

        // All four sets must be loaded before syncIdList, because its reply clears and refills
        // tmpCacheSet and edits the pending sets.
        localIdSet = splitIds(AppUtils.readFile(addLocalPath));
        tmpCacheSet = splitIds(AppUtils.readFile(tmpCachePath));
        addErrorSet = splitIds(AppUtils.readFile(addErrorPath));
        delErrorSet = splitIds(AppUtils.readFile(delErrorPath));

        syncIdList();
    }

    public static MyCollectionsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MyCollectionsManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 未登录时在本地添加的收藏文章
     */
    private Set<String> localIdSet;
    String addLocalPath;

    /**
     * 缓存：从服务器获取的收藏文章ID数据，基于该集合库决策，
     */
    Set<String> tmpCacheSet;
    String tmpCachePath;

    /**
     * 登录时添加的，尚未成功发给服务器的文章
     */
    Set<String> addErrorSet;
    String addErrorPath;


    /**
     * 登录时删除的，尚未在服务器端删除的文章
     */
    Set<String> delErrorSet;
    String delErrorPath;


    /**
     * 获取最新的文章（收藏）ID列表
     */
    public final void syncIdList() {
        // 如果登录了，请求服务器
        if (isLoggedIn()) {
            // When logged out, nothing is sent and the cached list stays as loaded from file.
            CollectionIdListRequest request = new CollectionIdListRequest();
            request.StartRequest(new IdListResponseListener(this));
        }
    }

    /**
     * 最新的文章（收藏）ID列表更新后的回调方法
     *
     * @param articleList 最新的文章（收藏）ID列表
     */
    public final void onIdListReceived(List<String> articleList) {
        // A null or empty reply is ignored. Otherwise, pending adds the server already has are
        // dropped, and only pending deletes it still has are kept: server [a,b], adds {b,c} and
        // deletes {a,d} leave adds {c} and deletes {a}.
        if (articleList != null && articleList.size() > 0) {
            tmpCacheSet.clear();

            tmpCacheSet.addAll(articleList);
            saveTmpCache();

            // articleList可以看做是初步的结果，可继承上次的对应处理
            addErrorSet.removeAll(tmpCacheSet);
            saveAddErrors();
            delErrorSet.retainAll(tmpCacheSet);
            saveDelErrors();
        }
    }


    /**
     * 是否收藏过文章ID为id的文章
     *
     * @param id       文章ID
     * @param callback 回调
     */
    public final void checkCollected(String id, ResultCallback callback) {

        // The inner login check repeats the outer one, so logged in reads the pending and server
        // sets, and logged out reads only localIdSet.
        if (isLoggedIn()) {
            checkCollectedLocally(id, callback);
        } else {
            if (isLoggedIn()) {
                checkCollectedLocally(id, callback);
            } else {
                if (localIdSet.contains(id)) {
                    notifyResult(callback, true);
                } else {
                    notifyResult(callback, false);
                }
            }
        }
    }

    /**
     * 添加id为id的文章为收藏
     *
     * @param id       文章ID
     * @param callback 回调
     */
    public final void addCollection(String id, ResultCallback callback) {
        if (isLoggedIn()) {
            addLocal(id, callback);
        } else {
            if (isLoggedIn()) {
                addLocal(id, callback);
            } else {
                // A duplicate add still reports true; the file is rewritten only when the set
                // changed.
                if (localIdSet.add(id)) {
                    notifyResult(callback, true);
                    // 持久化
                    saveLocalIds();
                } else {
                    notifyResult(callback, true);
                }
            }
        }
    }


    /**
     * 当登录后上传本地添加的收藏
     */
    public final void uploadAddLocal() {
        if (isLoggedIn()) {
            // 将要使用的值备份
            Set<String> uploadSet = new HashSet<String>(localIdSet);
            // The set is copied before clearLocalIds empties it, and the copy goes to the
            // listener. On failure those IDs land in addErrorSet, not back in the local set.
            String ids = joinIds(localIdSet);

            if (AppUtils.isNotEmpty(ids)) {
                // 清空原结构，将其作为新的需要上传结构
                clearLocalIds();

                CollectionAddRequest request = new CollectionAddRequest(ids);
                request.StartRequest(new AddCompleteListener(this, uploadSet));
            }
        }
    }

    /**
     * 强制上传2个集合
     */
    public final void flushPending() {
        uploadAddErrors();
        uploadDelErrors();
    }


    /**
     * 移除id为id的收藏条目
     *
     * @param id       文章ID
     * @param callback 回调
     */
    public final void removeCollection(String id, ResultCallback callback) {
        if (isLoggedIn()) {
            removeLocal(id, callback);
        } else {
            if (isLoggedIn()) {
                removeLocal(id, callback);
            } else {
                if (localIdSet.remove(id)) {
                    notifyResult(callback, true);
                    saveLocalIds();
                } else {
                    notifyResult(callback, true);
                }
            }
        }
    }

    /**
     * 退出登录时清楚数据文件信息
     */
    public final void clearAllLocal() {
        // tmpCacheSet and its file are kept; only the logged-out adds and both pending sets are
        // cleared.
        clearLocalIds();
        clearAddErrors();
        clearDelErrors();
    }


    private static boolean isLoggedIn() {
        // Login status is read on every call, so a login between calls changes which sets later
        // calls use.
        return MovieDataManager.getInstance().getUserInfo().getLoginStatus();
    }

    /**
     * 移除id为id的收藏条目，先从本地移除，
     * 再向后台删除
     *
     * @param id       文章ID
     * @param callback 回调
     */
    private void removeLocal(String id, ResultCallback callback) {
        // 充分相信本地数据的准确性和时效性，这里移除后保证进入tmpCacheSet的不再有，然后向后台确认状态
        notifyResult(callback, true);
        // The callback hears true before any request. A pending add of this ID is simply
        // cancelled, so no delete is sent; otherwise the ID is queued for deletion.
        if (addErrorSet.remove(id)) {
            saveAddErrors();
        } else {
            if (delErrorSet.add(id)) {
                saveDelErrors();
            }
        }
        uploadAddErrors();
        uploadDelErrors();
    }

    /**
     * 上传之前添加失败的数据
     */
    private void uploadAddErrors() {
        if (isLoggedIn()) {
            // 将要使用的值备份
            Set<String> uploadSet = new HashSet<String>(addErrorSet);
            // The copy goes to the listener, which puts it into tmpCacheSet on success or back
            // into addErrorSet on failure. The set is emptied first, so IDs added meanwhile start
            // a fresh batch.
            String ids = joinIds(addErrorSet);

            if (AppUtils.isNotEmpty(ids)) {
                // 清空添加失败集合，准备重新上传
                clearAddErrors();

                // 发出新的请求
                CollectionAddRequest request = new CollectionAddRequest(ids);
                request.StartRequest(new AddErrorRetryListener(this, uploadSet));
            }
        }
    }

    /**
     * 上传失败的移除
     */
    private void uploadDelErrors() {
        // 向服务器提交删除请求
        if (isLoggedIn() && !delErrorSet.isEmpty()) {
            // 当前状态备份
            Object[] ids = delErrorSet.toArray();
            // One request is sent per ID, each with its own listener, so a failure re-queues only
            // that ID. Deletes added while requests run stay apart.
            clearDelErrors();
            // 发送上传请求
            int length = ids.length;
            for (int i = 0; i < length; i++) {
                String id = (String) ids[i];
                CollectionDelRequest request = new CollectionDelRequest(id);
                request.StartRequest(new DelCompleteListener(this, ids, id));
            }
        }
    }


    private void checkCollectedLocally(String id, ResultCallback callback) {
        // Pending changes outrank the server list: an ID that is both cached and pending deletion
        // reads false. The callback is called directly, so it must not be null here.
        if (addErrorSet.contains(id)) {
            callback.onResult(true);
        } else {
            if (delErrorSet.contains(id)) {
                callback.onResult(false);
            } else {
                if (tmpCacheSet.contains(id)) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * 添加id为id的文章为收藏,先从本地添加，
     * 再向后台增加
     * @param id       文章ID
     * @param callback 回调
     */
    private void addLocal(String id, ResultCallback callback) {
        // Reports true first. A pending delete of this ID is cancelled instead of queuing an add;
        // otherwise the ID waits in addErrorSet until the upload below.
        notifyResult(callback, true);
        // 无论如何，先把原来删除错误撤销
        if (delErrorSet.remove(id)) {
            saveDelErrors();
        } else {
            if (addErrorSet.add(id)) {
                // 将添加的条目交由“错误缓存”管理
                saveAddErrors();
            }
        }
        uploadAddErrors();
        uploadDelErrors();

    }

    /**
     * 写入本地文件
     */
    private void saveLocalIds() {
        // The string is built now, on the caller's thread; only the file write runs on the
        // executor.
        final String ids = joinIds(localIdSet);
        ExecutorManager.getInstance().executor.execute(new SaveAddLocalTask(this, ids));
    }

    /**
     * 写入本地文件
     */
    final void saveTmpCache() {
        final String ids = joinIds(tmpCacheSet);
        ExecutorManager.getInstance().executor.execute(new SaveTmpCacheTask(this, ids));
    }


    /**
     * 写入本地文件
     */
    final void saveAddErrors() {
        final String ids = joinIds(addErrorSet);
        // Written on the calling thread: the upload right after clears the file, and a queued
        // write could run after that and bring the sent IDs back at the next start.
        new SaveAddErrorTask(this, ids).run();
    }

    /**
     * 写入本地文件
     */
    final void saveDelErrors() {
        final String ids = joinIds(delErrorSet);
        // On the calling thread, as saveAddErrors.
        new SaveDelErrorTask(this, ids).run();
    }

    /**
     * 移除文件
     */
    private void clearLocalIds() {
        localIdSet.clear();
        new File(addLocalPath).delete();
    }

    /**
     * 移除文件
     */
    private void clearAddErrors() {
        addErrorSet.clear();
        new File(addErrorPath).delete();
    }

    /**
     * 移除文件
     */
    private void clearDelErrors() {
        delErrorSet.clear();
        new File(delErrorPath).delete();
    }

    /**
     * 根据集合制备结构化字符串
     *
     * @param idSet set对象，每个元素应该是有效的
     * @return 以逗号分隔的文章ID字符串
     */
    private static String joinIds(Set<String> idSet) {
        // An empty or null set returns null, not an empty string.
        if (idSet == null || idSet.size() == 0) {
            Log.debug(TAG, "Article ID list is empty");
            return null;
        }

        Object[] strings = idSet.toArray();

        StringBuilder builder = new StringBuilder();
        int length = idSet.size();
        for (int i = 0; i < length; i++) {
            String item = (String) strings[i];
            if (AppUtils.isNotEmpty(item)) {
                // Empty items are skipped, and {a,b} joins to "a,b" in the set's iteration order.
                // If the first item is empty, the result starts with a comma, which splitIds
                // drops.
                if (i == 0) {
                    builder.append(item);
                } else {
                    builder.append(",");
                    builder.append(item);
                }
            }
        }
        return builder.toString();
    }

    /**
     * set.toString方法没有逗号，自己制备
     *
     * @param ids 非空内容
     * @return 按照,拆分，其值都是有效的
     */
    private static Set<String> splitIds(String ids) {
        Set<String> idSet = new HashSet<String>();
        if (AppUtils.isNotEmpty(ids)) {
            // Empty pieces are skipped and repeats collapse, so "a,,b,a" gives {a,b}; null or
            // empty input gives an empty set.
            String[] idArr = ids.split(",");
            int length = idArr.length;
            for (int i = 0; i < length; i++) {
                if (AppUtils.isNotEmpty(idArr[i])) {
                    idSet.add(idArr[i]);
                }
            }
        }
        return idSet;
    }

    private static void notifyResult(ResultCallback callback, boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
