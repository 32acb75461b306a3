package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.PluginTranslucentActivity;
import com.netease.movie.plugin.impl.PluginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The plugin dialog, opened as PluginUtils opens it for a plugin to install: it shows the offer,
 * and a download on the apkplug stand-in (which can get no plugin) ends with a download error.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDialogTest {

    @Test
    public void installOfferEndsInADownloadErrorOnTheStandIn() {
        assertTrue(PluginUtils.getBundleManagerService() != null);
        PluginUtils.showDialog(PluginUtils.PLUGIN_FEEDBACK, "安装插件", "插件大小 1.00M", "1.00M", false, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PluginTranslucentActivity.class.getName(), intent.getComponent().getClassName());

        PluginTranslucentActivity screen = Robolectric.buildActivity(PluginTranslucentActivity.class, intent).setup().get();
        View content = PluginTranslucentActivity.getDialog().findViewById(R.id.textView1);
        assertEquals("插件大小 1.00M", ((TextView) content).getText().toString());
        assertTrue(PluginTranslucentActivity.getDialog().isShowing());

        PluginTranslucentActivity.getDialog().findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PluginTranslucentActivity.getDialog().isShowing());
        assertEquals(screen.getString(R.string.dowload_error), ShadowToast.getTextOfLatestToast());
    }
}
