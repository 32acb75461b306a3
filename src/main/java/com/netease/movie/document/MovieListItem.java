package com.netease.movie.document;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnore;
import unnamed.ActivityPage;

/**
 * A film as the movie lists and the film page show it.
 */
public class MovieListItem implements Serializable {

    private String id;
    private String name;
    private String grade;
    private String highlight;
    private String actors;
    private String area;
    private String category;
    private String description;
    private String director;
    private String duration;
    private String releaseDate;
    private String releaseDateLocal;
    private String screenings;
    private String logo;
    private String logo1;
    private String logo2;
    private String logo3;
    private String logo520692;
    private String logo556640;
    private String mobilePreview;
    private String musicId;
    private String notifyCount;
    private String onShowStatus;
    private String isAvailableInCurrentCity;
    private String isScheduleSupport;
    private String isDiscount;
    private String isNew;
    private String isSale;
    private int isSeatOccupy;
    private boolean is3D;
    private boolean isIMAX;
    private boolean isTeJia;
    private boolean available;
    private boolean showBuyIcon;
    private String activityUrl;
    private Stills[] stillsList;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseDateLocal() {
        return releaseDateLocal;
    }

    public void setReleaseDateLocal(String releaseDateLocal) {
        this.releaseDateLocal = releaseDateLocal;
    }

    public String getScreenings() {
        return screenings;
    }

    public void setScreenings(String screenings) {
        this.screenings = screenings;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo1() {
        return logo1;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getLogo3() {
        return logo3;
    }

    public void setLogo3(String logo3) {
        this.logo3 = logo3;
    }

    public String getLogo520692() {
        return logo520692;
    }

    public void setLogo520692(String logo520692) {
        this.logo520692 = logo520692;
    }

    public String getLogo556640() {
        return logo556640;
    }

    public void setLogo556640(String logo556640) {
        this.logo556640 = logo556640;
    }

    public String getMobilePreview() {
        return mobilePreview;
    }

    public void setMobilePreview(String mobilePreview) {
        this.mobilePreview = mobilePreview;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(String notifyCount) {
        this.notifyCount = notifyCount;
    }

    public String getOnShowStatus() {
        return onShowStatus;
    }

    public void setOnShowStatus(String onShowStatus) {
        this.onShowStatus = onShowStatus;
    }

    public String getIsAvailableInCurrentCity() {
        return isAvailableInCurrentCity;
    }

    public void setIsAvailableInCurrentCity(String isAvailableInCurrentCity) {
        this.isAvailableInCurrentCity = isAvailableInCurrentCity;
    }

    public String getIsScheduleSupport() {
        return isScheduleSupport;
    }

    public void setIsScheduleSupport(String isScheduleSupport) {
        this.isScheduleSupport = isScheduleSupport;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsSale() {
        return isSale;
    }

    public void setIsSale(String isSale) {
        this.isSale = isSale;
    }

    public int getIsSeatOccupy() {
        return isSeatOccupy;
    }

    public void setIsSeatOccupy(int isSeatOccupy) {
        this.isSeatOccupy = isSeatOccupy;
    }

    public boolean is3D() {
        return is3D;
    }

    public void setIs3D(boolean is3D) {
        this.is3D = is3D;
    }

    public boolean isIMAX() {
        return isIMAX;
    }

    public void setIsIMAX(boolean isIMAX) {
        this.isIMAX = isIMAX;
    }

    public boolean isTeJia() {
        return isTeJia;
    }

    public void setIsTeJia(boolean isTeJia) {
        this.isTeJia = isTeJia;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isShowBuyIcon() {
        return showBuyIcon;
    }

    public void setShowBuyIcon(boolean showBuyIcon) {
        this.showBuyIcon = showBuyIcon;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public Stills[] getStillsList() {
        return stillsList;
    }

    public void setStillsList(Stills[] stillsList) {
        this.stillsList = stillsList;
    }

    private transient ActivityPage actPageHost;

    @JsonIgnore
    public ActivityPage getActPageHost() {
        return actPageHost;
    }

    @JsonIgnore
    public void setActPageHost(ActivityPage actPageHost) {
        this.actPageHost = actPageHost;
    }

    /**
     * The grade as a number, 0 when it is missing or not a number.
     */
    public float gradeFloat() {
        try {
            return Float.parseFloat(grade);
        } catch (Exception e) {
            return 0f;
        }
    }

    public static class Stills implements Serializable {
        private String logo;
        private String logo1;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo1() {
            return logo1;
        }

        public void setLogo1(String logo1) {
            this.logo1 = logo1;
        }
    }
}
