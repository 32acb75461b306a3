/*
 * Runnable that shows the given text as a short toast in the host's context when run;
 * Toast.makeText needs a Looper on the thread that runs it.
 */
package unnamed;

import android.widget.Toast;

final class ToastTask implements Runnable {

    final ToastHost   host;
    private final CharSequence text;
    private final int          duration;

    ToastTask(ToastHost host, CharSequence text) {
        this.host = host;
        this.text = text;
        this.duration = Toast.LENGTH_SHORT;
    }

    @Override
    public final void run() {
        Toast.makeText(host.context, this.text, this.duration).show();
    }

}
