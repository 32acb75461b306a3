/*
 * Writes a prepared comma-joined snapshot of the logged-out adds to addLocalPath; the manager runs
 * it on its executor.
 */
package unnamed;

/**
 * 保存本地添加列表的内容
 */
final class SaveAddLocalTask implements Runnable {
    final MyCollectionsManager manager;
    final String id;

    SaveAddLocalTask(MyCollectionsManager managerRef, String idRef) {
        manager = managerRef;
        id = idRef;
    }

    @Override
    public final void run() {
        AppUtils.writeFile(id, manager.addLocalPath);
    }
}
