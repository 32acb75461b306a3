package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.shakeactivity.ShakeActivity;

import unnamed.AccountManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The shake screen of an activity, against the server replacement: it loads the activity and
 * names it in its title; a signed-in user's shake draws, and with no chance left is refused; a prize
 * won is shared to the bound weibo when its share box is left ticked; a user
 * whose phone is not verified is first asked to verify it, a wrong code is refused and a right one
 * keeps the phone verified.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private MoviesEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MoviesEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void shakeScreenLoadsItsActivity() throws Exception {
        ShakeActivity screen = MoviesEnv.open(ShakeActivity.class,
                new Intent(env.app, ShakeActivity.class).putExtra("activityId", "1"));
        final TextView title = (TextView) screen.findViewById(R.id.tv_title);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "周三半价".equals(title.getText().toString());
            }
        });
    }

    @Test
    public void aUserWithNoVerifiedPhoneIsAskedToVerifyIt() throws Exception {
        MoviesScreensTest.signIn(env.server, "cinephile@mailhost.example", "film456");
        ShakeActivity screen = MoviesEnv.open(ShakeActivity.class,
                new Intent(env.app, ShakeActivity.class).putExtra("activityId", "1"));
        final TextView action = (TextView) screen.findViewById(R.id.action);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "验证手机，立即摇奖".equals(action.getText().toString());
            }
        });
    }

    /** Types the phone into the shake's phone dialog, asks for its code, then confirms the code given. */
    private static void verify(String code) throws InterruptedException {
        final Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13800000002");
        phone.findViewById(R.id.btn_getcode).performClick();
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return phone.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) phone.findViewById(R.id.edit_code)).setText(code);
        phone.findViewById(R.id.btn_commit).performClick();
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return !phone.isShowing();
            }
        });
    }

    @Test
    public void aWrongCodeIsRefusedAndARightOneIsKept() throws Exception {
        MoviesScreensTest.signIn(env.server, "cinephile@mailhost.example", "film456");
        Intent intent = new Intent(env.app, ShakeActivity.class).putExtra("activityId", "1");
        ShakeActivity screen = MoviesEnv.open(ShakeActivity.class, intent);
        final TextView action = (TextView) screen.findViewById(R.id.action);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "验证手机，立即摇奖".equals(action.getText().toString());
            }
        });
        verify("111111");
        assertEquals("绑定失败(验证码错误)", ShadowToast.getTextOfLatestToast());
        action.performClick();
        verify("246810");
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        // the phone is kept: the screen opened again is not asked for it
        final int asked = env.server.calls().size();
        final TextView again = (TextView) MoviesEnv.open(ShakeActivity.class, intent).findViewById(R.id.action);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return "验证手机，立即摇奖".equals(again.getText().toString())
                        || env.server.calls().subList(asked, env.server.calls().size()).toString().contains("yaoyiyao_check_auth");
            }
        });
        assertEquals(View.GONE, again.getVisibility());
    }

    private static TextView shownIn(final int id) throws InterruptedException {
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && ((TextView) d.findViewById(id)).getText().length() > 0;
            }
        });
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aShakeDrawsAndWithNoChanceLeftIsRefused() throws Exception {
        MoviesScreensTest.signIn(env.server);
        SensorManager sensors = (SensorManager) env.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final ShakeActivity screen = MoviesEnv.open(ShakeActivity.class,
                new Intent(env.app, ShakeActivity.class).putExtra("activityId", "1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return ((ListView) screen.findViewById(R.id.award_list)).getCount() == 1; // its prize
            }
        });
        SensorEventBuilder shake = SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 20f, 9.8f});
        shadowOf(sensors).sendSensorEventToListeners(shake.build());
        assertEquals("10元立减券", shownIn(R.id.award_name).getText().toString());

        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Thread.sleep(2100); // the screen takes one shake each two seconds
        shadowOf(sensors).sendSensorEventToListeners(shake.build());
        assertEquals("今天的机会都用掉啦！\n明天再来摇吧！", shownIn(R.id.no_award_hint1).getText().toString());
        int draws = 0;
        for (String call : env.server.calls()) {
            draws += call.contains("yaoyiyao_draw") ? 1 : 0;
        }
        assertEquals(1, draws);
    }

    @Test
    public void aWonPrizeIsSharedToTheBoundWeiboWhenItsBoxIsLeftTicked() throws Exception {
        MoviesScreensTest.signIn(env.server);
        AccountManager2.getInstance().saveToken(1, "weibo-token-moviefan", "weibo-secret-moviefan");
        SensorManager sensors = (SensorManager) env.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final ShakeActivity screen = MoviesEnv.open(ShakeActivity.class,
                new Intent(env.app, ShakeActivity.class).putExtra("activityId", "1"));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return ((ListView) screen.findViewById(R.id.award_list)).getCount() == 1;
            }
        });
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 20f, 9.8f}).build());
        assertEquals("10元立减券", shownIn(R.id.award_name).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.see_award).performClick();
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return env.server.weibo().statuses().size() == 1;
            }
        });
        assertTrue(((String) env.server.weibo().statuses().get(0).get("text")).contains("10元立减券"));
    }
}
