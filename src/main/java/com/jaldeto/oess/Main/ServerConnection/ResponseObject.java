/*
 * Shared envelope that every endpoint's JSON reply is parsed into; each call's payload fills only
 * the keys it sends, so the fields for other calls stay null and readers must check the one they
 * expect.
 */
package com.jaldeto.oess.Main.ServerConnection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseObject {

    @SerializedName("TREE")
    List<MenuNode> menuNodeList;
    @SerializedName("Result")
    Result result;
    @SerializedName("TRANSCOUNT")
    TRANSCOUNT transcount;
    @SerializedName("News_Dtls")
    List<NewsObject> NewsList;
    @SerializedName("Fovorites_Dtls")
    List<FavoriteListObject> favoriteListObjects;

    public List<FavoriteListObject> getFavoriteListObjects() {
        return favoriteListObjects;
    }

    public List<NewsObject> getNewsList() {
        return NewsList;
    }

    public List<MenuNode> getMenuNodeList() {
        return menuNodeList;
    }

    public Result getResult() {
        return result;
    }

    public TRANSCOUNT getTranscount() {
        return transcount;
    }
}
