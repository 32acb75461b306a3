/*
 * Feeds one list view with hot comments followed by latest comments in a single position space:
 * positions below the hot count index mHotCommentList, and the rest are offset into mCommentList.
 * Two Boolean lists, index-aligned with those lists, record whether each row shows its full text,
 * and setHotItems, setListItems and setListItem rebuild them in step with the data. getView picks
 * one of two layouts by isFloorVisible and then binds section headers, the like count, nested
 * floors, collapsed or full text, and the avatar. A like click raises the counts locally, animates
 * the icon and sends CommOperRequest. On success it stores the new count in a shared like map
 * keyed by post id plus cached token, which getView reads to show liked rows.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.TopCommentActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.CommentDataContext;
import com.netease.movie.document.PostVO;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.CommOperRequest;
import com.netease.movie.view.CommentTextView;
import com.netease.movie.view.CommentToast;
import com.netease.movie.view.FloorView;
import com.netease.urs.auth.URSAuth;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**   
 * @Description: 评论列表
 */

public class MovieCommentAdapter extends BaseAdapter {

    public static final int MAX_LINE = 3;
    private ArrayList<PostVO> mCommentList;
    private ArrayList<PostVO> mHotCommentList;
    /**
     * One flag per hot comment, aligned by index with mHotCommentList. True means the full text is
     * shown instead of the collapsed view.
     */
    private ArrayList<Boolean> isExpandHotList = new ArrayList<Boolean>();
    /**
     * One flag per latest comment, aligned by index with mCommentList, with the same meaning as
     * the hot flags.
     */
    private ArrayList<Boolean> isExpandLatestList = new ArrayList<Boolean>();
    /**
     * Post ids, as strings, whose floor view is expanded. They are added through setIsFloorExpand
     * and handed out through getIsFloorExpandList.
     */
    private ArrayList<String> isFloorExpandLatestList = new ArrayList<String>();

    private Handler handler;
    private Context mContext;
    //控制楼层是否显示
    private boolean isFloorVisible = true;

    private String movieId = "";
    /**
     * When true, position 0 gets no hot-comments header.
     */
    private boolean isDetail = false;

    public MovieCommentAdapter(Context context) {
        mContext = context;
        mCommentList = new ArrayList<PostVO>();
        mHotCommentList = new ArrayList<PostVO>();
    }

    public MovieCommentAdapter(Context context, boolean isDetail) {
        mContext = context;
        this.isDetail = isDetail;
        mCommentList = new ArrayList<PostVO>();
        mHotCommentList = new ArrayList<PostVO>();
    }

    /**
     * Appends without checking, so the same id can be added more than once.
     */
    public void setIsFloorExpand(String post_id) {
        isFloorExpandLatestList.add(post_id);
    }

