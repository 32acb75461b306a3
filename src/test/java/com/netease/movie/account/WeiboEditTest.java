package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weibo edit screen, opened as the share API opens it: it counts what may still be written
 * and tells how far a long text goes over.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboEditTest {

    @Test
    public void countsTheWordsLeftAndOver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboContentEditActivity.class);
        intent.putExtra("weibo_type", 1);
        intent.putExtra("share_type", 6);
        intent.putExtra("share_content", "好电影");
        intent.putExtra("jump_url", "http://127.0.0.1/m/1");
        intent.putExtra("showResult", true);
        WeiboContentEditActivity screen = Robolectric.buildActivity(WeiboContentEditActivity.class, intent).setup().get();
        EditText content = (EditText) screen.findViewById(R.id.weibo_content);
        TextView remain = (TextView) screen.findViewById(R.id.tx_reamin);

        content.setText("星河彼岸");
        assertEquals("还可以输入126个字", remain.getText().toString());

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 135; i++) {
            longText.append('字');
        }
        content.setText(longText);
        assertEquals("已超出5个字", remain.getText().toString());
        assertTrue(!screen.isFinishing());
    }
}
