/*
 * Holds one more-apps entry filled through its setters, each field being null until its setter
 * runs. The getters expose name, URL and icon under other names, and appId has a setter but no
 * getter.
 */
package com.ralnozo.models;

/**
 * One app of the more-apps list, as the server describes it.
 */
public class MoreAppsDataModel {
    private String appId;
    private String appName;
    private String playUrl;
    private String image;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return appName;
    }

    public String getUrl() {
        return playUrl;
    }

    public String getIcon() {
        return image;
    }
}
