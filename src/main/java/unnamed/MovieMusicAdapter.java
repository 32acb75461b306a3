/*
 * Backs the soundtrack song list. setItems fills parallel lists of songs, per-row play states and
 * title-fit flags. getView binds each row: it picks the title size and width, builds the artist
 * text, and chooses a playing, paused or idle look from the static player state in
 * MovieMusicPlayer. Row taps go to ItemClickListener, and share taps go to ShareButtonListener,
 * which stores selectedItem. shareSong later builds the share text and link from that song and
 * either shares directly or renders a cover card through prepareShareImage. The constructor puts
 * its context and itself into static fields that the helper classes read.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.musicservice.MovieMusicPlayer;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.impl.ShareAPI;
import com.netease.movie.view.CustomTextView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

public final class MovieMusicAdapter extends BaseAdapter {

	// 保存OST中电影歌曲的信息(歌名,歌手,专辑等)
	ArrayList<MovieMusicItem> items = new ArrayList<MovieMusicItem>();
	// 保存对应歌曲的状态("play","pause","stop")
	ArrayList<String> states = new ArrayList<String>();
	/**
	 * Target of the codes that ItemClickListener sends; it is null by default, so taps send
	 * nothing until it is assigned.
	 */
	public static Handler messageHandler = null;
	/**
	 * Names the list this adapter shows; comparing it with MovieMusicPlayer.currentSource tells
	 * whether the player's playlist is this list.
	 */
	String source = "";
	/**
	 * Shared by every adapter and helper class, and overwritten by each constructor call together
	 * with instance.
	 */
	static Context context;
	private int index = 0;
	String movieName = "";
	String movieId;
	/**
	 * Song chosen by the last share tap; shareSong does nothing while it is null.
	 */
	MovieMusicItem selectedItem;
	/**
	 * The most recently constructed adapter; PlayerHandler refreshes this one.
	 */
	static MovieMusicAdapter instance = null;

	public MovieMusicAdapter(Context ctx) {
		context = ctx;
		instance = this;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// song.
		return index;
	}

	// 保存歌单对应项的标题文字是否全部可以显示,在向OST中添加歌曲时(setItems和getView)计算并保存
	private ArrayList<Boolean> nameFits = new ArrayList<Boolean>();

	@Override
	public View getView(final int index, View view, ViewGroup group) {
		
		ViewHolder2 holder;
		// A fresh row is inflated once and its child views are cached in a ViewHolder2 tag, which
		// recycled rows reuse.
		if (view == null) {
			holder = new ViewHolder2(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_movie_music_list, null);
			holder.titleText = (CustomTextView) view
					.findViewById(R.id.textItemMusicListName);
			holder.descriptionText = (TextView) view
					.findViewById(R.id.textItemMusicListDes);
			holder.playStatusIcon = (ImageView) view
					.findViewById(R.id.imgMovieMusicPlayStatus);
			holder.statusBgIcon  = (ImageView) view.findViewById(R.id.imgMusicStatusBg);
			holder.shareIcon = (ImageView) view
					.findViewById(R.id.imgMovieMusicShare);
			holder.descLayout  = (LinearLayout) view.findViewById(R.id.linMusciDes);
			holder.positionText =(TextView) view.findViewById(R.id.textMusicPosition);
			holder.dividerLine = view.findViewById(R.id.dividerLine);
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}

		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity; 

		//设置标题和相关信息
		String songName = items.get(index).getName();
		// Shows a 1-based number: index 0 shows "1".
		holder.positionText.setText(index+1+"");
		// The last row hides its divider; other rows must set it back to visible, because recycled
		// views keep whatever was set before.
		if(index == getCount()-1){
			holder.dividerLine.setVisibility(View.GONE);
		}else{
			holder.dividerLine.setVisibility(View.VISIBLE);
		}
		// Every row starts out as fitting, because setItems adds true for each song. Once a title
		// measures wider than the description row, the flag turns false and later binds of that
		// row go straight to the small-font branch.
		if (nameFits.get(index)) {
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.titleText.setText(items.get(index).getName());
			
			ViewGroup.LayoutParams params = holder.titleText.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.titleText.setLayoutParams(params);
			
			
			// 当字体大小设置为16时，测量字符串是否超出描述行宽度，如果是则改用小号字体
			if (holder.titleText.getWidth() > 0) {
				// getWidth is 0 before the row has been laid out, so measuring is skipped and the
				// title stays at 16sp until a later bind.
				Paint paint = new Paint();
				// Copies the title's paint so the bounds reflect its current size and typeface
				// without altering the view's own paint.
				paint.set(holder.titleText.getPaint());
				
				int layoutWidth = holder.descLayout.getWidth();
				Rect rect = new Rect();
				paint.getTextBounds(songName, 0, songName.length(), rect);
				
				//字符串无法占一行，描述行整体使用小号字体
				if (rect.width() > layoutWidth) {
					nameFits.set(index, false);
					//改为小号字体
					holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					//重新计算宽度
					params = holder.titleText.getLayoutParams();
					holder.playStatusIcon.measure(0, 0);
					holder.playStatusIcon.getMeasuredWidth();
					paint.set(holder.titleText.getPaint());
					paint.getTextBounds(songName, 0, songName.length(), rect);
					// Keeps a 20px margin inside the description row. With layoutWidth 300, a
					// 290px title gets width 280 and is held to it, while a 250px title wraps its
					// own content.
					if(rect.width() >= layoutWidth - 20){
						//填满显示
						params.width = layoutWidth - 20;
					}else{
					//以文字长度为宽度，即不会省略号
					params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					holder.titleText.setLayoutParams(params);

				}
			}
		} else {
			
			// Uses the same 20px-margin width rule as the fitting branch, then sets the 12sp size
			// and the text.
			ViewGroup.LayoutParams params =  holder.titleText.getLayoutParams();
			
			holder.playStatusIcon.measure(0, 0);
			holder.playStatusIcon.getMeasuredWidth();
			
			Paint paint = new Paint();
			Rect rect = new Rect();
			paint.set(holder.titleText.getPaint());
			paint.getTextBounds(songName, 0, songName.length(), rect);
			int width = rect.width();
			
			int layoutWidth = holder.descLayout.getWidth();
			if(width >= layoutWidth - 20){
				//填满显示
				params.width = layoutWidth - 20;
			}else{
			//以文字长度为宽度，即不会省略号
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			holder.titleText.setLayoutParams(params);
			
			
			
			// 已知标题放不下，直接使用小号字体
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.titleText.setText(items.get(index).getName());
			
		}
		
		
		// 设置描述
		try {
			// Joins the artist names with "/" and appends "-" and the album name. Artists A and B
			// with album C give "A/B-C"; an empty artist array gives "-C". If reading the artists
			// throws, only "-" and the album name are shown.
			int size = items.get(index).getArtists().length;
			String artist = "";
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					artist += items.get(index).getArtists()[i].getName();
				} else {
					artist += "/" + items.get(index).getArtists()[i].getName();
				}
			}
			holder.descriptionText.setText(artist + "-"
					+ items.get(index).getAlbum().getName());
		} catch (Exception e) {
			// 某首歌某个字段没有，直接显示专辑名称
			holder.descriptionText
					.setText("-" + items.get(index).getAlbum().getName());
		}

		// 更改当前项的状态
		states.set(index, "stop");

		// Each bind has just reset this row to stop. Only the player's current index in this same
		// source is raised, to play (also while the song is preparing, so loading shows the
		// animation) or to pause. Rebinding this way keeps states matching the player when rows
		// are recycled.
		if (index == MovieMusicPlayer.currentIndex
				&& (MovieMusicPlayer.playState.equals("play") || MovieMusicPlayer.playState
						.equals("preparing")) && source
						.equals(MovieMusicPlayer.currentSource)) {
			states.set(index, "play");
			holder.playStatusIcon.setVisibility(View.VISIBLE);
			holder.statusBgIcon.setVisibility(View.VISIBLE);
			holder.positionText.setVisibility(View.GONE);
			holder.titleText.setTextColor(context.getResources().getColor(R.color.textSelected));
			holder.descriptionText.setTextColor(context.getResources().getColor(R.color.textSelected));
			// The start is posted to the icon rather than done here, so it runs after this bind
			// returns.
			holder.playStatusIcon.post(new AnimationStarter(this, holder.playStatusIcon));
			
			
		} else if (index == MovieMusicPlayer.currentIndex
				&& MovieMusicPlayer.playState.equals("pause") && source
				.equals(MovieMusicPlayer.currentSource)) {
			states.set(index, "pause");
					holder.playStatusIcon.setVisibility(View.VISIBLE);
					holder.statusBgIcon.setVisibility(View.VISIBLE);
					holder.positionText.setVisibility(View.GONE);
					holder.titleText.setTextColor(context.getResources().getColor(R.color.textSelected));
					holder.descriptionText.setTextColor(context.getResources().getColor(R.color.textSelected));
					// A paused row keeps its icon visible, but the animation is stopped instead of
					// running.
					AnimationDrawable drawable = (AnimationDrawable) holder.playStatusIcon
							.getDrawable();
					if (drawable.isRunning()) {
						drawable.stop();
					}
		} else {
			holder.playStatusIcon.setVisibility(View.GONE);
			holder.statusBgIcon.setVisibility(View.GONE);
			holder.positionText.setVisibility(View.VISIBLE);
			holder.titleText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black));
			holder.descriptionText.setTextColor(context.getResources().getColor(R.color.color_v2_text_black_3));
		}
		// These tags let ItemClickListener reach the icon and both texts from the clicked row view
		// alone.
		view.setTag(R.id.tag_multi_seat, holder.playStatusIcon);
		view.setTag(R.id.tag_type, holder.titleText);
		view.setTag(R.id.tag_type2, holder.descriptionText);
		
		//点击事件
		view.setOnClickListener(new ItemClickListener(this, index));
		// The share button carries its song as a tag, which ShareButtonListener copies into
		// selectedItem. A new row listener is made on every bind, so a recycled row responds as
		// its current index.
		holder.shareIcon.setTag(items.get(index));
		//分享按钮点击事件
		holder.shareIcon.setOnClickListener(new ShareButtonListener(this));

		return view;
	}

	/**
	 * Built on the main looper, so messages it handles run on the UI thread; ItemClickListener
	 * makes it the player's handler when a new song starts.
	 */
	public static Handler uiHandler = new PlayerHandler(Looper.getMainLooper());

	/**
	 * service是否在运行
	 * 
	 * @param mContext
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		// Checks at most 30 running services reported by ActivityManager and compares class names
		// exactly; an empty list returns false at once.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 向OST中添加歌曲信息
	 * 
	 * @param items
	 *            MovieMusicItem的数组，一次添加一部电影的所有歌曲信息列表
	 */
	public void setItems(MovieMusicItem[] items) {
		// items and nameFits are rebuilt from scratch, and each song gets a true fit flag and a
		// stop state entry, which getView later overwrites by index.
		this.items.clear();
		nameFits.clear();
		for (int i = 0; i < items.length; i++) {
			this.items.add(items[i]);
			this.states.add("stop");
			nameFits.add(true);
		}
		notifyDataSetChanged();
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setMovieName(String name) {
		movieName = name;
	}

	public void setMovieId(String id) {
		movieId = id;
	}

	// 第三方分享回调接口
	OnShareListener shareListener = new ShareCallbackImpl(this);

	// 按平台分享当前选中的歌曲
	static void shareSong(MovieMusicAdapter adapter, OnShareListener listener,
			SharePlatform sharePlatform) {
		// Nothing is shared until a share button has set selectedItem.
		if (adapter.selectedItem == null) {
			return;
		}
		// 准备分享参数
		String url = adapter.selectedItem.getAlbum().getPicUrl();
		String titleString = adapter.selectedItem.getName();
		String songId = adapter.selectedItem.getId();
		String artist = "";
		int size = adapter.selectedItem.getArtists().length;
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				artist += adapter.selectedItem.getArtists()[i].getName();
			} else {
				artist += "/"
						+ adapter.selectedItem.getArtists()[i].getName();
			}
		}
		// Artists A and B for movie M give "A/B -《M》原声带".
		String descString = artist + " -《" + adapter.movieName + "》原声带";
		// 跳转到第三方分享
		switch (sharePlatform) {
		// Every case except WEIBO goes through prepareShareImage, so a cover card is rendered
		// first. The platform string there picks the ShareAPI call in MusicShareImageCallback, and
		// the boolean selects timeline mode. Each link carries movieId and songId as query
		// parameters.
		case WECHAT:
			adapter.prepareShareImage(url, "weixin", false, titleString,
					descString,
					http_url_music + "?movieId=" + adapter.movieId + "&songId="
							+ songId);
			break;
		case WECHAT_TIMELINE:
			adapter.prepareShareImage(url, "weixin", true, titleString,
					descString,
					http_url_music + "?movieId=" + adapter.movieId + "&songId="
							+ songId);
			break;
		case YIXIN:
			adapter.prepareShareImage(url, "yixin", false, titleString,
					descString,
					http_url_music + "?movieId=" + adapter.movieId + "&songId="
							+ songId);
			break;
		case YIXIN_TIMELINE:
			adapter.prepareShareImage(url, "yixin", true, titleString,
					descString,
					http_url_music + "?movieId=" + adapter.movieId + "&songId="
							+ songId);
			break;
		case WEIBO:
			// This branch shares title text, link and cover URL directly, without rendering a
			// card, and records an analytics event.
			String tString = titleString + "-" + descString;
			String contentString = http_url_music + "?movieId=" + adapter.movieId
					+ "&songId=" + songId;
			ShareAPI.share2weibo(
					(Activity) context,
					listener,
					tString, contentString, url);
			MobileAnalysis.getInstance().addEvent("po", "movie_music_share", "sina");
			break;
		case QQ:
			adapter.prepareShareImage(url, "qq", true, titleString,
					descString,
					http_url_music + "?movieId=" + adapter.movieId + "&songId="
							+ songId);
			break;
		case QQ_ZONE:
			adapter.prepareShareImage(url, "qq_zone", true, titleString,
					descString,
					http_url_music + "?movieId=" + adapter.movieId + "&songId="
							+ songId);
			break;
		default:
			// Any other platform is only logged.
			Log.debug(TAG, "Not supported platform: " + sharePlatform.name());
		}
	}

	// 准备微信,易信和QQ分享的图片
	final void prepareShareImage(final String url, final String platform,
			final boolean timeLine, final String title, final String content,
			final String shareUrl) {
		// The card view is inflated with no parent; MusicShareImageCallback measures, lays out and
		// draws it itself once the cover is delivered.
		final View shareView = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_share_movie_music_thumb, null);
		final ImageView cover = (ImageView) shareView
				.findViewById(R.id.imgShareMovieMusicThumb);
		// All the share data travels in the callback, because the share happens only when the
		// loader reports the image.
		CachingImageLoader.load(
				url,
				new MusicShareImageCallback(this, cover, shareView, url, platform,
						title, content, shareUrl, timeLine));
	}

	public ArrayList<MovieMusicItem> getItems() {
		return items;
	}

	private static final String TAG = "MovieMusicAdapter";

	private static final String http_url_music = "http://share.example/wap/musicshare.html";

}
