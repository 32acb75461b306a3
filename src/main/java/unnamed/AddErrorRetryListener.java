/*
 * Handles the reply to re-sending pending adds in the same way. Success moves the snapshot into
 * the server cache; failure puts it back into the add-error set, which is written at once.
 */
package unnamed;

import java.util.Set;

/**
 * 上传添加失败列表的回调
 */
final class AddErrorRetryListener implements RequestCallback {
    final MyCollectionsManager manager;
    final Set ids;

    AddErrorRetryListener(MyCollectionsManager managerRef, Set idSetRef) {
        manager = managerRef;
        ids = idSetRef;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if (response.isSuccess()) {
            // 后台增加成功，加入临时缓存
            manager.tmpCacheSet.addAll(ids);
            manager.saveTmpCache();
        } else {
            // 后台增加失败，加入“增加失败缓存”
            manager.addErrorSet.addAll(ids);
            manager.saveAddErrors();
        }
    }
}
