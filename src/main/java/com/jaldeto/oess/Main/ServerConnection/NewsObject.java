/*
 * Gson model for one news item in the News_Dtls list, holding its NEWS_NO number and NEWS_DSC
 * text; the description defaults to an empty string when the key is absent.
 */
package com.jaldeto.oess.Main.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class NewsObject {

    @SerializedName("NEWS_NO")
    int NewsNumber;
    @SerializedName("NEWS_DSC")
    String NewsDescription="";

    public String getNewsDescription() {
        return NewsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        NewsDescription = newsDescription;
    }

    public int getNewsNumber() {
        return NewsNumber;
    }

    public void setNewsNumber(int newsNumber) {
        NewsNumber = newsNumber;
    }
}
