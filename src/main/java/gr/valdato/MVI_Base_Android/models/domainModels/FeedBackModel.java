/*
 * Mutable holder for a single feedback entry: app version, rating text, message, store-posting
 * flag and an id. The constructor stamps the creation time, and setTimeStamp can overwrite it
 * later.
 */
package gr.valdato.MVI_Base_Android.models.domainModels;

import java.util.Date;

public class FeedBackModel {

    private String uuid;
    private String appVersion;
    /**
     * Milliseconds since the epoch, taken from the clock when the object is built.
     */
    private long timeStamp;
    private String rating;
    private String message;
    private boolean postedToStore;

    /**
     * The arguments are not in field order (appVersion, rating, postedToStore, message, uuid), so
     * take care not to swap the String arguments.
     */
    public FeedBackModel(String appVersion, String rating, boolean postedToStore, String message, String uuid) {
        this.appVersion = appVersion;
        this.timeStamp = new Date().getTime();
        this.rating = rating;
        this.message = message;
        this.postedToStore = postedToStore;
        this.uuid = uuid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getMessage() {
        return message;
    }

    public String getRating() {
        return rating;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPostedToStore() {
        return postedToStore;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPostedToStore(boolean postedToStore) {
        this.postedToStore = postedToStore;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }


    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
