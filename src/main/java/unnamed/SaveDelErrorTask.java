package unnamed;

/**
 * 保存删除失败列表的中的真正内容
 */
final class SaveDelErrorTask implements Runnable {
    final MyCollectionsManager manager;
    final String ids;

    SaveDelErrorTask(MyCollectionsManager managerRef, String idsRef) {
        manager = managerRef;
        ids = idsRef;
    }

    @Override
    public final void run() {
        // Writes the delete-error snapshot taken when the task was created.
        AppUtils.writeFile(ids, manager.delErrorPath);
    }
}
