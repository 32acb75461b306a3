package unnamed;

import com.netease.movie.document.MovieListItem;

/**
 * An activity shown as a page among the films of the movie tab, with what its share offers.
 */
public class ActivityPage {
    public String name;
    public String title;
    public String url;
    public String activityUrl;
    public String logoUrl;
    public String picLargePath;
    public String picSmallPath;
    public String startTime;
    public String endTime;
    public String startDateText;
    public String endDateText;
    public String shareTitle;
    public String shareDesc;
    public String shareWeibo;
    public String shareUrl;
    public String shareImageUrl;
    public String shareDescription;

    /**
     * The film item that stands for this page in the film pager; made on first show.
     */
    public MovieListItem movie;
}
