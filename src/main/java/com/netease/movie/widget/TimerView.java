/*
 * Shows a running time in a TextView, formatted by the DateFormat passed to start. start cancels
 * any earlier timer and schedules a TimerTickTask at once and then every 1000 ms. Helper task
 * classes reach the handler, the refresh runnable and the tick logic through the static accessors,
 * and tick sets the text or calls onTimerComplete. stop and completion both go through
 * cancelTimer, which nulls the timer so repeated calls do nothing.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import android.util.Log;

import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.OnTimerCompleteListener;
import unnamed.TimerTickTask;
import unnamed.TimerRefreshTask;

public class TimerView extends TextView {

    /**
     * Milliseconds left in count-down mode; a limit on elapsed time otherwise.
     */
    private long duration;

    /**
     * Set by start; only the count-up branch of tick reads it.
     */
    private long startTime;

    private boolean countDown;

    private Timer timer;

    private TimerTask timerTask;

    private Handler handler;

    private DateFormat dateFormat;

    /**
     * Each view gets its own refresh runnable, bound to it at construction.
     */
    private Runnable tickRunnable = new TimerRefreshTask(this);

    private OnTimerCompleteListener completeListener;

    public static Runnable getTickRunnable(TimerView view) {
        return view.tickRunnable;
    }

    public static Handler getTickHandler(TimerView view) {
        return view.handler;
    }

    // Updates the displayed time once per tick, or reports completion.
    public static void tick(TimerView view) {
        if (view.countDown) {
            // Counting down subtracts a fixed 1000 per tick, not real elapsed time. Once duration
            // goes negative, the timer is cancelled and onTimerComplete is called once.
            view.duration -= 1000;

            // The first tick fires at once, so start(3000) shows 2000, 1000 and 0, then completes
            // on the fourth tick. new Date(ms) is formatted as an instant, so hour fields follow
            // the format's time zone.
            if (view.duration >= 0) {
                view.setText(view.dateFormat.format(new Date(view.duration)));
            } else if(null != view.completeListener){
                view.cancelTimer();
                view.handler.removeCallbacks(view.tickRunnable);
                view.completeListener.onTimerComplete();
            } else {
                Log.d("TimerView", "No OnTimerCompleteListener registered");
            }
        } else {
            long passed = System.currentTimeMillis() - view.startTime;
            if (passed < view.duration) {
                view.setText(view.dateFormat.format(new Date(passed)));
            } else if(null != view.completeListener){
                view.completeListener.onTimerComplete();
            } else {
                Log.d("TimerView", "No OnTimerCompleteListener registered");
            }
        }
    }

    public TimerView(Context context) {
        super(context);
        initHandler();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler();
    }

    public final void setOnTimerCompleteListener(OnTimerCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Cancelling first keeps only one timer running when start is called again.
     */
    public final void start(long duration, DateFormat format) {
        this.countDown = true;
        this.duration = duration;
        this.dateFormat = format;

        cancelTimer();
        startTime = System.currentTimeMillis();

        timer = new Timer();
        timerTask = new TimerTickTask(this);
        timer.schedule(timerTask, 0, 1000);
    }

    public final void stop() {
        cancelTimer();
    }

    /**
     * Cancels and purges the timer and its task, then nulls both so a second call is a no-op.
     */
    private void cancelTimer() {
        if (null != timer) {
            // clean timer
            timer.cancel();
            timer.purge();
            timerTask.cancel();

            timer = null;
            timerTask = null;
        }
    }
}