    public ArrayList<String> getIsFloorExpandList() {
        return isFloorExpandLatestList;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setFloorVisile(boolean isVisible) {
        isFloorVisible = isVisible;
    }

    /**
     * Removes each old hot post id from the floor list and then clears that list entirely, so
     * expanded-floor ids of both sections are dropped. Every new hot row starts collapsed.
     */
    public void setHotItems(ArrayList<PostVO> list) {
        //清除楼层展开列表
        for (PostVO post : mHotCommentList) {
            try {
                // The "" + concatenation makes this a String argument, so List.remove removes by
                // value rather than by index.
                isFloorExpandLatestList.remove("" + post.getPost_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mHotCommentList.clear();
        isExpandHotList.clear();
        isFloorExpandLatestList.clear();
        if (list != null && list.size() > 0) {
            mHotCommentList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                isExpandHotList.add(false);
            }
        }
        notifyDataSetInvalidated();
    }

    /**
     * Inserts the comment at the top and a collapsed flag at index 0 in the same step, keeping the
     * flag list aligned with the comments. The list is invalidated even when the comment is null.
     */
    public void setListItem(PostVO comment) {
        if (comment != null) {
            mCommentList.add(0, comment);
            isExpandLatestList.add(0, false);
        }
        notifyDataSetInvalidated();
    }

    /**
     * Rebuilds the latest section from the given list, and each new row starts collapsed. The hot
     * section and its flags are untouched.
     */
    public void setListItems(ArrayList<PostVO> list) {
        //清除楼层展开列表
        for (PostVO post : mCommentList) {
            try {
                // The String argument selects remove by value, as in setHotItems.
                isFloorExpandLatestList.remove("" + post.getPost_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mCommentList.clear();
        isExpandLatestList.clear();

        for (int i = isFloorExpandLatestList.size() - 1; i >= mCommentList.size(); i--) {
            if (!isHotPostId(isFloorExpandLatestList.get(i))) {
                isFloorExpandLatestList.remove(i);
            }
        }

        if (list != null && !list.isEmpty()) {
            mCommentList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                isExpandLatestList.add(false);
            }
        }
        notifyDataSetInvalidated();
    }


    private boolean isHotPostId(String postId) {
        for (PostVO post : mHotCommentList) {
            if (("" + post.getPost_id()).equals(postId)) {
                return true;
            }
        }
        return false;
    }

    private void revertVote(PostVO comment) {
        for (PostVO co : mHotCommentList) {
            if (co.getPost_id() == comment.getPost_id() && co.isHas_vote()) {
                co.setUp_count(co.getUp_count() - 1);
                co.setHas_vote(false);
            }
        }
        for (PostVO co : mCommentList) {
            if (co.getPost_id() == comment.getPost_id() && co.isHas_vote()) {
                co.setUp_count(co.getUp_count() - 1);
                co.setHas_vote(false);
            }
        }
    }

    @Override
    public int getCount() {
        // Hot rows come first, then latest rows. For example, 2 hot and 5 latest give 7 rows:
        // positions 0 to 1 are hot and 2 to 6 are latest.
        return mHotCommentList.size() + mCommentList.size();
    }

    private boolean checkLoginStatus() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // Decides which success toast a like shows: the points text for logged-in users or a login
        // hint otherwise.
        return userInfo.getLoginStatus();
    }

    @Override
    public Object getItem(int position) {
        // With 2 hot comments, position 1 returns hot item 1, position 4 returns latest item 2,
        // and a position at or past getCount returns null.
        if (position >= 0 && position < mHotCommentList.size()) {
            return mHotCommentList.get(position);
        } else if (position - mHotCommentList.size() >= 0 && position < getCount()) {
            return mCommentList.get(position - mHotCommentList.size());
        } else {
            return null;
        }
    }


    /**
     * Uses the same split as getItem, so a row's flag sits at the same index as its post.
     * Out-of-range positions read as collapsed.
     */
    private boolean getIsExpand(int position) {
        if (position >= 0 && position < mHotCommentList.size()) {
            return isExpandHotList.get(position);
        } else if (position - mHotCommentList.size() >= 0 && position < getCount()) {
            return isExpandLatestList.get(position - mHotCommentList.size());
        } else {
            return false;
        }
    }

    private void setIsExpand(int position, boolean isexpand) {
        // Out-of-range positions are ignored, so nothing is written for them.
        if (position >= 0 && position < mHotCommentList.size()) {
            isExpandHotList.set(position, isexpand);
        } else if (position - mHotCommentList.size() >= 0 && position < getCount()) {
            isExpandLatestList.set(position - mHotCommentList.size(), isexpand);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A reused row keeps the layout it was first inflated with, so isFloorVisible has to be
        // settled before rows are created.
        if (convertView == null) {
            //电影详情评论列表
            if (isFloorVisible) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_comment_list, null);
                viewHolder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                viewHolder.title = (TextView) convertView.findViewById(R.id.movie_comment_title);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.movie_comment_message = (CommentTextView) convertView.findViewById(R.id.movie_comment_message);
                viewHolder.movie_comment_message_all = (CommentTextView) convertView.findViewById(R.id.movie_comment_message_all);

                viewHolder.showMore = (LinearLayout) convertView.findViewById(R.id.btn_show_more);
                viewHolder.layout_nick_area = (LinearLayout) convertView.findViewById(R.id.layout_nick_area);
                viewHolder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
                viewHolder.tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
                viewHolder.img_ding = (ImageView) convertView.findViewById(R.id.img_ding);

                viewHolder.tv_cai = (TextView) convertView.findViewById(R.id.tv_cai);
                viewHolder.img_cai = (ImageView) convertView.findViewById(R.id.img_cai);

                viewHolder.ly_title = (RelativeLayout) convertView.findViewById(R.id.layout_title);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                viewHolder.mFloorView = (FloorView) convertView.findViewById(R.id.sub_floors);

                convertView.setTag(viewHolder);
            }
            //电影详情内部影评列表
            else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_comment_list_detail, null);
                viewHolder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                viewHolder.title = (TextView) convertView.findViewById(R.id.movie_comment_title);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.movie_comment_message = (CommentTextView) convertView.findViewById(R.id.movie_comment_message);
                viewHolder.movie_comment_message_all = (CommentTextView) convertView.findViewById(R.id.movie_comment_message_all);

                viewHolder.showMore = (LinearLayout) convertView.findViewById(R.id.btn_show_more);
                viewHolder.layout_nick_area = (LinearLayout) convertView.findViewById(R.id.layout_nick_area);
                viewHolder.user_head = (ImageView) convertView.findViewById(R.id.user_head);

                viewHolder.tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
                viewHolder.img_ding = (ImageView) convertView.findViewById(R.id.img_ding);

                viewHolder.tv_cai = (TextView) convertView.findViewById(R.id.tv_cai);
                viewHolder.img_cai = (ImageView) convertView.findViewById(R.id.img_cai);

                viewHolder.ly_title = (RelativeLayout) convertView.findViewById(R.id.layout_title);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.mFloorView = (FloorView) convertView.findViewById(R.id.sub_floors);

                // Only the detail layout's holder gets this padding image. The floor branch leaves
                // it null, and the image is touched only when isFloorVisible is false.
                viewHolder.imgMovieDetailAdapterPadding = (ImageView) convertView.findViewById(R.id.imgMovieDetailAdapterPadding);

                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        //设置外部布局
        viewHolder.ly_title.setVisibility(View.GONE);
        // Recycled rows may carry a header from another position, so every row hides it first.
        // Position 0 then shows the hot header unless isDetail is set.
        if (position == 0 && !isDetail) {
            viewHolder.ly_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText("最热评论");
        }

        // The first latest row sits at index hotSize. With no hot comments that is position 0, so
        // the latest header replaces the hot one.
        if (position == mHotCommentList.size()) {
            viewHolder.ly_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText("最新评论");
        }

        //获取当前行的影评对象
        final PostVO item = (PostVO) getItem(position);

        //点赞数
        if (!isFloorVisible) {
            // The detail layout shows the count followed by 顶, or just 顶 when the count is zero or
            // less. The floor layout shows the bare number and turns it INVISIBLE at zero or less,
            // which keeps its space in the row.
            viewHolder.tv_ding.setText(item.getUp_count() + "顶");
            viewHolder.tv_ding.setVisibility(View.VISIBLE);

            if (item.getUp_count() <= 0) {
                viewHolder.tv_ding.setText("顶");
            }

        } else {
            viewHolder.tv_ding.setText("" + item.getUp_count());
            viewHolder.tv_ding.setVisibility(View.VISIBLE);

            if (item.getUp_count() <= 0) {
                viewHolder.tv_ding.setVisibility(View.INVISIBLE);
            }

        }

        // Tags the icon with the current post so the click handler can check that it still holds a
        // PostVO.
        viewHolder.img_ding.setTag(item);
        viewHolder.img_ding.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                final Object tag = v.getTag();
                if (tag == null || !(tag instanceof PostVO)) {
                    return;
                }

                String loginId = URSAuth.getInstance().getCachedToken();
                // The like map key is the post id joined with the cached token, so likes are
                // tracked per post and per login. An existing entry means the post is already
                // liked, and a toast says so.
                if (CommentDataContext.getCommentLikeMap().get(item.getPost_id() + loginId) == null) {
                    // Votes are only sent when the context is AllCommentActivity. Elsewhere a
                    // click on an unliked post does nothing.
                    if (mContext instanceof AllCommentActivity) {

                        final PostVO comment = (PostVO) tag;

                        //已经投过赞后，不能够再投
                        if (!comment.isHas_vote()) {
                            // Raises the count and sets has_vote on every entry with this post id
                            // in both lists, because the same post can sit in both sections.
                            // has_vote makes a second click skip this block.
                            for (PostVO co : mHotCommentList) {
                                if (co.getPost_id() == comment.getPost_id()) {
                                    co.setUp_count(co.getUp_count() + 1);
                                    co.setHas_vote(true);
                                }
                            }
                            for (PostVO co : mCommentList) {
                                if (co.getPost_id() == comment.getPost_id()) {
                                    co.setUp_count(co.getUp_count() + 1);
                                    co.setHas_vote(true);
                                }
                            }


                            //添加动画效果
                            ScaleAnimation ani = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            // Scales the icon to 1.2 times and back, each way taking 100 ms
                            // through the single reverse repeat. aniListener refreshes the list
                            // when the animation ends.
                            ani.setAnimationListener(aniListener);
                            ani.setRepeatCount(1);
                            ani.setRepeatMode(Animation.REVERSE);
                            ani.setDuration(100);
                            // The filled icon is set after a 1000 ms delay, once the animation has
                            // finished.
                            v.startAnimation(ani);

                            //设置顶的图标
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((ImageView) v).setImageResource(R.drawable.icon_ding_f);
                                }
                            }, 1000);

                            //数据通知
                            CommOperRequest request = new CommOperRequest(String.valueOf(comment.getPost_id()));
                            // The local counts were raised before this request. Only a successful
                            // LikeResponse records the like in the shared map, so getView shows
                            // the liked icon only after success.
                            request.StartRequest(new RequestCallback() {

                                @Override
                                public void onRequestComplete(NetworkResponse response) {

                                    if (response != null && response instanceof CommOperRequest.LikeResponse && response.isSuccess()) {
                                        CommOperRequest.LikeResponse res = (CommOperRequest.LikeResponse) response;
                                        // score is the points the like earned. Zero gives a plain
                                        // success toast, a positive score adds the score image and
                                        // "+score", and logged-out users get a hint about earning
                                        // points.
                                        int score = res.getScore();
                                        if (checkLoginStatus()) {
                                            if (score == 0) {
                                                CommentToast.makeText(mContext, "顶贴成功", 2).show();
                                            } else {
                                                CommentToast.makeText(mContext, R.drawable.comment_toast_score, "顶贴成功" + "  +" + score, 2).show();
                                            }

                                        } else {
                                            CommentToast.makeText(mContext, "顶贴成功" + "  登录顶贴有积分哦", 2).show();
                                        }

                                        setLike(comment);
                                    } else {
                                        Toast.makeText(mContext, R.string.error_fail_to_get_comments, 2).show();
                                        revertVote(comment);
                                    }

                                    // Redraws after both outcomes so the current counts appear.
                                    notifyDataSetChanged();


                                }
                            });
                        }
                    }

                } else {
                    Toast.makeText(mContext, "您已经点过赞了！", 2).show();
                }
            }

