/*
 * Backs an expandable comment list with pinned headers. Each group has a title in groupTitles and
 * a post list in childPosts at the same index, and each child row shows one post with its avatar,
 * nickname, linked text, counts and either a share-page card or an image grid. createHolder builds
 * recycled rows and attaches their click listeners once. getChildView rebinds them on every call
 * and tags the clickable views with a Point of group and child index, which the listeners use to
 * look the post up in childPosts. An empty group still shows one row, either a retry row or a
 * hint, so setLoadStatus must be called before such a group renders, and setListView must be
 * called before expandAllGroups.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.comment.CropSquareTransformation;
import com.netease.movie.comment.Image;
import com.netease.movie.comment.LinkInfo;
import com.netease.movie.comment.PicassoTools;
import com.netease.movie.comment.Post;
import com.netease.movie.comment.Tools;
import com.netease.movie.plugin.impl.PluginUtils;
import com.netease.movie.view.PinnedHeaderExpandableListView;
import com.netease.movie.widget.IntroView;
import com.squareup.picasso.NetworkPolicy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommentAdapter extends BaseExpandableListAdapter {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Matches an inline link tag of the form <@ ... href="url">label</@>. Group 1 is the URL and
     * group 2 the visible label, and the lazy quantifiers keep two tags in one text from merging
     * into one match.
     */
    private static Pattern linkPattern = Pattern.compile("<@[\\s\\S]+?href=\"(.*?)\"[\\s]*?>(.*?)</@>");
    /**
     * Holds the post lists per group, kept in step with groupTitles by index. The avatar and like
     * listeners read it directly, using the Point tags set in getChildView.
     */
    ArrayList<ArrayList<Post>> childPosts = new ArrayList<ArrayList<Post>>();
    Context context;
    private String headerDesc;
    private String headerTitle;
    private ArrayList<String> groupTitles = new ArrayList<String>();
    private boolean expandable = true;
    /**
     * Hint text for an empty group, indexed by group position, so only groups 0 and 1 have a hint.
     */
    private int[] emptyHintResIds = {R.string.no_hot_comment, R.string.no_latest_comment};
    private View.OnClickListener shareClickListener;
    private View.OnClickListener retryClickListener;
    private CommentListState loadStatus;
    private PinnedHeaderExpandableListView listView;

    private View.OnClickListener avatarClickListener = new CommentAvatarClickListener(this);

    /**
     * Set to true by CommentLikeClickListener after it sends a like request for a signed-in user.
     * While it is true, a tap on a like icon only shows a toast.
     */
    boolean likeInProgress = false;
    private View.OnClickListener likeClickListener;
    private ClickThrottle commentClickListener = new ClickThrottle(new PostDetailClickListener(this));
    private View.OnClickListener imageClickListener;
    private int singleImageSize;
    /**
     * Side of one square image-grid cell: a quarter of the width left after the 54 offset.
     */
    private int imageCellSize;
    protected LayoutInflater inflater;
    int sdkVersion;
    /**
     * Compared against 450 when the cell for a single image is sized.
     */
    private int contentWidth;

    public CommentAdapter(Context ctx, int availableWidth) {
        likeClickListener = new CommentLikeClickListener(this);
        imageClickListener = new PostImageClickListener(this);
        // Worked example: if availableWidth is 1080 and Tools.getPixelByDip(ctx, 54) returns 162,
        // then contentWidth is 1080 - 162 - 36 = 882, and imageCellSize below is 918 / 4 = 229
        // after integer division.
        contentWidth = availableWidth - Tools.getPixelByDip(ctx, 54) - 36;
        singleImageSize = (int) ((float) (availableWidth - Tools.getPixelByDip(ctx, 54)) * 0.7F);
        imageCellSize = (availableWidth - Tools.getPixelByDip(ctx, 54)) / 4;
        try {
            // Build.VERSION.SDK is a string. If it fails to parse, sdkVersion becomes -1, and the
            // like listener then skips its animation because it requires a value above 10.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception exception) {
            sdkVersion = -1;
        }
        context = ctx;
        inflater = LayoutInflater.from(ctx).cloneInContext(ctx);
    }

    /**
     * The share listener is attached only in createHolder, so calling this after rows exist does
     * not reach the share buttons of rows already built.
     */
    public final void setHeader(String title, String desc, View.OnClickListener onclicklistener) {
        headerTitle = title;
        headerDesc = desc;
        shareClickListener = onclicklistener;
    }

    /**
     * Valid only for groups that have posts. The placeholder child of an empty group has no entry
     * here.
     */
    public final Object getChild(int i, int j) {
        return childPosts.get(i).get(j);
    }

    /**
     * Ids are plain child positions, which is why hasStableIds reports false.
     */
    public final long getChildId(int i, int j) {
        return (long) j;
    }

    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup) {
        EmptyViewHolder emptyHolder;
        // An empty group draws its single placeholder row. It uses the retry layout when
        // loadStatus.loadState is 2 and the group's hint otherwise. These rows are inflated fresh
        // on every call and never reuse convertView.
        if (childPosts.get(i).size() == 0) {
            if (loadStatus.loadState == 2) {
                view = inflater.inflate(R.layout.movie_detail_connect_error_item, viewgroup, false);
                ErrorViewHolder errorHolder = new ErrorViewHolder(this, (byte) 0);
                errorHolder.retryButton = (Button) view.findViewById(R.id.comment_connect_error);
                // The retry button gets whatever listener setRetryListener last stored.
                errorHolder.retryButton.setOnClickListener(retryClickListener);
            } else {
                view = inflater.inflate(R.layout.movie_detail_no_comment_item, viewgroup, false);
                emptyHolder = new EmptyViewHolder(this, (byte) 0);
                emptyHolder.hintText = (TextView) view.findViewById(R.id.textNoCommentDes);
                emptyHolder.hintText.setText(context.getResources().getString(emptyHintResIds[i]));
            }
        } else {
            Post post = childPosts.get(i).get(j);
            PostViewHolder holder;
            // A recycled view may be a placeholder layout, which never gets a PostViewHolder tag.
            // A null tag or a failed cast therefore leads to a freshly inflated post row.
            if (view == null) {
                view = inflater.inflate(R.layout.comment_board_post_item, viewgroup, false);
                holder = createHolder(view);
                view.setTag(holder);
            } else {
                try {
                    holder = (PostViewHolder) view.getTag();
                    if (holder == null) {
                        view = inflater.inflate(R.layout.comment_board_post_item, viewgroup, false);
                        holder = createHolder(view);
                        view.setTag(holder);
                    }
                } catch (Exception e) {
                    view = inflater.inflate(R.layout.comment_board_post_item, viewgroup, false);
                    holder = createHolder(view);
                    view.setTag(holder);
                }
            }
            // With no avatar URL, the default avatar drawable (resolved by name through
            // PluginUtils) is loaded directly. Otherwise that drawable is the placeholder while
            // the URL loads.
            if (TextUtils.isEmpty(post.getAvatarUrl())) {
                PicassoTools.getPicasso(context).load(PluginUtils.convertToHostDrawableId(context, "user_avatar")).into(holder.avatar);
            } else {
                PicassoTools.getPicasso(context).load(post.getAvatarUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "user_avatar")).into(holder.avatar);
            }
            String s = post.getNickName();
            // A nickname longer than 8 characters is cut to its first 8 and marked with **. For
            // example, "abcdefghij" becomes "abcdefgh**".
            if (s.length() > 8) {
                s = s.substring(0, 8) + "**";
            }
            holder.nickname.setText(s);
            if (!TextUtils.isEmpty(post.getText())) {
                // parseLinks splits the text into plain and link segments for the IntroView.
                ArrayList arraylist = parseLinks(post.getText());
                holder.textContent.setLinks(arraylist);
                holder.textContent.setVisibility(View.VISIBLE);
            } else {
                holder.textContent.setVisibility(View.GONE);
            }
            // The share button carries the Post itself, while the other controls carry a Point.
            holder.shareButton.setTag(childPosts.get(i).get(j));
            Tools.updatePostCreateTime(context, post.getCreateTime(), holder.createTime);
            // A count above 9999 shows as 9999+. Zero or less shows a fixed label instead of a
            // number, and anything else shows the number itself.
            if (post.getLikeCount() > 9999) {
                holder.likeCount.setText("9999+");
            } else if (post.getLikeCount() <= 0) {
                holder.likeCount.setText("\u8D5E");
            } else {
                holder.likeCount.setText((new StringBuilder()).append("").append(post.getLikeCount()).toString());
            }
            if (post.amILike()) {
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
            } else {
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_notlike));
            }
            // Point(group, child) lets CommentLikeClickListener find this post in childPosts.
            holder.likeCount.setTag(new Point(i, j));
            holder.likeIcon.setTag(new Point(i, j));
            if (post.getCommentCount() > 9999) {
                holder.commentCount.setText("9999+");
            } else if (post.getCommentCount() <= 0) {
                holder.commentCount.setText("\u8BC4\u8BBA");
            } else {
                holder.commentCount.setText((new StringBuilder()).append("").append(post.getCommentCount()).toString());
            }
            // The spacer shows only under the last post of a group, and never under the final
            // group. For example, with two groups it appears only under the last post of group 0.
            if (j == childPosts.get(i).size() - 1 && i != groupTitles.size() - 1) {
                holder.intervalGroup.setVisibility(View.VISIBLE);
            } else {
                holder.intervalGroup.setVisibility(View.GONE);
            }
            // The comment count, avatar and nickname get the same Point so their listeners can
            // locate the post.
            holder.commentCount.setTag(new Point(i, j));
            holder.avatar.setTag(new Point(i, j));
            holder.nickname.setTag(new Point(i, j));
            // Type 1 is text only, 3 is a share-page card and 2 is an image grid. For any other
            // type, mediaContent keeps the visibility left by the recycled view.
            switch (post.getType()) {
                case 1:
                    holder.mediaContent.setVisibility(View.GONE);
                    break;

                case 3:
                    holder.mediaContent.setVisibility(View.VISIBLE);
                    holder.imageTable.setVisibility(View.GONE);
                    holder.sharePage.setVisibility(View.VISIBLE);
                    // Without a thumbnail URL, the default placeholder is loaded directly.
                    // Otherwise it is shown while the thumbnail loads.
                    if (!TextUtils.isEmpty(post.getSharePage().getThumbnailUrl())) {
                        PicassoTools.getPicasso(context).load(post.getSharePage().getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).into(holder.sharePageIcon);
                    } else {
                        PicassoTools.getPicasso(context).load(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).into(holder.sharePageIcon);
                    }
                    holder.sharePageText.setText(post.getSharePage().getText());
                    break;

                case 2:
                    holder.mediaContent.setVisibility(View.VISIBLE);
                    holder.imageTable.setVisibility(View.VISIBLE);
                    holder.sharePage.setVisibility(View.GONE);
                    List<Image> imageList = post.getImageList();
                    // A type-2 post with a null or empty image list hides the whole media area.
                    if (imageList == null || imageList.isEmpty()) {
                        holder.mediaContent.setVisibility(View.GONE);
                    } else {
                        int count = 0;
                        // A single image uses only cell 0. The other seven cells are GONE so the
                        // table shrinks around it.
                        if (imageList.size() == 1) {
                            for (int index = 1; index < holder.imageViews.size(); index++) {
                                
                                holder.imageViews.get(index).setVisibility(View.GONE);
                            }

                            ImageView imageCell = holder.imageViews.get(0);
                            Image image = (Image) post.getImageList().get(0);
                            imageCell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (contentWidth < 450) {
                                imageCell.setLayoutParams(new TableRow.LayoutParams(imageCellSize, imageCellSize));
                            } else {
                                imageCell.setLayoutParams(new TableRow.LayoutParams(imageCellSize, imageCellSize));
                            }
                            // tag_type holds the post's Point and tag_type2 the image index as a
                            // string ("0" here). Both reach the cell's click listener through the
                            // view.
                            imageCell.setTag(R.id.tag_type, new Point(i, j));
                            imageCell.setTag(R.id.tag_type2, "0");
                            // Without a thumbnail URL, the default placeholder is shown. When
                            // Tools.isLoadingPics is true, the thumbnail is fetched. Otherwise the
                            // original URL is requested with NetworkPolicy.OFFLINE, so Picasso
                            // uses only its cache and keeps the wifi placeholder when nothing is
                            // cached.
                            if (TextUtils.isEmpty(image.getThumbnailUrl())) {
                                PicassoTools.getPicasso(context).load(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).into(imageCell);
                            } else if (Tools.isLoadingPics(context)) {
                                PicassoTools.getPicasso(context).load(image.getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).into(imageCell);
                            } else {
                                PicassoTools.getPicasso(context).load(image.getOriginalUrl()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default_wifi")).into(imageCell);
                            }
                        } else if (imageList.size() <= 4) {
                            // Two to four images fill the first row; unused cells there become
                            // INVISIBLE so the row keeps its width, and second-row cells are GONE.
                            for (int index = 0; index < holder.imageViews.size(); index++) {
                                
                                if (index < post.getImageList().size()) {
                                    ImageView imageCell = holder.imageViews.get(index);
                                    imageCell.setVisibility(View.VISIBLE);
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(imageCellSize, imageCellSize);
                                    // A right margin of 24 spaces the cells apart within the row.
                                    layoutParams.setMargins(0, 0, 24, 0);
                                    imageCell.setLayoutParams(layoutParams);
                                    Image image = (Image) post.getImageList().get(index);
                                    imageCell.setTag(R.id.tag_type, new Point(i, j));
                                    // Stores the image's position in the post's list as a string,
                                    // e.g. "2" for the third cell.
                                    imageCell.setTag(R.id.tag_type2, (new StringBuilder()).append("").append(index).toString());
                                    // Uses the same three-way choice as the single-image case, but
                                    // always requests the thumbnail and crops it square with
                                    // CropSquareTransformation.
                                    if (TextUtils.isEmpty(image.getThumbnailUrl())) {
                                        PicassoTools.getPicasso(context).load(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).into(imageCell);
                                    } else if (Tools.isLoadingPics(context)) {
                                        PicassoTools.getPicasso(context).load(image.getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).transform(new CropSquareTransformation()).into(imageCell);
                                    } else {
                                        PicassoTools.getPicasso(context).load(image.getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default_wifi")).networkPolicy(NetworkPolicy.OFFLINE).transform(new CropSquareTransformation()).into(imageCell);
                                    }
                                } else {
                                    holder.imageViews.get(index).setVisibility(index < 4 ? View.INVISIBLE : View.GONE);
                                }
                            }

                        } else {
                            // The last cell of each row of four is left empty.
                            int size = 1;
                            // size is the current row, 1 or 2. Cell count shows image count - size
                            // + 1, which skips the reserved cell of the earlier row. Cells 0-2
                            // show images 0-2 and cells 4-6 show images 3-5, so at most six images
                            // appear. With 5 images, cell 6 maps to index 5 and is left INVISIBLE.
                            while (count < holder.imageViews.size()) {
                                ImageView imageCell = holder.imageViews.get(count);
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(imageCellSize, imageCellSize);
                                // Row-1 cells have no top margin and row-2 cells get 24. Cell 3 is
                                // sized as row 1 because size is incremented only after its params
                                // are set.
                                if (size == 1) {
                                    layoutParams.setMargins(0, 0, 24, 0);
                                } else {
                                    layoutParams.setMargins(0, 24, 24, 0);
                                }
                                imageCell.setLayoutParams(layoutParams);
                                // Cells 3 and 7 are the reserved end-of-row cells. Reaching one
                                // hides it and advances to the next row.
                                if (count == size * 4 - 1) {
                                    size++;
                                    imageCell.setVisibility(View.INVISIBLE);
                                } else if (count - size + 1 >= post.getImageList().size()) {
                                    imageCell.setVisibility(View.INVISIBLE);
                                } else {
                                    imageCell.setVisibility(View.VISIBLE);
                                    Image image = (Image) post.getImageList().get(count - size + 1);
                                    imageCell.setTag(R.id.tag_type, new Point(i, j));
                                    imageCell.setTag(R.id.tag_type2, (new StringBuilder()).append("").append(count - size + 1).toString());
                                    if (TextUtils.isEmpty(image.getThumbnailUrl())) {
                                        PicassoTools.getPicasso(context).load(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).into(imageCell);
                                    } else if (Tools.isLoadingPics(context)) {
                                        PicassoTools.getPicasso(context).load(image.getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default")).transform(new CropSquareTransformation()).into(imageCell);
                                    } else {
                                        PicassoTools.getPicasso(context).load(image.getThumbnailUrl()).placeholder(PluginUtils.convertToHostDrawableId(context, "place_holder_default_wifi")).networkPolicy(NetworkPolicy.OFFLINE).transform(new CropSquareTransformation()).into(imageCell);
                                    }
                                }
                                count++;
                            }
                        }
                    }
                    break;
            }
        }
        return view;
    }

    /**
     * Binds a new holder to a freshly inflated post row and attaches its click listeners. A
     * recycled row keeps these listeners and gets fresh tags from getChildView on each bind.
     */
    private PostViewHolder createHolder(View view) {
        PostViewHolder holder = new PostViewHolder((byte) 0);
        holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
        holder.nickname = (TextView) view.findViewById(R.id.user_nickname);
        holder.textContent = (IntroView) view.findViewById(R.id.text_content);
        holder.mediaContent = (LinearLayout) view.findViewById(R.id.media_content);
        holder.imageTable = (TableLayout) view.findViewById(R.id.image_list);
        holder.sharePage = (LinearLayout) view.findViewById(R.id.share_page);
        holder.sharePageIcon = (ImageView) view.findViewById(R.id.share_page_icon);
        holder.sharePageText = (TextView) view.findViewById(R.id.sharepage_text);
        holder.createTime = (TextView) view.findViewById(R.id.create_time);
        holder.shareButton = (ImageView) view.findViewById(R.id.share);
        holder.likeIcon = (ImageView) view.findViewById(R.id.IV_like_count_heart);
        holder.likeCount = (TextView) view.findViewById(R.id.like_count);
        holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
        holder.intervalGroup = (LinearLayout) view.findViewById(R.id.llIntervalGroup);
        holder.textContent.collapse();
        // Captures the share listener current at creation time. A later setHeader does not reach
        // this row.
        holder.shareButton.setOnClickListener(shareClickListener);
        holder.avatar.setOnClickListener(avatarClickListener);
        holder.likeIcon.setOnClickListener(likeClickListener);
        holder.nickname.setOnClickListener(avatarClickListener);
        holder.commentCount.setOnClickListener(commentClickListener);
        holder.imageViews = new ArrayList<ImageView>();
        holder.imageRows = new ArrayList<TableRow>();
        // Builds a grid of eight cells in two TableRows of four. A new row is created at index 0
        // and 4, and index / 4 selects the existing row for the others. Each cell shares
        // imageClickListener.
        for (int index = 0; index < 8; index++) {
            TableRow tabRow;
            if (index % 4 == 0) {
                tabRow = new TableRow(context);
                holder.imageRows.add(tabRow);
                holder.imageTable.addView(tabRow);
            } else {
                tabRow = holder.imageRows.get(index / 4);
            }
            ImageView imageView = new ImageView(context);
            imageView.setOnClickListener(imageClickListener);
            holder.imageViews.add(imageView);
            tabRow.addView(imageView);
        }
        return holder;
    }

    /**
     * An empty group still reports one child so that getChildView can draw its retry or hint row.
     */
    public final int getChildrenCount(int i) {
        if (childPosts.get(i).size() > 0) {
            return childPosts.get(i).size();
        }
        return 1;
    }

    /**
     * Returns the title of the group.
     */
    public final Object getGroup(int i) {
        return groupTitles.get(i);
    }

    /**
     * The group count comes from groupTitles. Each title needs a post list added at the same index
     * through addPostGroup, because getChildrenCount indexes childPosts by group position.
     */
    public final int getGroupCount() {
        return groupTitles.size();
    }

    public final long getGroupId(int i) {
        return (long) i;
    }

    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
        String s = groupTitles.get(i);
        GroupViewHolder groupHolder;
        if (view == null) {
            groupHolder = new GroupViewHolder(this, (byte) 0);
            // Inflates with a null parent, so the layout's root parameters are not resolved
            // against the list.
            view = inflater.inflate(R.layout.movie_comment_group, null);
            groupHolder.groupText = (TextView) view.findViewById(R.id.group);
            groupHolder.groupImage = (ImageView) view.findViewById(R.id.image);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) view.getTag();
        }
        groupHolder.groupText.setText(s);
        return view;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int i, int j) {
        return true;
    }

    /**
     * Copies the caller's list into a new ArrayList, so later changes to that list do not reach
     * the adapter. The Post objects themselves are shared.
     */
    public final void addPostGroup(ArrayList<Post> arraylist) {
        ArrayList group = new ArrayList();
        group.addAll(arraylist);
        childPosts.add(group);
    }

    /**
     * Returns the live list. Changes made through it alter what the adapter shows once the list is
     * refreshed.
     */
    public final ArrayList<ArrayList<Post>> getChildPosts() {
        return childPosts;
    }

    public final void addGroupTitle(String s) {
        groupTitles.add(s);
    }

    public final ArrayList<String> getGroupTitles() {
        return groupTitles;
    }

    private static ArrayList<LinkInfo> parseLinks(String text) {
        ArrayList<LinkInfo> arraylist = null;
        // Returns null for empty text. The only call in the shown code passes non-empty text.
        if (TextUtils.isEmpty(text)) {
            arraylist = null;
        } else {
            arraylist = new ArrayList<LinkInfo>();
            try {
                ArrayList<LinkInfo> atag_parse = new ArrayList<LinkInfo>();
                Matcher ma = linkPattern.matcher(text);
                int last_end = 0;
                StringBuilder purenumberSB = new StringBuilder();
                // First pass strips the tags. purenumberSB collects the text between matches plus
                // each label, and each link records where its label starts and ends in that
                // stripped text.
                while (ma.find()) {
                    int start_i = ma.start();
                    int end_i = ma.end();
                    CharSequence href_content = text.subSequence(last_end, start_i);
                    purenumberSB.append(href_content);
                    LinkInfo atag = new LinkInfo();
                    atag.setContent(ma.group(2));
                    atag.setUrl(ma.group(1));
                    atag.setType("WebUrl");
                    atag.setStartIndex(purenumberSB.length());
                    purenumberSB.append(atag.getContent());
                    atag.setEndIndex(purenumberSB.length());
                    atag_parse.add(atag);
                    last_end = end_i;
                }
                // Appends the text after the last match to complete the tag-free version.
                String purenumber = purenumberSB.append(text.subSequence(last_end, text.length())).toString();
                if (TextUtils.isEmpty(purenumber)) {
                    purenumber = text;
                }
                int tempstartpoint = 0;
                int atagEndIndex = 0;
                // Second pass adds a plain segment for any gap before each link, then the link
                // itself, and moves the cursor to that link's end.
                for (int linkIndex = 0; linkIndex < atag_parse.size(); linkIndex++) {
                    LinkInfo atag = atag_parse.get(linkIndex);
                    int atag_startlocation = atag.getStartIndex();
                    if (tempstartpoint != atag_startlocation) {
                        String contents = purenumber.substring(tempstartpoint, atag.getStartIndex());
                        LinkInfo normaltext = new LinkInfo();
                        normaltext.setContent(contents);
                        arraylist.add(normaltext);
                    }
                    arraylist.add(atag);
                    atagEndIndex = tempstartpoint = atag.getEndIndex();
                }
                // Adds trailing text after the last link. With no tags at all, atagEndIndex stays
                // 0, so the whole text becomes one plain segment.
                if (atagEndIndex < text.length()) {
                    String contents = purenumber.substring(atagEndIndex, purenumber.length());
                    LinkInfo normaltext = new LinkInfo();
                    normaltext.setContent(contents);
                    arraylist.add(normaltext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arraylist;
    }

    /**
     * Rebinds all rows and then expands every group.
     */
    public final void expandAllGroups() {
        notifyDataSetChanged();
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * A loadState of 2 makes an empty group show the retry row instead of its hint.
     */
    public final void setLoadStatus(CommentListState commentliststate) {
        loadStatus = commentliststate;
    }

    public final void setListView(PinnedHeaderExpandableListView pinnedheaderexpandablelistview) {
        listView = pinnedheaderexpandablelistview;
    }

    public final void setRetryListener(View.OnClickListener onclicklistener) {
        retryClickListener = onclicklistener;
    }
}
