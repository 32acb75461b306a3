/*
 * Holds the score page's state: a loaded flag, point and exchange item lists, a hint, a summary
 * and a status-text helper.
 */
package unnamed;

import com.netease.movie.activities.MyScoreActivity;
import com.netease.movie.document.PointExchangeItem;
import com.netease.movie.document.PointItem;

import java.util.ArrayList;

public final class MyScoreModel {
	final MyScoreActivity activity;
	
	public boolean loaded;
	
	public ArrayList<PointItem> pointItems;

	public ArrayList<PointExchangeItem> exchangeItems; 
	
	public String hint;
	
	public StatusTextProvider statusTexts;
	
	public String summary;
	
	private MyScoreModel(MyScoreActivity activity) {
		this.activity = activity;
		loaded = false;
		hint = "";
		pointItems = new ArrayList<PointItem>();
		exchangeItems = new ArrayList<PointExchangeItem>();
		statusTexts = new StatusTextProvider(activity);
	}

	/**
	 * The byte argument is ignored; this only delegates to the private constructor, which starts
	 * unloaded with empty lists and an empty hint, while summary stays null.
	 */
	public MyScoreModel(MyScoreActivity activity, byte marker) {
		this(activity);
	}
}