            /**
             * 点赞共享数据
             */
            public void setLike(PostVO comment) {
                String loginId = URSAuth.getInstance().getCachedToken();
                // Stores the new up count as a string under the same id-plus-token key that
                // onClick and getView check.
                CommentDataContext.getCommentLikeMap().put(item.getPost_id() + loginId, String.valueOf(comment.getUp_count()));
            }

        });

        if (isFloorVisible) {
            // Floors are drawn only when the post has build entries. Otherwise the floor view is
            // hidden, which also clears it on recycled rows.
            if (item.getBuild_list().size() > 0) {
                viewHolder.mFloorView.setVisibility(View.VISIBLE);

                viewHolder.mFloorView.setList(item.getBuild_list());
                viewHolder.mFloorView.setPostId(item.getPost_id());
                // Gives the floor view this adapter and the row position so it can act on the
                // adapter for this row.
                viewHolder.mFloorView.setAdapter(this, position);
                viewHolder.mFloorView.setHandler(handler);
                viewHolder.mFloorView.setLast_bodyString(item.getBody());
                // Hot rows are typed "h" and latest rows "l".
                if (position < mHotCommentList.size()) {
                    viewHolder.mFloorView.setType("h");
                } else {
                    viewHolder.mFloorView.setType("l");
                }
                // A build_level above 9 turns on moreTen: 10 gives true and 9 gives false.
                if (item.getBuild_level() > 9) {
                    viewHolder.mFloorView.setMoreTen(true);
                } else {
                    viewHolder.mFloorView.setMoreTen(false);
                }
                viewHolder.mFloorView.setBoundDrawer(mContext.getResources().getDrawable(R.drawable.bound));
                // init runs after all the setters, so it sees this row's full configuration.
                viewHolder.mFloorView.init();

            } else {
                viewHolder.mFloorView.setVisibility(View.GONE);
            }

        } else {
            viewHolder.mFloorView.setVisibility(View.GONE);
            //不显示楼层时，隐藏顶的icon
            viewHolder.img_ding.setVisibility(View.GONE);

            // Only the first row hides the padding image.
            if (position == 0) {
                viewHolder.imgMovieDetailAdapterPadding.setVisibility(View.GONE);
            }
        }

        String loginId = URSAuth.getInstance().getCachedToken();
        // A liked post shows the filled icon. When the stored count is above the server's up_count
        // it replaces the displayed number: stored 6 and server 5 shows 6, so a fresh like stays
        // visible until the server reports it.
        if (CommentDataContext.getCommentLikeMap().get(item.getPost_id() + loginId) != null) {
            viewHolder.img_ding.setImageResource(R.drawable.icon_ding_f);

            // The stored value is always a string written by setLike, so it parses as an int.
            int like_num = Integer.parseInt(CommentDataContext.getCommentLikeMap().get(item.getPost_id() + loginId));
            int server_like_num = item.getUp_count();
            if (like_num > server_like_num) {
                if (!isFloorVisible) {
                    viewHolder.tv_ding.setText(like_num + "顶");
                } else {
                    viewHolder.tv_ding.setText("" + like_num);
                    viewHolder.tv_ding.setVisibility(View.VISIBLE);
                }

            }

            viewHolder.img_cai.setImageResource(R.drawable.icon_cai);
        } else {
            viewHolder.img_ding.setImageResource(R.drawable.icon_ding);
            viewHolder.img_cai.setImageResource(R.drawable.icon_cai);
        }
        //设置评论列表内部布局
        if (item != null) {
            // Hides the movie title, shows the nickname area, and shows an anonymous-user label
            // for an empty nickname.
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.layout_nick_area.setVisibility(View.VISIBLE);

            if (Tools.isEmpty(item.getNickname())) {
                viewHolder.nickName.setText("匿名用户");
            } else {
                viewHolder.nickName.setText(item.getNickname());
            }

            if (Tools.isEmpty(item.getDate())) {
                viewHolder.date.setText("");
            } else {
                viewHolder.date.setText(item.getDate());
            }

            if (Tools.isEmpty(item.getBody())) {
                viewHolder.movie_comment_message.setText("");
                viewHolder.movie_comment_message_all.setText("");
            } else {
                // Both views get the same filtered body: one is the collapsed version and the
                // other the full version.
                viewHolder.movie_comment_message.setText(Tools.filterChineseDot(item.getBody()));
                viewHolder.movie_comment_message_all.setText(Tools.filterChineseDot(item.getBody()));

            }

            //根据评论的内容长度来设置是否显示待点击的放大以及处理显示问题
            if (viewHolder.movie_comment_message_all.isOverFlowed(Tools.filterChineseDot(item.getBody()))) {
                // isOverFlowed on the full-text view decides whether collapsing applies at all. A
                // long body shows the full view if the row's flag is set, and otherwise the
                // truncated view plus the show-more button. A short body always shows the
                // truncated view without a button and resets the flag to false.
                if (getIsExpand(position)) {
                    viewHolder.showMore.setVisibility(View.GONE);
                    viewHolder.movie_comment_message_all.setVisibility(View.VISIBLE);
                    viewHolder.movie_comment_message.setVisibility(View.GONE);
                    setIsExpand(position, true);
                } else {
                    viewHolder.showMore.setVisibility(View.VISIBLE);
                    viewHolder.movie_comment_message_all.setVisibility(View.GONE);
                    viewHolder.movie_comment_message.setVisibility(View.VISIBLE);
                    setIsExpand(position, false);
                }
            } else {
                viewHolder.showMore.setVisibility(View.GONE);
                viewHolder.movie_comment_message_all.setVisibility(View.GONE);
                viewHolder.movie_comment_message.setVisibility(View.VISIBLE);
                setIsExpand(position, false);
            }


            // Both text views are stored as tags, so the listener acts on this row's views even
            // after the holder is rebound.
            viewHolder.showMore.setTag(R.id.tag_multi_seat, viewHolder.movie_comment_message);
            viewHolder.showMore.setTag(R.id.tag_type, viewHolder.movie_comment_message_all);
            viewHolder.showMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView messageTextView = (TextView) v.getTag(R.id.tag_multi_seat);
                    TextView messageTextView_all = (TextView) v.getTag(R.id.tag_type);

                    messageTextView.setVisibility(View.GONE);
                    messageTextView_all.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    // Records the expansion so the row shows its full text again when it is
                    // recycled and rebound.
                    setIsExpand(position, true);
                    v.requestLayout();
                }
            });
            // Loads the avatar through Picasso with a default head placeholder and a round
            // transformation.
            Picasso.with(mContext).load(item.getHead_url()).placeholder(R.drawable.icon_head_default).transform(new TopCommentActivity.RoundTransformation()).into(viewHolder.user_head);
        }

        return convertView;
    }


    /**
     * Redraws the list once the like animation ends, so the raised count appears after the icon
     * settles.
     */
    class ClickAniListener implements Animation.AnimationListener {

        public void onAnimationEnd(Animation animation) {

            notifyDataSetChanged();
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {

        }
    }


    /**
     * One listener shared by every like animation of this adapter.
     */
    ClickAniListener aniListener = new ClickAniListener();

    class ViewHolder {
        public TextView nickName;//用户的昵称
        public TextView title;//电影的名称
        public TextView date;//评论的日期
        public CommentTextView movie_comment_message_all;//全部显示
        public CommentTextView movie_comment_message;//只显示3行
        public LinearLayout showMore;//按钮（显示更多，只有评论内容设置了最大显示行数时才会出现）
        public LinearLayout layout_nick_area;
        public ImageView user_head;//用户的头像
        public TextView tv_ding;//顶得数字
        public ImageView img_ding;//顶得图标
        public TextView tv_cai;//踩得数字
        public ImageView img_cai;//踩得图标

        public RelativeLayout ly_title;
        public TextView tv_title;

        public FloorView mFloorView;

        public ImageView imgMovieDetailAdapterPadding;
    }

    /**
     * 转换日期格式（与接口的格式不同，需要转换一下）
     *
     * @param dateStr
     * @return
     */
    public static String changeDate(String dateStr) {
        if (Tools.isEmpty(dateStr)) {
            return "";
        }
        // Parses the request's yyyy年MM月dd日 pattern and reformats it as yy/MM/dd with a two-digit
        // year. Empty input returns an empty string, and input that does not parse returns null.
        SimpleDateFormat sdfOfRequest = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        SimpleDateFormat sdfOfView = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
        Date date = null;
        try {
            date = sdfOfRequest.parse(dateStr);
            dateStr = sdfOfView.format(date);
        } catch (Exception e) {
            return null;
        }

        return dateStr;
    }
}
