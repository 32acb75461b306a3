package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaInfoCorretActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The cinema info correction form: the text is required, a filled form is sent and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CinemaInfoCorrectTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private CinemaInfoCorretActivity open() {
        Intent intent = new Intent(env.app, CinemaInfoCorretActivity.class).putExtra("name", "星光影城(三里屯店)");
        return Robolectric.buildActivity(CinemaInfoCorretActivity.class, intent).setup().get();
    }

    @Test
    public void correctionIsSentAndTheFormCloses() throws Exception {
        final CinemaInfoCorretActivity screen = open();
        ((CheckBox) screen.findViewById(R.id.check_tel)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edit)).setText("电话已停用");
        TicketsEnv.findText(screen.getWindow().getDecorView(), "发送").performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertTrue(env.called("submitCinemaCorrect"));
        assertEquals("感谢您提供的信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsRefusedWithoutACall() throws Exception {
        CinemaInfoCorretActivity screen = open();
        ((CheckBox) screen.findViewById(R.id.check_name)).setChecked(true);
        TicketsEnv.findText(screen.getWindow().getDecorView(), "发送").performClick();
        assertEquals("请输入错误信息内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(env.called("submitCinemaCorrect"));
    }
}
