package unnamed;

/**
 * What the version check shows for its answer: a no-new-version toast, the update dialog, or the forced update
 * dialog. (Another class of this package holds the name UpdateCallback: a status update's request callback.)
 */
interface VersionUpdateCallback {
    void showNoNewVersionToast();

    void showUpdateDialog();

    void showForceUpdateDialog();
}
