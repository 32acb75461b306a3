package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.async_http.AsyncTaskEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A task runs its background step through the worker and future, reports through the handler on
 * the main thread, and refuses a second execute with the message for its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncTaskStatusTest {

    static class WaitingTask extends AsyncTaskEx<String, Integer, String> {
        final CountDownLatch release = new CountDownLatch(1);
        String posted;
        boolean cancelled;

        @Override
        protected String doInBackground(String... params) {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return "interrupted";
            }
            return params[0] + "!";
        }

        @Override
        protected void onPostExecute(String result) {
            posted = result;
        }

        @Override
        protected void onCancelled() {
            cancelled = true;
        }
    }

    private static void waitFor(AsyncTaskEx<?, ?, ?> task) throws Exception {
        for (int i = 0; i < 200 && task.getStatus() != AsyncTaskEx.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void secondExecuteSaysRunningThenExecuted() throws Exception {
        WaitingTask task = new WaitingTask();
        task.execute("go");
        try {
            task.execute("again");
            fail("a running task must not start twice");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("already running"));
        }
        task.release.countDown();
        waitFor(task);
        assertEquals("go!", task.posted);
        try {
            task.execute("again");
            fail("a finished task must not start again");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("already been executed"));
        }
    }

    @Test
    public void cancelledTaskReportsCancelNotResult() throws Exception {
        WaitingTask task = new WaitingTask();
        task.execute("go");
        assertTrue(task.cancel(true));
        for (int i = 0; i < 200 && !task.cancelled; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.cancelled);
        assertFalse("go!".equals(task.posted));
    }
}
