/*
 * Starts a single worker b$a on the first call to a(pending), as a daemon if the constructor asked
 * for it, and hands each task to that worker. The delayed variant instead posts new d(this,
 * pending) on a main-looper handler.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;

//提交task到后台工作线程执行，同时提供通过主线程handler延时post task的能力
public class b_2 {
    volatile b$b e;
    private b$a a;
    Handler b = null;
    private final boolean d;
    volatile boolean c = false;

    public b_2() {
        this(false);
    }

    public b_2(boolean daemon) {
        b = new c(this, Looper.getMainLooper());
        this.d = daemon;
    }

    /**
     * Being synchronized makes concurrent first calls create and start only one worker.
     */
    public synchronized void a(b$b pending) {
        if (a == null) {
            this.a = new b$a(this);
            a.setDaemon(d);
            a.start();
        }
        a.a(pending);
    }

    public void a(final b$b pending, long ms) {
        b.postDelayed(new d(this, pending), ms);
    }
}
