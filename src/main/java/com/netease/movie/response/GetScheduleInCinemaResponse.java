/*
 * Describes one cinema's schedule reply: the cinema, its movies, group-buy and coupon offers, and
 * service entries. Sold schedules appear twice, once as a flat list and once grouped per date in
 * DateMovieListUnit. Dates, times and ids stay as strings, so any parsing or comparison happens in
 * callers. The only logic is in CinemaServiceInfo, which maps a service type code to a drawable id
 * from the generated R class. Everything else is getters and setters that store and return
 * references as given.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GroupBuyListItem;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.SaleInfo;

public class GetScheduleInCinemaResponse extends NetworkResponse {
    private Cinema cinema;
    private MovieListItem[] movieList;
    private GroupBuyListItem[] groupList;
    private SaleInfo[] couponList;
    // 已经开卖的排期
    private MovieSchedule[] ticketList;
    /**
     * Service entries; each entry's type is turned into an icon by
     * CinemaServiceInfo.getServiceDrawbleId.
     */
    private CinemaServiceInfo[] detailList;
    /**
     * Schedules split into per-date units, each with its own showDate and ticket array, held
     * alongside the flat ticketList.
     */
    private DateMovieListUnit[] ticketUnitList;
    /**
     * firstDate and showDate are separate strings, and nothing here keeps them consistent with the
     * dates in ticketUnitList.
     */
    private String firstDate;
    private String showDate;
    private String groupBuyId;
    private String couponId;
    /**
     * Kept as the text received; no clock conversion is done here.
     */
    private String systemTime;

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public GroupBuyListItem[] getGroupList() {
        return groupList;
    }

    public void setGroupList(GroupBuyListItem[] groupList) {
        this.groupList = groupList;
    }

    public DateMovieListUnit[] getTicketUnitList() {
        return ticketUnitList;
    }

    public void setTicketUnitList(DateMovieListUnit[] ticketUnitList) {
        this.ticketUnitList = ticketUnitList;
    }

    public SaleInfo[] getCouponList() {
        return couponList;
    }

    public void setCouponList(SaleInfo[] couponList) {
        this.couponList = couponList;
    }

    public MovieSchedule[] getTicketList() {
        return ticketList;
    }

    public void setTicketList(MovieSchedule[] ticketList) {
        this.ticketList = ticketList;
    }

    public Cinema getCinema() {
        return cinema;
    }

    public void setCinema(Cinema cinema) {
        this.cinema = cinema;
    }

    public MovieListItem[] getMovieList() {
        return movieList;
    }

    public void setMovieList(MovieListItem[] movieList) {
        this.movieList = movieList;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public CinemaServiceInfo[] getDetailList() {
        return detailList;
    }

    public void setDetailList(CinemaServiceInfo[] detailList) {
        this.detailList = detailList;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * Declared after their accessors; field order does not matter in Java.
     */
    private String startTime;
    private String validTime;

    /**
     * 一个带有影厅影院服务相关的信息
     */
    public static class CinemaServiceInfo {
        /**
         * Holds one of the SERVICE_ codes below. A value outside 1 to 10 is still stored, but it
         * gets no icon.
         */
        private int type;
        private String desc;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * The codes run from 0x1 to 0xA (1 to 10) with no gaps. Each has a case in
         * getServiceDrawbleId.
         */
        public static final int SERVICE_MACHINE = 0x1;
        public static final int SERVICE_NOPLEDGE = 0x2;
        public static final int SERVICE_IMAX = 0x3;
        public static final int SERVICE_PLEDGE = 0x4;
        public static final int SERVICE_PARK = 0x5;
        public static final int SERVICE_LOVE = 0x6;
        public static final int SERVICE_CHILDISCOUNT = 0x7;
        public static final int SERVICE_VISA = 0x8;
        public static final int SERVICE_WIFI = 0x9;
        public static final int SERVICE_REST = 0xA;

        /**
         * Returns an R.drawable id, or -1 when the code matches no case. For example, type 5 gives
         * icon_service_park and type 11 gives -1, so -1 is the no-icon value a caller can test
         * for.
         */
        public static int getServiceDrawbleId(int type) {
            int res = -1;
            switch (type) {
                case SERVICE_MACHINE:
                    res = R.drawable.icon_service_machine;
                    break;
                // The two pledge codes, 2 and 4, fall through to the same glass icon, so the icon
                // alone cannot tell them apart.
                case SERVICE_NOPLEDGE:
                case SERVICE_PLEDGE:
                    res = R.drawable.icon_service_glass;
                    break;
                case SERVICE_IMAX:
                    res = R.drawable.icon_service_imax;
                    break;
                case SERVICE_PARK:
                    res = R.drawable.icon_service_park;
                    break;
                case SERVICE_LOVE:
                    res = R.drawable.icon_service_love;
                    break;
                case SERVICE_CHILDISCOUNT:
                    res = R.drawable.icon_service_child;
                    break;
                case SERVICE_VISA:
                    res = R.drawable.icon_service_visa;
                    break;
                case SERVICE_WIFI:
                    res = R.drawable.icon_service_wifi;
                    break;
                case SERVICE_REST:
                    res = R.drawable.icon_service_coffee;
                    break;

                // An unknown code leaves res at its initial -1.
                default:
                    break;
            }
            return res;
        }
    }

    /**
     * One date's slice of the schedule: its show date, a type and a ticket flag kept as ints, a
     * beforeMin string, and that date's schedules.
     */
    public static class DateMovieListUnit {
        private int type;
        /**
         * Held as an int rather than a boolean; nothing here fixes the meaning of its values.
         */
        private int isHaveTicket;
        private String showDate;
        private String beforeMin;
        /**
         * Declared with C-style brackets, but the type is still MovieSchedule[], matching the
         * getter and setter.
         */
        private MovieSchedule ticketList[];

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsHaveTicket() {
            return isHaveTicket;
        }

        public void setIsHaveTicket(int isHaveTicket) {
            this.isHaveTicket = isHaveTicket;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public String getBeforeMin() {
            return beforeMin;
        }

        public void setBeforeMin(String beforeMin) {
            this.beforeMin = beforeMin;
        }

        public MovieSchedule[] getTicketList() {
            return ticketList;
        }

        public void setTicketList(MovieSchedule[] ticketList) {
            this.ticketList = ticketList;
        }
    }
}
