/*
 * Handles the reply to one delete request. uploadDelErrors creates one listener per ID, so success
 * drops only that ID from the server cache and failure re-queues only that ID.
 */
package unnamed;

/**
 * 上传删除列表的请求回调
 */
final class DelCompleteListener implements RequestCallback {
    final MyCollectionsManager manager;
    final Object[] ids;
    final String id;

    DelCompleteListener(MyCollectionsManager managerRef, Object[] idsRef, String idRef) {
        manager = managerRef;
        ids = idsRef;
        id = idRef;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if (response.isSuccess()) {
            // 后台移除成功，临时缓存取消
            manager.tmpCacheSet.remove(id);
            manager.saveTmpCache();
        } else {
            // 后台移除失败，重新加入删除失败集合
            manager.delErrorSet.add(id);
            manager.saveDelErrors();
        }
    }
}
