package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Fetches the showings about to start in the cinemas within a distance (km) of a place, each
 * with the ways to buy it (seats, coupons, group buys).
 */
public class GetNearByScheduleRequest extends HttpRequestTask {

    private String latitude;
    private String longitude;
    private String distance;

    public GetNearByScheduleRequest(String latitude, String longitude, String distance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_NEARBY_SCHEDULE;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, latitude);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, longitude);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_DISTANCE, distance);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                NetworkResponse result = JsonHelper.getInstance().fromJson(response, GetNearByScheduleResponse.class);
                if (result == null) {
                    result = new NetworkResponse();
                    result.setRetcode(-3);
                }
                return result;
            }
        };
    }

    public static class GetNearByScheduleResponse extends NetworkResponse {
        /**
         * The server's time ("yyyy-MM-dd HH:mm:ss") that the time left to each showing counts from.
         */
        private String systemDate;
        private NearByItem[] groupList;

        public String getSystemDate() {
            return systemDate;
        }

        public void setSystemDate(String systemDate) {
            this.systemDate = systemDate;
        }

        public NearByItem[] getGroupList() {
            return groupList;
        }

        public void setGroupList(NearByItem[] groupList) {
            this.groupList = groupList;
        }
    }

    /**
     * A showing near by, with the seconds left until it starts.
     */
    public static class NearByItem {
        public boolean foldered;
        public int totalRemain;
        private boolean seat;
        private boolean coupon;
        private boolean groupon;

        private String cinemaId;
        private String cinemaName;
        private String cinemaCoord;
        private String distance;
        private String grade;
        private String movieId;
        private String movieName;
        private String showTime;
        private String endTime;
        private String closeTime;
        private String language;
        private String dimensional;
        private String price;
        private String listPrice;
        private int isSeatOccupy;
        private int buttonStatus;
        private int remain;
        private NearbyTicket[] ticketList;

        public String getCinemaId() {
            return cinemaId;
        }

        public void setCinemaId(String cinemaId) {
            this.cinemaId = cinemaId;
        }

        public String getCinemaName() {
            return cinemaName;
        }

        public void setCinemaName(String cinemaName) {
            this.cinemaName = cinemaName;
        }

        public String getCinemaCoord() {
            return cinemaCoord;
        }

        public void setCinemaCoord(String cinemaCoord) {
            this.cinemaCoord = cinemaCoord;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getMovieId() {
            return movieId;
        }

        public void setMovieId(String movieId) {
            this.movieId = movieId;
        }

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getDimensional() {
            return dimensional;
        }

        public void setDimensional(String dimensional) {
            this.dimensional = dimensional;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getListPrice() {
            return listPrice;
        }

        public void setListPrice(String listPrice) {
            this.listPrice = listPrice;
        }

        public int getIsSeatOccupy() {
            return isSeatOccupy;
        }

        public void setIsSeatOccupy(int isSeatOccupy) {
            this.isSeatOccupy = isSeatOccupy;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }

        public void setButtonStatus(int buttonStatus) {
            this.buttonStatus = buttonStatus;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public NearbyTicket[] getTicketList() {
            return ticketList;
        }

        public void setTicketList(NearbyTicket[] ticketList) {
            this.ticketList = ticketList;
        }

        public boolean isSeat() {
            return seat;
        }

        public void setSeat(boolean seat) {
            this.seat = seat;
        }

        public boolean isCoupon() {
            return coupon;
        }

        public void setCoupon(boolean coupon) {
            this.coupon = coupon;
        }

        public boolean isGroupon() {
            return groupon;
        }

        public void setGroupon(boolean groupon) {
            this.groupon = groupon;
        }

        /**
         * One second passed: one second less left.
         */
        public void tick() {
            remain--;
        }
    }

    /**
     * A way to buy a showing: type 1 a seat, 2 a group buy, 3 a coupon.
     */
    public static class NearbyTicket {
        public String cinemaId;
        public String cinemaName;
        public String movieId;

        private int type;
        private String id;
        private String name;
        private String desc;
        private String price;
        private String listPrice;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getListPrice() {
            return listPrice;
        }

        public void setListPrice(String listPrice) {
            this.listPrice = listPrice;
        }
    }
}
