/*
 * Holds the state the cinema detail screen works from: schedule units and their indexes keyed by
 * date string, the movie, group-buy and sale arrays, a loaded flag and the selected date. The
 * constructor starts with empty tables, loaded false and the selected date set to today's date
 * from the activity, and getSelectedDateUnit looks up the unit for that date.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.response.GetScheduleInCinemaResponse;

import java.util.Hashtable;

/**
 * 影院页面获取数据
 */
public final class CinemaDetailData {

    // 需要的数据
    public String                       selectedDate;

    public Hashtable<String, GetScheduleInCinemaResponse.DateMovieListUnit> dateUnits;

    public Hashtable<String, Integer>   dateIndexes;

    public MovieListItem[]              movieListItems;

    public GroupBuyListItem[]              groupListItems;

    public SaleInfo[]                   saleInfos;

    public boolean                      loaded;

    final CinemaDetailV2Activity activity;

    public CinemaDetailData(CinemaDetailV2Activity activity) {
        this.activity = activity;
        dateUnits = new Hashtable<String, GetScheduleInCinemaResponse.DateMovieListUnit>();
        dateIndexes = new Hashtable<String, Integer>();
        loaded = false;
        selectedDate = CinemaDetailV2Activity.getTodayDate(activity);
    }

    public final GetScheduleInCinemaResponse.DateMovieListUnit getSelectedDateUnit() {
        // Hashtable rejects null keys, so containsKey(null) would throw; checking selectedDate
        // first turns that case into a plain null result.
        if (selectedDate != null) {
            if (dateUnits.containsKey(selectedDate)) {
                return dateUnits.get(selectedDate);
            }
        }
        return null;
    }
}
