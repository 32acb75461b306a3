/*
 * Feeds a list view with two sections of comments, hot ones followed by new ones, handled as one
 * index range: positions below hotComments.size() map to hotComments and the rest map to
 * newComments. Each section has a parallel list of Boolean expand flags that every setter keeps
 * the same length as its comments. getView reads these flags to show a long body either clipped
 * with a show-more control or in full. Like taps go to LikeClickListener, which raises up counts
 * in both lists. VoteCache entries keyed by post id plus user id mark posts the current user has
 * liked and can raise the shown count.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.PostVO;
import com.netease.movie.view.CommentTextView;
import com.netease.movie.view.FloorView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class HotNewCommentAdapter extends BaseAdapter
{

    /**
     * Shared listener given to every like-click scale animation; it is built in the constructor
     * with this adapter.
     */
    NotifyAnimationListener animListener;
    Context context;
    /**
     * Hot section, occupying positions 0 to hotComments.size()-1; LikeClickListener also reads and
     * updates it directly.
     */
    ArrayList<PostVO> hotComments;
    /**
     * One flag per hot comment, in the same order; true means the full body is shown instead of
     * the clipped one.
     */
    private ArrayList<Boolean> hotExpanded = new ArrayList();
    private Handler handler;
    /**
     * New section: its rows come right after the hot ones, so position p maps to index p -
     * hotComments.size().
     */
    ArrayList<PostVO> newComments;
    private ArrayList<Boolean> newExpanded = new ArrayList();
    /**
     * Post ids as decimal strings. setHotComments empties this list, and setNewComments keeps only
     * the ids that match a hot comment.
     */
    private ArrayList<String> voteIds = new ArrayList();
    /**
     * Private and set only in the constructor, so getView always takes the hot layout and hot
     * label branches.
     */
    private boolean isHot;
    private String currentKey;
    /**
     * Never set to true here, so the hot header label always goes on position 0.
     */
    private boolean showHotHeader;

    /**
     * Static entry point for helper classes to mark row i as expanded through the shared position
     * mapping.
     */
    static void markExpanded(HotNewCommentAdapter adapter, int i)
    {
        adapter.setExpanded(i, true);
    }

    static boolean isLoggedIn()
    {
        return AppSession.getInstance().getUser().getLoginStatus();
    }

    public HotNewCommentAdapter(Context context)
    {
        isHot = true;
        currentKey = "";
        showHotHeader = false;
        animListener = new NotifyAnimationListener(this);
        this.context = context;
        newComments = new ArrayList();
        hotComments = new ArrayList();
    }

    public final void addVoteId(String s)
    {
        voteIds.add(s);
    }

    /**
     * Returns the adapter's own list, so callers see and can change the live contents.
     */
    public final ArrayList<String> getVoteIds()
    {
        return voteIds;
    }

    /**
     * Handed to each FloorView when a row with floors is bound; it stays null until this is
     * called.
     */
    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Linear scan that turns each hot post id into a string and compares it with s; setNewComments
     * uses it to keep the vote ids of hot comments.
     */
    private boolean isHotVoteId(String s)
    {
        for (PostVO postvo : hotComments)
        {
            if ((new StringBuilder()).append(postvo.getPost_id()).toString().equals(s))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the hot section and gives each item a false flag. Every vote id is dropped, not
     * only those of the old hot comments. A null or empty list leaves the section empty.
     */
    public final void setHotComments(ArrayList<PostVO> arraylist)
    {
        for (PostVO postvo : hotComments)
        {
            try
            {
                // Removes the id by value; the catch only prints the trace, so the loop goes on to
                // the next comment.
                voteIds.remove((new StringBuilder()).append(postvo.getPost_id()).toString());
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        hotComments.clear();
        hotExpanded.clear();
        voteIds.clear();
        if (arraylist != null && arraylist.size() > 0)
        {
            hotComments.addAll(arraylist);
            for (int i = 0; i < arraylist.size(); i++)
            {
                hotExpanded.add(Boolean.valueOf(false));
            }

        }
        // Invalidating tells attached views the old data is gone, so rows rebind from scratch.
        notifyDataSetInvalidated();
    }

    /**
     * Inserts the post at the top of the new section and a false flag at index 0, so the flags
     * stay aligned. A null post only triggers the refresh.
     */
    public final void addNewComment(PostVO postvo)
    {
        if (postvo != null)
        {
            newComments.add(0, postvo);
            newExpanded.add(0, Boolean.valueOf(false));
        }
        notifyDataSetInvalidated();
    }

    public final void setNewComments(ArrayList<PostVO> arraylist)
    {
        for (PostVO postvo : newComments)
        {
            try
            {
                voteIds.remove((new StringBuilder()).append(postvo.getPost_id()).toString());
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        newComments.clear();
        newExpanded.clear();
        // newComments is empty by now, so this loop visits every vote id and removes each one that
        // is not a hot comment's id. For ids ["5","9"] with hot post 9, only "9" remains. Going
        // from the end keeps the remaining indexes valid while removing.
        for (int i = voteIds.size() - 1; i >= newComments.size(); i--)
        {
            if (!isHotVoteId(voteIds.get(i)))
            {
                voteIds.remove(i);
            }
        }

        // Adds the posts with one false flag each, so newExpanded matches newComments in length.
        if (arraylist != null && !arraylist.isEmpty())
        {
            newComments.addAll(arraylist);
            for (int j = 0; j < arraylist.size(); j++)
            {
                newExpanded.add(Boolean.valueOf(false));
            }

        }
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount()
    {
        // With 3 hot and 4 new comments the list shows 7 rows.
        return hotComments.size() + newComments.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // With 3 hot comments, position 2 gives hotComments[2] and position 5 gives
        // newComments[2]; positions outside both sections give null.
        if (i >= 0 && i < hotComments.size())
        {
            return hotComments.get(i);
        }
        if (i - hotComments.size() >= 0 && i < getCount())
        {
            return newComments.get(i - hotComments.size());
        } else
        {
            return null;
        }
    }

    /**
     * Uses the same position mapping as getItem; positions outside both sections are ignored
     * silently.
     */
    final void setExpanded(int i, boolean flag)
    {
        if (i >= 0 && i < hotComments.size())
        {
            hotExpanded.set(i, Boolean.valueOf(flag));
            return;
        }
        if (i - hotComments.size() >= 0 && i < getCount())
        {
            newExpanded.set(i - hotComments.size(), Boolean.valueOf(flag));
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        final CommentViewHolder holder1;
        // A new row is inflated only when no recycled view is given; a recycled view carries its
        // CommentViewHolder as its tag.
        if (view == null)
        {
            // Both layouts bind the same set of views; only the detail layout also binds
            // badgeIcon.
            if (isHot)
            {
                holder1 = new CommentViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_comment_list, null);
                holder1.nameView = (TextView)view.findViewById(R.id.nick_name);
                holder1.timeView = (TextView)view.findViewById(R.id.movie_comment_title);
                holder1.countView = (TextView)view.findViewById(R.id.date);
                holder1.contentView = (CommentTextView)view.findViewById(R.id.movie_comment_message);
                holder1.replyContentView = (CommentTextView)view.findViewById(R.id.movie_comment_message_all);
                holder1.quoteLayout = (LinearLayout)view.findViewById(R.id.btn_show_more);
                holder1.replyLayout = (LinearLayout)view.findViewById(R.id.layout_nick_area);
                holder1.avatarView = (ImageView)view.findViewById(R.id.user_head);
                holder1.replyNameView = (TextView)view.findViewById(R.id.tv_ding);
                holder1.likeIcon = (ImageView)view.findViewById(R.id.img_ding);
                holder1.replyTimeView = (TextView)view.findViewById(R.id.tv_cai);
                holder1.replyIcon = (ImageView)view.findViewById(R.id.img_cai);
                holder1.floorLayout = (RelativeLayout)view.findViewById(R.id.layout_title);
                holder1.floorText = (TextView)view.findViewById(R.id.tv_title);
                holder1.floorView = (FloorView)view.findViewById(R.id.sub_floors);
                view.setTag(holder1);
            } else
            {
                holder1 = new CommentViewHolder(this);
                view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_comment_list_detail, null);
                holder1.nameView = (TextView)view.findViewById(R.id.nick_name);
                holder1.timeView = (TextView)view.findViewById(R.id.movie_comment_title);
                holder1.countView = (TextView)view.findViewById(R.id.date);
                holder1.contentView = (CommentTextView)view.findViewById(R.id.movie_comment_message);
                holder1.replyContentView = (CommentTextView)view.findViewById(R.id.movie_comment_message_all);
                holder1.quoteLayout = (LinearLayout)view.findViewById(R.id.btn_show_more);
                holder1.replyLayout = (LinearLayout)view.findViewById(R.id.layout_nick_area);
                holder1.avatarView = (ImageView)view.findViewById(R.id.user_head);
                holder1.replyNameView = (TextView)view.findViewById(R.id.tv_ding);
                holder1.likeIcon = (ImageView)view.findViewById(R.id.img_ding);
                holder1.replyTimeView = (TextView)view.findViewById(R.id.tv_cai);
                holder1.replyIcon = (ImageView)view.findViewById(R.id.img_cai);
                holder1.floorLayout = (RelativeLayout)view.findViewById(R.id.layout_title);
                holder1.floorText = (TextView)view.findViewById(R.id.tv_title);
                holder1.floorView = (FloorView)view.findViewById(R.id.sub_floors);
                holder1.badgeIcon = (ImageView)view.findViewById(R.id.imgMovieDetailAdapterPadding);
                view.setTag(holder1);
            }
        } else
        {
            holder1 = (CommentViewHolder)view.getTag();
        }
        // Hidden first because a recycled row may still show a header from its previous position.
        holder1.floorLayout.setVisibility(View.GONE);
        // Position 0 starts the hot section and position hotComments.size() starts the new one, so
        // only these rows get a header label. With no hot comments both checks hit position 0 and
        // the second label wins.
        if (position == 0 && !showHotHeader)
        {
            holder1.floorLayout.setVisibility(View.VISIBLE);
            holder1.floorText.setText("最热评论");
        }
        if (position == hotComments.size())
        {
            holder1.floorLayout.setVisibility(View.VISIBLE);
            holder1.floorText.setText("最新评论");
        }
        final PostVO comment = (PostVO)getItem(position);
        // Detail style adds a suffix to the count and shows the suffix alone at zero. Hot style
        // shows the bare number and hides it at zero or below.
        if (!isHot)
        {
            holder1.replyNameView.setText((new StringBuilder()).append(comment.getUp_count()).append("顶").toString());
            holder1.replyNameView.setVisibility(View.VISIBLE);
            if (comment.getUp_count() <= 0)
            {
                holder1.replyNameView.setText("顶");
            }
        } else
        {
            holder1.replyNameView.setText((new StringBuilder()).append(comment.getUp_count()).toString());
            holder1.replyNameView.setVisibility(View.VISIBLE);
            if (comment.getUp_count() <= 0)
            {
                holder1.replyNameView.setVisibility(View.INVISIBLE);
            }
        }
        // The post is stored as the icon's tag because LikeClickListener reads it back from the
        // clicked view.
        holder1.likeIcon.setTag(comment);
        holder1.likeIcon.setOnClickListener(new LikeClickListener(this, comment));
        if (isHot)
        {
            // Reply floors are shown only when the post has a build list. The type is "h" for hot
            // positions and "l" otherwise, and the more-than-ten flag is set when the build level
            // is above 9.
            if (comment.getBuild_list().size() > 0)
            {
                holder1.floorView.setVisibility(View.VISIBLE);
                holder1.floorView.setList(comment.getBuild_list());
                holder1.floorView.setPostId(comment.getPost_id());
                holder1.floorView.setAdapter(this, position);
                holder1.floorView.setHandler(handler);
                holder1.floorView.setLast_bodyString(comment.getBody());
                if (position < hotComments.size())
                {
                    holder1.floorView.setType("h");
                } else
                {
                    holder1.floorView.setType("l");
                }
                if (comment.getBuild_level() > 9)
                {
                    holder1.floorView.setMoreTen(true);
                } else
                {
                    holder1.floorView.setMoreTen(false);
                }
                holder1.floorView.setBoundDrawer(context.getResources().getDrawable(R.drawable.bound));
                holder1.floorView.init();
            } else
            {
                holder1.floorView.setVisibility(View.GONE);
            }
        } else
        {
            holder1.floorView.setVisibility(View.GONE);
            holder1.likeIcon.setVisibility(View.GONE);
            // In detail style the first row also hides badgeIcon, a view bound only by the detail
            // layout.
            if (position == 0)
            {
                holder1.badgeIcon.setVisibility(View.GONE);
            }
        }
        // The cache key is the post id followed by the user id, so post 42 and user u1 give
        // "42u1". An entry under that key marks the post as liked by this user.
        String userId = AccountManager.getInstance().getUserId();
        if (VoteCache.getInstance().get((new StringBuilder()).append(comment.getPost_id()).append(userId).toString()) != null)
        {
            holder1.likeIcon.setImageResource(R.drawable.icon_ding_f);
            int i = Integer.parseInt((String)VoteCache.getInstance().get((new StringBuilder()).append(comment.getPost_id()).append(userId).toString()));
            // The cached count replaces the shown count only when it is larger: a cache value of 8
            // against an up count of 7 shows 8.
            if (i > comment.getUp_count())
            {
                if (!isHot)
                {
                    holder1.replyNameView.setText((new StringBuilder()).append(i).append("顶").toString());
                } else
                {
                    holder1.replyNameView.setText((new StringBuilder()).append(i).toString());
                    holder1.replyNameView.setVisibility(View.VISIBLE);
                }
            }
            holder1.replyIcon.setImageResource(R.drawable.icon_cai);
        } else
        {
            holder1.likeIcon.setImageResource(R.drawable.icon_ding);
            holder1.replyIcon.setImageResource(R.drawable.icon_cai);
        }
        if (comment != null)
        {
            holder1.timeView.setVisibility(View.GONE);
            holder1.replyLayout.setVisibility(View.VISIBLE);
            // An empty nickname falls back to a fixed placeholder name.
            if (StringUtils.isEmpty(comment.getNickname()))
            {
                holder1.nameView.setText("匿名用户");
            } else
            {
                holder1.nameView.setText(comment.getNickname());
            }
            if (StringUtils.isEmpty(comment.getDate()))
            {
                holder1.countView.setText("");
            } else
            {
                holder1.countView.setText(comment.getDate());
            }
            // Both text views get the same formatted body; contentView is the clipped form and
            // replyContentView the full form, and visibility picks which one shows.
            if (StringUtils.isEmpty(comment.getBody()))
            {
                holder1.contentView.setText("");
                holder1.replyContentView.setText("");
            } else
            {
                holder1.contentView.setText(StringUtils.formatText(comment.getBody()));
                holder1.replyContentView.setText(StringUtils.formatText(comment.getBody()));
            }
            // Only bodies that overflow get the show-more control. The stored flag for this
            // position picks the expanded or collapsed state, and writing it back keeps the flag
            // list in step with the screen.
            if (holder1.replyContentView.isOverFlowed(StringUtils.formatText(comment.getBody())))
            {
                boolean flag;
                if (position >= 0 && position < hotComments.size())
                {
                    flag = ((Boolean)hotExpanded.get(position)).booleanValue();
                } else
                if (position - hotComments.size() >= 0 && position < getCount())
                {
                    flag = ((Boolean)newExpanded.get(position - hotComments.size())).booleanValue();
                } else
                {
                    flag = false;
                }
                if (flag)
                {
                    holder1.quoteLayout.setVisibility(View.GONE);
                    holder1.replyContentView.setVisibility(View.VISIBLE);
                    holder1.contentView.setVisibility(View.GONE);
                    setExpanded(position, true);
                } else
                {
                    holder1.quoteLayout.setVisibility(View.VISIBLE);
                    holder1.replyContentView.setVisibility(View.GONE);
                    holder1.contentView.setVisibility(View.VISIBLE);
                    setExpanded(position, false);
                }
            } else
            {
                // Short bodies always show in contentView, and their flag is reset to false.
                holder1.quoteLayout.setVisibility(View.GONE);
                holder1.replyContentView.setVisibility(View.GONE);
                holder1.contentView.setVisibility(View.VISIBLE);
                setExpanded(position, false);
            }
            // Both text views are stored on the show-more view under two tag keys. A new listener
            // holding this position is set on each bind, because rows are recycled.
            holder1.quoteLayout.setTag(R.id.tag_multi_seat, holder1.contentView);
            holder1.quoteLayout.setTag(R.id.tag_type, holder1.replyContentView);
            holder1.quoteLayout.setOnClickListener(new SeatTagClickListener(this, position));
            // Picasso loads the avatar into the reused ImageView and shows the default head image
            // while loading.
            Picasso.with(context).load(comment.getHead_url()).placeholder(R.drawable.head_portrait).into(holder1.avatarView);
        }
        return view;
    }

}
