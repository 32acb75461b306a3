package com.netease.movie.start;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the activities of a tab host under Robolectric, which cannot launch an embedded activity
 * through ActivityThread: each id's activity is built once with the group's activity as its parent,
 * brought to started, and its window handed to the TabHost. As the framework's manager does, the
 * current activity is resumed while the group is, a switch pauses the old one and resumes the new
 * one, and the group's pause and resume pause and resume the current one.
 */
@Implements(LocalActivityManager.class)
public class RealLocalActivityManager {

    @RealObject
    private LocalActivityManager realManager;

    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    private String currentId;
    private boolean resumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = started.get(id);
        if (controller == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).create();
            Shadows.shadowOf(controller.get()).setParent(ReflectionHelpers.<Activity>getField(realManager, "mParent"));
            controller.start().postCreate(null);
            started.put(id, controller);
        }
        if (resumed && !id.equals(currentId)) {
            if (currentId != null) {
                started.get(currentId).pause();
            }
            controller.resume();
        }
        currentId = id;
        return controller.get().getWindow();
    }

    @Implementation
    protected void dispatchResume() {
        resumed = true;
        if (currentId != null) {
            started.get(currentId).resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        resumed = false;
        if (currentId != null) {
            started.get(currentId).pause();
        }
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : started.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = started.get(id);
        return controller == null ? null : controller.get();
    }
}
