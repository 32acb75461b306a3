/*
 * Shows a list of long movie comments passed in as a JSON array in the "data" intent extra, and
 * finishes the activity if deserialization yields null. TopCommentAdapter binds each MovieComment
 * to a recycled row. When more than one comment is listed, each message can be folded to MAX_LINE
 * lines or expanded. The fold state lives in each comment's isFoldered flag, which
 * ShowMoreListener toggles before asking the list to rebind, so it survives row recycling. Avatars
 * load through Picasso and are cropped round by RoundTransformation.
 */
package com.netease.movie.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.json.JsonSerializer;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.adapter.MovieCommentAdapter;
import com.netease.movie.document.MovieComment;
import com.netease.movie.mm.CameraUtil;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class TopCommentActivity extends BaseActivity {

    private ListView listView;
    private TopCommentAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_activity_top_comments);
        setTitle("精彩长评");
        hideLeftButton();
        hideRightButton();
        listView = (ListView) findViewById(R.id.list);
        adapter = new TopCommentAdapter(this);
        String json = getIntent().getStringExtra("data");
        // A null result makes the activity finish below, while an empty array still shows an empty
        // list.
        MovieComment[] arr = JsonSerializer.getInstance().deserialize(json, MovieComment[].class);
        if (arr != null) {
            adapter.setListItems(arr);
            listView.setAdapter(adapter);
        }else{
            finish();
        }
        
        // Logs the analytics event on every creation, even when finish was called just above,
        // because finish does not return early.
        MobileAnalysis.getInstance().addEvent("po", "long_comment");
    }
    
    private class TopCommentAdapter extends BaseAdapter{

        /**
         * Line limit for a folded message. Folding applies only when the list holds more than one
         * comment.
         */
        public static final int MAX_LINE = 5;
        private Context mContext;
        private ArrayList<MovieComment> mCommentList;
        /**
         * One listener is shared by every row, and it finds its comment through the clicked view's
         * tag.
         */
        private ShowMoreListener showMoreListener = new ShowMoreListener();

        public TopCommentAdapter(Context context) {
            this.mContext = context;
            this.mCommentList = new ArrayList<MovieComment>();
        }

        /**
         * Replaces the list contents with the array's items; null or empty input leaves the list
         * empty.
         */
        public void setListItems(MovieComment[] list) {
            this.mCommentList.clear();
            if (list != null && list.length > 0) {
                for (MovieComment incomingCinemas : list) {
                    this.mCommentList.add(incomingCinemas);
                }
            }
            this.notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return this.mCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // 复用convertView
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating with the parent and false gives the row the parent's layout params
                // without attaching it. The ViewHolder keeps the lookups on the row's tag so reuse
                // skips findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_top_comment_list, parent, false);
                viewHolder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                viewHolder.title = (TextView) convertView.findViewById(R.id.movie_comment_title);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.movie_comment_message = (TextView) convertView.findViewById(R.id.movie_comment_message);
                viewHolder.showMore = (ImageView) convertView.findViewById(R.id.btn_show_more);
                viewHolder.layout_nick_area = (LinearLayout) convertView.findViewById(R.id.layout_nick_area);
                viewHolder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
                viewHolder.layout_vote = (LinearLayout) convertView.findViewById(R.id.layout_vote);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MovieComment item = (MovieComment) getItem(position);
            if (item != null) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(item.getSubject());
                viewHolder.layout_nick_area.setVisibility(View.VISIBLE);
                if (Tools.isEmpty(item.getNickName())) {
                    viewHolder.nickName.setText("匿名用户");
                } else {
                    viewHolder.nickName.setText(item.getNickName());
                }
                if(Tools.isEmpty(item.getCreateTimeStr())){
                    viewHolder.date.setText("");
                }else {
                    viewHolder.date.setText(MovieCommentAdapter.changeDate(item.getCreateTimeStr()));
                }
                // Each bind first resets max lines, arrow visibility and listeners, because a
                // recycled row may still hold another comment's state.
                viewHolder.movie_comment_message.setMaxLines(Integer.MAX_VALUE);
                viewHolder.showMore.setVisibility(View.VISIBLE);
                viewHolder.showMore.setOnClickListener(showMoreListener);
                viewHolder.movie_comment_message.setOnClickListener(showMoreListener);
                // The vote area is always hidden in this list.
                viewHolder.layout_vote.setVisibility(View.GONE);
                
                // The tags give ShowMoreListener the comment to toggle, whichever of the two views
                // is tapped.
                viewHolder.showMore.setTag(item);
                viewHolder.movie_comment_message.setTag(item);
                
                if (Tools.isEmpty(item.getMessage())) {
                    viewHolder.movie_comment_message.setText("");
                } else {
                    // With a single comment, the full text shows and the arrow is hidden.
                    // Otherwise isFoldered picks between MAX_LINE lines with a down arrow and
                    // unlimited lines with an up arrow.
                    if(this.getCount() > 1){
                        if(item.isFoldered){
                            viewHolder.movie_comment_message.setMaxLines(MAX_LINE);
                            viewHolder.showMore.setImageResource(R.drawable.icon_arrow_down_2);
                        }else{
                            viewHolder.showMore.setImageResource(R.drawable.icon_arrow_up_2);
                            viewHolder.movie_comment_message.setMaxLines(Integer.MAX_VALUE);
                        }
                    }else{
                        viewHolder.showMore.setVisibility(View.GONE);
                    }
                    viewHolder.movie_comment_message.setText(item.getMessage());
                    // Asks the message view to re-measure after its max-lines value changed.
                    viewHolder.movie_comment_message.requestLayout();
                }
                // Picasso shows the default head icon while loading and crops the result through
                // RoundTransformation.
                Picasso.with(mContext).load(item.getSmallHeadUrl()).placeholder(R.drawable.icon_head_default).transform(new RoundTransformation()).into(viewHolder.user_head);
            }
            return convertView;
        }
        
        private class ShowMoreListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                // Only views tagged with a MovieComment react. notifyDataSetChanged rebinds the
                // visible rows so that getView applies the new fold state.
                Object tag = v.getTag();
                if(tag != null && tag instanceof MovieComment){
                    MovieComment item = (MovieComment)tag;
                    item.isFoldered = !item.isFoldered;
                    notifyDataSetChanged();
                }
            }
        }
        
        class ViewHolder {
            public ImageView user_head;
            public LinearLayout layout_vote;
            public ImageView showMore;
            public TextView movie_comment_message;
            public LinearLayout layout_nick_area;
            public TextView title;
            public TextView nickName;
            public TextView date;
        }
    }
    /**
     * Crops Picasso's decoded avatar bitmap through CameraUtil.toRoundBitmap.
     */
    public static class RoundTransformation  implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            return CameraUtil.toRoundBitmap(source);
        }

        @Override
        public String key() {
            return "round()";
        }
    }
    
}
