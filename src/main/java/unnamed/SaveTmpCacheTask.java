/*
 * Writes a comma-joined snapshot of the server's ID list to tmpCachePath; the manager queues it on
 * its executor.
 */
package unnamed;

/**
 * 保存缓存列表的内容
 */
final class SaveTmpCacheTask implements Runnable {
    final MyCollectionsManager manager;
    final String ids;

    SaveTmpCacheTask(MyCollectionsManager managerRef, String idsRef) {
        manager = managerRef;
        ids = idsRef;
    }

    @Override
    public final void run() {
        AppUtils.writeFile(ids, manager.tmpCachePath);
    }
}
