/*
 * Handles the reply to uploading the logged-out adds. On success the uploaded ID snapshot joins
 * the manager's server cache; on failure it joins the add-error set for a later retry.
 */
package unnamed;

import java.util.Set;

/**
 * 上传本地添加列表的回调
 */
final class AddCompleteListener implements RequestCallback {
    final MyCollectionsManager manager;
    final Set ids;

    AddCompleteListener(MyCollectionsManager managerRef, Set idSetRef) {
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
