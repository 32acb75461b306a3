/*
 * Runnable that looks up a named form through the host's findForm, stores it as currentForm, gives
 * it the page stack's current element as its page and shows it in the saved activity and group. An
 * unknown name leaves currentForm null, and an AppErrorException is logged instead of thrown.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

final class PageLoadTask implements Runnable {
    final BaseForm host;
    final String name;
    final Activity activity;
    final ViewGroup group;

    PageLoadTask(BaseForm host, String name, Activity activity, ViewGroup group) {
        super();
        this.host = host;
        this.name = name;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void run() {
        try {
            host.currentForm = host.findForm(this.name);
            if (host.currentForm != null) {
                host.currentForm.page = host.pageStack.getCurrent();
                host.currentForm.show(this.activity, this.group);
            }
        } catch (AppErrorException e) {
            ErrorLogger.log(e);
        }
    }
}
