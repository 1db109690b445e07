/*
 * Plain data holder for one entry of the tools list, filled by the constructor or by Retrofit's
 * converter when ToolsService returns the list.
 */
package com.belvolor.common.core;

/**
 * An entry of the tools list. activity is the intent action that opens it.
 */
public class Tools {

    private String name;
    /**
     * Not set by the constructor, so it stays null unless the converter fills it.
     */
    private String summary;
    private String picUrl;
    private String activity;
    private String url;

    /**
     * Takes every field except summary.
     */
    public Tools(String name, String picUrl, String activity, String url) {
        this.name = name;
        this.picUrl = picUrl;
        this.activity = activity;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }
}
