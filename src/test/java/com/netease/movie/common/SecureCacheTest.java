package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.common.image_loader.LocalImageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;

/**
 * Text the app caches on local storage in secure mode is stored encrypted and reads back as it
 * was written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureCacheTest {

    @Test
    public void secureTextIsStoredEncryptedAndReadsBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new java.io.File(LocalImageManager.path).mkdirs();
        String json = "[{\"id\":\"110000\",\"name\":\"北京市\"}]";

        assertEquals(LocalImageManager.SUCCESS, LocalImageManager.saveString(json, "city.json", true));

        File file = new File(LocalImageManager.path + "city.json");
        byte[] stored = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(stored);
        in.close();
        assertFalse(new String(stored, "utf-8").contains("北京"));
        assertEquals(json, LocalImageManager.readLocalStr("city.json"));
    }
}
