package unnamed;

/**
 * 保存添加失败列表的中的真正内容
 */
final class SaveAddErrorTask implements Runnable {
    final MyCollectionsManager manager;
    final String ids;

    SaveAddErrorTask(MyCollectionsManager managerRef, String idsRef) {
        manager = managerRef;
        ids = idsRef;
    }

    @Override
    public final void run() {
        // Writes the add-error snapshot taken when the task was created.
        AppUtils.writeFile(ids, manager.addErrorPath);
    }
}
