/*
 * Shows the stills passed in as a JSON array in a grid with a fixed title. A click on a view
 * tagged with a still opens StillDetailActivity at that still's index with the whole list as JSON,
 * then finishes this screen. The back area only finishes the screen.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StillListItemClickListener;
import unnamed.StillListAdapter;
import unnamed.JsonHelper;

public class StillListActivity extends Activity implements View.OnClickListener {
    private GridView gridView;
    private StillListAdapter adapter;
    /**
     * Created empty and refilled in place, so getStills always returns this same list object.
     */
    private ArrayList<MovieListItem.Stills> stills = new ArrayList<MovieListItem.Stills>();

    ImageView leftButton;
    ImageView rightButton;
    private TextView titleText;
    private LinearLayout leftLayout;
    private Button rightTextButton;

    // Accessors used by the helper adapter and listener
    public static StillListAdapter getStillAdapter(StillListActivity activity) {
        return activity.adapter;
    }

    public static ArrayList getStills(StillListActivity activity) {
        // Returns the live list, not a copy.
        return activity.stills;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_still);
        gridView = (GridView) findViewById(R.id.grid);
        adapter = new StillListAdapter(this, (byte) 0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new StillListItemClickListener(this));

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTextColor(Color.WHITE);
        findViewById(R.id.layout_title).setBackgroundColor(Color.BLACK);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        titleText.getPaint().setFakeBoldText(true);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        rightButton = (ImageView) findViewById(R.id.btn_right);
        rightTextButton = (Button) findViewById(R.id.tx_btn_right);
        leftLayout = (LinearLayout) findViewById(R.id.btn_left_layout);
        leftLayout.setOnClickListener(this);

        if (titleText != null) {
            titleText.setText("精彩剧照");
        }
        // A missing or bad extra is swallowed, which leaves the list empty.
        try {
            String data = getIntent().getStringExtra("mStillsList");
            MovieListItem.Stills[] s = JsonHelper.getInstance().fromJson(data, MovieListItem.Stills[].class);
            // A null array also leaves the list empty.
            if (s != null) {
                this.stills.clear();
                this.stills.addAll(Arrays.asList(s));
            }

        } catch (Exception e) {
        }

        if (stills == null) {
            finish();
            return;
        }else{
            // 精彩剧照
            MobileAnalysis.getInstance().addEvent("po", "movie_photo_list");
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views whose tag is a Stills object open the detail screen.
        if (tag instanceof MovieListItem.Stills) {
            MovieListItem.Stills still = (MovieListItem.Stills) tag;
            Intent intent = new Intent(this, StillDetailActivity.class);
            // indexOf finds the tagged still in this list, and the detail screen starts at that
            // index.
            intent.putExtra("position", stills.indexOf(still));
            intent.putExtra("isNeedOritation", true);
            intent.putExtra("mStillsList", JsonHelper.getInstance().toJson(stills));
            startActivity(intent);
            // This screen finishes too, so the list and detail screens replace each other instead
            // of stacking.
            this.finish();
        } else if (v == leftLayout) {
            this.finish();
        }

    }

}
