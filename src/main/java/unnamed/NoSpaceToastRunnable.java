/*
 * Shows a fixed toast on the update dialog's activity. The parser posts it when a download write
 * runs out of space.
 */
package unnamed;

final class NoSpaceToastRunnable implements Runnable {
    final ApkDownloadParser parser;

    NoSpaceToastRunnable(ApkDownloadParser downloadParser) {
        this.parser = downloadParser;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(this.parser.request.host.activity, "sd\u5361\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff0c\u66f4\u65b0\u5931\u8d25", false);
    }
}
