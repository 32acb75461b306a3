/*
 * Process-wide store for the app's user and movie data, reached through getInstance. init attaches
 * it to a context and loads the user, schedule cache and activity holder; most other methods read
 * login state or city code from that user, so init must run first. The want list lives in memory
 * as a list plus an id-keyed map kept in step, loaded lazily from the UserStore key for logged-in
 * or guest users. City base responses are kept per city id; applyCinemaCounts writes district,
 * business-circle, subway-line and station cinema counts into a response, and getCircleMap groups
 * circles by district.
 */
package unnamed;

import android.content.Context;

import com.netease.movie.context.AppContext;
import android.location.Location;

import com.common.util.FileManager;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.City;
import com.netease.movie.document.EventWatcher;
import com.netease.movie.document.GiveMovieScore;
import com.netease.movie.document.MovieActivityHolder;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.ScheduleCache;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.document.SubWayStationItem;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizArea;
import com.netease.movie.requests.CityBaseInfoRequest.CCBizAreaRelationShip;
import com.netease.movie.requests.CityBaseInfoRequest.CCDistrict;
import com.netease.movie.requests.CityBaseInfoRequest.CCDistrictRelationShip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 仓库管理对象
 */
public final class MovieDataManager {
    /**
     * Single instance, created on the first getInstance call.
     */
    private static MovieDataManager instance = null;
    // 维一标志
    private static boolean initialized = false;
    // App上下文
    private Context context = null;
    // 缓存管理的类
    private UserStore cache;
    // 事件监听器
    private EventWatcher eventWatcher = new EventWatcher();
    // 上次更新时间
    private long lastUpdateTime;
    private long lastSyncTime;
    // 用户信息
    private UserInfo userInfo;
    // 位置数据
    private Location location;
    // 想看列表
    private ArrayList<MovieListItem> wantList = null;
    /**
     * Id-keyed index of wantList used for membership checks; setWantList rebuilds it, and addWant
     * and removeWant update it together with the list.
     */
    private Hashtable<String, MovieListItem> wantMap = new Hashtable<String, MovieListItem>();
    // 影院列表
    ArrayList<Cinema> cinemaList = new ArrayList<Cinema>();
    /**
     * Overwritten on every getCityList call.
     */
    ArrayList<City> cityList = new ArrayList<City>();
    // 当前的CC
    private CityBaseInfoRequest.CityBaseResponse cityResponse;
    /**
     * City base responses keyed by city id, filled by putCityResponse and read by
     * getCurrentCityResponse, both under this object's lock.
     */
    public HashMap<String, CityBaseInfoRequest.CityBaseResponse> cityResponses = new HashMap<String, CityBaseInfoRequest.CityBaseResponse>();
    /**
     * Created on the first getCircleMap call and then cleared and refilled in place on each call,
     * so a table a caller already holds changes too.
     */
    private Hashtable<String, ArrayList<CityBaseInfoRequest.CCBizArea>> circleMap;


    // 活动处理器
    private MovieActivityHolder activityHolder;

    // Cache of ScheduleResponse
    private ScheduleCache scheduleCache;

    // 获取事件监听器
    public final EventWatcher getEventWatcher() {
        return this.eventWatcher;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final void setLastUpdateTime(long t) {
        this.lastUpdateTime = t;
    }

    public final void setLastSyncTime(long t) {
        this.lastSyncTime = t;
    }

    /**
     * Empties the in-memory list and index and deletes both persisted want lists, logged-in and
     * guest. The list object itself stays, so a later getWantList returns it empty rather than
     * reloading from storage.
     */
    public final void clearWantList() {
        if (wantList != null)
            wantList.clear();
        if (wantMap != null)
            wantMap.clear();
        UserStore.getInstance().remove("my_want");
        UserStore.getInstance().remove("my_want_cache");
    }

    /**
     * Takes the given list as the want list itself and rebuilds the id index from it, skipping
     * null items and items without an id. A null list leaves the index empty.
     */
    public final void setWantList(ArrayList<MovieListItem> items) {
        this.wantList = items;
        if (wantMap == null) wantMap = new Hashtable<String, MovieListItem>();
        wantMap.clear();
        if (wantList != null) {
            for (int i = 0; i < wantList.size(); i++) {
                MovieListItem item = wantList.get(i);
                if (item != null && item.getId() != null)
                    wantMap.put(item.getId(), item);
            }
        }
    }

    /**
     * getWantList runs first so the list is loaded before the add; an item whose id is already
     * indexed is ignored, which keeps the list and the index free of duplicates.
     */
    public final void addWant(MovieListItem item) {
        if (getWantList() != null && wantMap != null)
            if (!containsWant(item)) {
                wantMap.put(item.getId(), item);
                wantList.add(item);
            }

    }

    /**
     * Drops the id from the index, then removes the first list entry with the same id.
     */
    public final void removeWant(MovieListItem item) {
        int index = -1;
        if (getWantList() != null)
            if (containsWant(item)) {
                wantMap.remove(item.getId());
                for (int i = 0; i < wantList.size(); i++) {
                    MovieListItem wantedItem = wantList.get(i);
                    if (wantedItem != null && wantedItem.getId() != null && wantedItem.getId().equals(item.getId())) {
                        index = i;
                        break;
                    }
                }
                wantList.remove(index);
            }
    }

    /**
     * Membership is checked by id through the index, after getWantList has loaded it.
     */
    public final boolean containsWant(MovieListItem item) {
        return getWantList() != null && wantMap != null && wantMap.containsKey(item.getId());
    }

    /**
     * Reads the persisted lists, not the in-memory one. Logged in, it checks the list under
     * my_want. As a guest, it appends any my_want list to my_want_cache, saves the result under
     * my_want_cache and deletes my_want, then checks that merged list. For example, a guest cache
     * of [A] and a stored my_want of [B] become a cache of [A, B], and a lookup of B returns true.
     */
    public static boolean isWanted(MovieListItem item) {
        ArrayList<MovieListItem> items = null;
        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            String json = UserStore.getInstance().getString("my_want");
            if (StringUtils.isNotEmpty(json))
                items = (ArrayList<MovieListItem>) JsonHelper.getInstance().fromJsonCollection(json,
                        ArrayList.class, MovieListItem.class);
        } else {
            String json = UserStore.getInstance()
                    .getString("my_want_cache");
            if (StringUtils.isNotEmpty(json)) {
                items = (ArrayList<MovieListItem>) JsonHelper.getInstance().fromJsonCollection(json,
                        ArrayList.class, MovieListItem.class);
            }
            String loggedInJson = UserStore.getInstance().getString("my_want");
            ArrayList<MovieListItem> vItems = null;
            if (StringUtils.isNotEmpty(loggedInJson)) {
                vItems = (ArrayList<MovieListItem>) JsonHelper.getInstance()
                        .fromJsonCollection(loggedInJson, ArrayList.class, MovieListItem.class);
            }
            if (vItems != null) {
                items = items == null ? new ArrayList<MovieListItem>() : items;
                items.addAll(vItems);
                json = JsonHelper.getInstance().toJson(items);
                UserStore.getInstance().putString("my_want_cache", json);
                UserStore.getInstance().remove("my_want");
            }
        }
        // Matches by id; returns false when no list was stored.
        if (items != null) {
            for (MovieListItem wanted : items) {
                if (wanted.getId().equals(item.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads on first call: the list under my_want when logged in, otherwise my_want_cache, or an
     * empty list when nothing parses; setWantList then builds the index. Once loaded, the same
     * list is returned regardless of later login changes, until clearWantList or setWantList.
     */
    public final ArrayList<MovieListItem> getWantList() {
        if (wantList == null) {
            if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                String json = UserStore.getInstance().getString("my_want");
                if (StringUtils.isNotEmpty(json))
                    wantList = (ArrayList<MovieListItem>) JsonHelper.getInstance().fromJsonCollection(
                            json, ArrayList.class, MovieListItem.class);
                if (wantList == null)
                    wantList = new ArrayList<MovieListItem>();
                setWantList(wantList);
            } else {
                String json = UserStore.getInstance()
                        .getString("my_want_cache");
                if (StringUtils.isNotEmpty(json))
                    wantList = (ArrayList<MovieListItem>) JsonHelper.getInstance().fromJsonCollection(
                            json, ArrayList.class, MovieListItem.class);
                if (wantList == null)
                    wantList = new ArrayList<MovieListItem>();
                setWantList(wantList);
            }
        }
        return wantList;
    }

    public final ArrayList<Cinema> getCinemaList() {
        return cinemaList;
    }

    /**
     * Copies the entries into the existing list object, so references obtained from getCinemaList
     * stay valid; null or empty input just clears it.
     */
    public final void setCinemaList(ArrayList<Cinema> list) {
        cinemaList.clear();
        if (list != null && list.size() > 0) {
            cinemaList.addAll(list);
        }
    }

    /**
     * Reads the list saved under citylist on each call, falls back to the bundled city.json asset
     * when that is missing or empty, and falls back to an empty list when both fail.
     */
    public final ArrayList<City> getCityList() {
        String s = UserStore.getInstance().getString("citylist");
        cityList = (ArrayList<City>) JsonHelper.getInstance().fromJsonCollection(s, ArrayList.class,
                City.class);
        if (cityList == null || cityList.size() == 0) {
            String json = FileManager.readAsset("city.json");
            cityList = (ArrayList<City>) JsonHelper.getInstance().fromJsonCollection(json,
                    ArrayList.class, City.class);
        }
        if (cityList == null)
            cityList = new ArrayList<City>();
        return cityList;
    }

    /**
     * Looks up the response for the user's current city code and stamps that code onto it; returns
     * null when nothing is stored for that city. The result is also kept in cityResponse.
     */
    public final CityBaseInfoRequest.CityBaseResponse getCurrentCityResponse() {
        synchronized (this) {
            String cityId = MovieDataManager.getInstance().getUserInfo().getCityCode();
            cityResponse = cityResponses.get(cityId);
            if (cityResponse != null)
                cityResponse.setCityId(cityId);
            return cityResponse;
        }
    }

    /**
     * Works on the response's own objects in place. First every subway station is given its line's
     * name. Then, unless the cinema list is null or empty or the response is null, cinemas are
     * indexed by id and only relations to those cinemas are counted.
     */
    public static void applyCinemaCounts(CityBaseInfoRequest.CityBaseResponse r,
                                         ArrayList<Cinema> cinemaes) {
        if (r != null && r.getSubwayList() != null) {
            for (int i = 0; i < r.getSubwayList().length; i++) {
                SubWayLineItem temp = r.getSubwayList()[i];
                if (temp.getStationList() != null)
                    for (int j = 0; j < temp.getStationList().length; j++) {
                        temp.getStationList()[j].setLineName(temp.getName());
                    }
            }
        }

        if (cinemaes == null)
            return;
        if (cinemaes.size() == 0)
            return;
        if (r == null)
            return;
        int i = 0;
        // 按区域算影院数
        CCDistrict[] districtes = r.getDistrictList();
        ArrayList<String> temp = new ArrayList<String>();
        CCDistrictRelationShip[] districtRels = r.getCinemaDistrictRelList();
        // Cinema id index; relations whose cinema is not in it are ignored in every count below.
        HashMap<String, Cinema> cinemaTable = new HashMap<String, Cinema>();
        for (i = 0; i < cinemaes.size(); i++) {
            if (cinemaes.get(i).getId() != null)
                cinemaTable.put(cinemaes.get(i).getId(), cinemaes.get(i));
        }
        temp.clear();

        // One district id is collected for each matching cinema relation, so a district with three
        // matching cinemas appears three times.
        for (i = 0; i < districtRels.length; i++) {
            CCDistrictRelationShip item = districtRels[i];
            if (item.getCinemaId() != null && cinemaTable.containsKey(item.getCinemaId()))
                temp.add(item.getDistrictId());
        }

        // Tallies occurrences per district id, then sets each district's count, with 0 for
        // districts that have no match. For example, collected ids [d1, d1, d2] set d1 to 2, d2 to
        // 1 and any other district to 0.
        if (districtes != null) {
            Hashtable<String, Integer> tempTable = new Hashtable<String, Integer>();
            for (i = 0; i < temp.size(); i++) {
                String item = temp.get(i);
                if (item != null)
                    if (!tempTable.containsKey(item)) {
                        tempTable.put(item, 1);
                    } else
                        tempTable.put(item, tempTable.get(item) + 1);
            }

            // assign
            for (i = 0; i < districtes.length; i++) {
                CCDistrict item = districtes[i];
                if (item != null && item.getId() != null)
                    if (tempTable.containsKey(item.getId()))
                        item.cinemaCountSet(tempTable.get(item.getId()));
                    else
                        item.cinemaCountSet(0);
            }
            tempTable.clear();
        }

        // 按商圈算影院数
        temp.clear();
        CCBizAreaRelationShip[] bizAreaRels = r.getCinemaCircleRelList();
        CCBizArea[] areas = r.getCircleList();

        // Note this loop runs before the null check on bizAreaRels below, so it guards its own
        // access.
        for (i = 0; bizAreaRels != null && i < bizAreaRels.length; i++) {
            CCBizAreaRelationShip item = bizAreaRels[i];
            if (item.getCinemaId() != null && cinemaTable.containsKey(item.getCinemaId()))
                temp.add(item.getBizCircleId());
        }

        // Business circles are tallied and assigned the same way as districts, and only when both
        // the relations and the circle list are present.
        if (bizAreaRels != null && areas != null) {
            Hashtable<String, Integer> tempTable = new Hashtable<String, Integer>();
            for (i = 0; i < temp.size(); i++) {
                String item = temp.get(i);
                if (item != null)
                    if (!tempTable.containsKey(item)) {
                        tempTable.put(item, 1);
                    } else
                        tempTable.put(item, tempTable.get(item) + 1);
            }

            // assign
            for (i = 0; i < areas.length; i++) {
                CCBizArea item = areas[i];
                if (item != null && item.getId() != null)
                    if (tempTable.containsKey(item.getId()))
                        item.cinemaCountSet(tempTable.get(item.getId()));
                    else
                        item.cinemaCountSet(0);
            }
            tempTable.clear();
        }

        // 按地铁算影院数
        SubWayLineItem.SubwayRelationShip[] subwayRels = r.getCinemaSubwayRelList();
        SubWayLineItem[] subways = r.getSubwayList();
        temp.clear();
        Hashtable<String, Integer> tempTable = new Hashtable<String, Integer>();

        // Collects one station id per matching subway relation, for the station counts further
        // down.
        for (i = 0; subwayRels != null && i < subwayRels.length; i++) {
            SubWayLineItem.SubwayRelationShip item = subwayRels[i];
            if (item.getCinemaId() != null && cinemaTable.containsKey(item.getCinemaId()))
                temp.add(item.getStationId());
        }

        // Each line's count is the number of distinct matching cinemas linked to it: the table
        // serves as a set keyed by cinema id and is cleared for each line, so a cinema linked to
        // one line through two stations counts once. The count is stored as a string.
        for (i = 0; subways != null && i < subways.length; i++) {
            SubWayLineItem item = subways[i];
            tempTable.clear();
            for (int j = 0; subwayRels != null && j < subwayRels.length; j++) {
                SubWayLineItem.SubwayRelationShip relation = subwayRels[j];
                if (item.getId() != null && item.getId().equals(relation.getSubwayId())) {
                    if (cinemaTable.containsKey(relation.getCinemaId()))
                        tempTable.put(relation.getCinemaId(), 0);
                }
            }
            item.cinemaCountSet(tempTable.size() + "");
        }

        // Station counts follow the district pattern: a station id collected twice gets 2, and
        // stations with no match or no id get 0.
        if (subwayRels != null && subways != null) {
            Hashtable<String, Integer> stationCounts = new Hashtable<String, Integer>();
            for (i = 0; i < temp.size(); i++) {
                String item = temp.get(i);
                if (item != null)
                    if (!stationCounts.containsKey(item)) {
                        stationCounts.put(item, 1);
                    } else
                        stationCounts.put(item, stationCounts.get(item) + 1);
            }

            // assign
            for (i = 0; i < subways.length; i++) {
                SubWayLineItem item = subways[i];
                if (item != null && item.getStationList() != null)
                    for (int j = 0; j < item.getStationList().length; j++) {
                        SubWayStationItem station = item.getStationList()[j];
                        if (station != null && station.getId() != null && stationCounts.containsKey(station.getId()))
                            station.cinemaCountSet(stationCounts.get(station.getId()));
                        else
                            station.cinemaCountSet(0);
                    }
            }
        }
        cinemaTable.clear();
        temp.clear();
    }

    /**
     * Stores or replaces the response for a city under this object's lock, the same lock
     * getCurrentCityResponse takes.
     */
    public final void putCityResponse(String cityId, CityBaseInfoRequest.CityBaseResponse r) {
        synchronized (this) {
            cityResponses.put(cityId, r);
        }
    }

    /**
     * Each district with an id maps to the circles whose district id matches it, which may be an
     * empty list. The table stays empty when there is no current response or it lacks circles or
     * districts, and circles outside every listed district are left out.
     */
    public final Hashtable<String, ArrayList<CCBizArea>> getCircleMap() {
        if (circleMap == null)
            circleMap = new Hashtable<String, ArrayList<CCBizArea>>();
        circleMap.clear();

        CityBaseInfoRequest.CityBaseResponse response = getCurrentCityResponse();

        if (response != null) {
            CCBizArea[] bizAreas = response.getCircleList();
            CCDistrict[] ccDistricts = response.getDistrictList();
            if (bizAreas == null || ccDistricts == null) {
                return circleMap;
            }
            // 算一下对应里面每区有哪些商圈
            for (int i = 0; i < ccDistricts.length; i++) {
                CCDistrict district = ccDistricts[i];
                if (district == null || StringUtils.isEmpty(district.getId()))
                    continue;
                String districtId = district.getId();
                ArrayList<CCBizArea> bizArray = new ArrayList<CityBaseInfoRequest.CCBizArea>();
                for (int j = 0; j < bizAreas.length; j++) {
                    CCBizArea tempArea = bizAreas[j];
                    if (tempArea != null && districtId.equals(tempArea.getDistrictId())) {
                        bizArray.add(tempArea);
                    }
                }
                circleMap.put(districtId, bizArray);
            }
        }
        return circleMap;
    }

    /**
     * Starts the city base request; its callback files the response under the city code current at
     * this call and then notifies the listener.
     */
    public final void loadCityInfo(final CityInfo listener) {
        CityBaseInfoRequest request = new CityBaseInfoRequest();
        request.StartRequest(new CityInfoRequestCallback(this, listener));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Clears only the flag and keeps the instance, so a later getInstance does not set the flag
     * again; only init does.
     */
    public static void resetInitialized() {
        initialized = false;
    }

    // 启用单例模式
    public static synchronized MovieDataManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance;
        // creation also marks the manager initialized.
        if (instance == null) {
            instance = new MovieDataManager();
            initialized = true;
        }
        return instance;
    }

    /**
     * 获取Application上下文
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * 初始化数据管理类
     */
    public final void init(Context context) {
        // Set even when the rest of the setup is skipped.
        initialized = true;

        // Setup runs only for a new non-null context. Calling again with the same context changes
        // nothing, while a different context repeats all of it and replaces the user, schedule
        // cache and activity holder.
        if (context != null && this.context != context) {
            this.context = context;

            this.cache = UserStore.getInstance();
            UserStore.init(this.context);

            // 初始化App的元数据
            AppConfig.initMetaData(this.context);
            AccountManager.getInstance().init(this.context);
            // One user for the whole app: the one AppContext holds, when it has been readied.
            userInfo = AppContext.getInstance().getUserInfo();
            // Without a user from AppContext, a new UserInfo is created and its load method is
            // called.
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.load();
            }
            scheduleCache = new ScheduleCache();

            activityHolder = new MovieActivityHolder();
        }

    }

    /**
     * 获取Cache管理的类
     */
    public final synchronized UserStore getCache() {
        return this.cache;
    }

    /**
     * 获得UserInfo
     */
    public final synchronized UserInfo getUserInfo() {
        return this.userInfo;
    }

    // 获取活动处理器
    public final MovieActivityHolder getActivityHolder() {
        return this.activityHolder;
    }

    // 获取影院的schedules数据
    public final ScheduleCache getScheduleCache() {
        return this.scheduleCache;
    }

    // 设置
    public final void setScheduleCache(ScheduleCache c) {
        this.scheduleCache = c;
    }

    // 影评
    public static ArrayList<GiveMovieScore> getMovieScores() {
        // Logged in, returns the list under my_movie_score, or an empty list. As a guest, it
        // appends any my_movie_score list to the my_movie_score_cache list, saves that under
        // my_movie_score_cache and deletes my_movie_score, as isWanted does for wants. The result
        // is never null.
        ArrayList<GiveMovieScore> items = null;
        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            String json = UserStore.getInstance().getString("my_movie_score");
            if (StringUtils.isNotEmpty(json))
                items = (ArrayList<GiveMovieScore>) JsonHelper.getInstance().fromJsonCollection(json,
                        ArrayList.class, GiveMovieScore.class);
            if (items == null)
                items = new ArrayList<GiveMovieScore>();
        } else {
            String json = UserStore.getInstance().getString("my_movie_score");
            ArrayList<GiveMovieScore> vItems = null;
            if (StringUtils.isNotEmpty(json))
                vItems = (ArrayList<GiveMovieScore>) JsonHelper.getInstance().fromJsonCollection(json,
                        ArrayList.class, GiveMovieScore.class);
            String guestJson = UserStore.getInstance().getString("my_movie_score_cache");
            if (StringUtils.isNotEmpty(guestJson))
                items = (ArrayList<GiveMovieScore>) JsonHelper.getInstance().fromJsonCollection(guestJson,
                        ArrayList.class, GiveMovieScore.class);
            if (items == null)
                items = new ArrayList<GiveMovieScore>();
            if (vItems != null) {
                items.addAll(vItems);
                json = JsonHelper.getInstance().toJson(items);
                UserStore.getInstance().putString("my_movie_score_cache", json);
                UserStore.getInstance().remove("my_movie_score");
            }
        }
        return items;
    }

    /**
     * Only a logged-in user gets a list, empty when nothing is stored; a guest gets null.
     */
    public static ArrayList<GiveMovieScore> getErrorMovieScores() {
        ArrayList<GiveMovieScore> items = null;
        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            String json = UserStore.getInstance().getString("my_movie_score_error");
            if (StringUtils.isNotEmpty(json))
                items = (ArrayList<GiveMovieScore>) JsonHelper.getInstance().fromJsonCollection(json,
                        ArrayList.class, GiveMovieScore.class);
            if (items == null)
                items = new ArrayList<GiveMovieScore>();
        }
        return items;
    }

    /**
     * Returns the first score whose movie id equals the item's id, or null when none matches. It
     * goes through getMovieScores, so for a guest the merge of stored scores happens here too.
     */
    public static GiveMovieScore findMovieScore(MovieListItem item) {
        ArrayList<GiveMovieScore> items = getMovieScores();
        GiveMovieScore find = null;
        for (GiveMovieScore i : items) {
            if (i.getMovieId().equals(item.getId())) {
                find = i;
                break;
            }
        }
        return find;
    }

}
