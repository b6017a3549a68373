/*
 * Plain pair of strings for a side-menu entry, a name and an image value, with getters and setters
 * and no checks; both start null.
 */
package com.jaldeto.oess.Main.Main;

public class SideMenuItem {
    String FavoriteName;
    String FavoriteImage;

    public String getFavoriteName() {
        return FavoriteName;
    }

    public void setFavoriteName(String favoriteName) {
        FavoriteName = favoriteName;
    }

    public String getFavoriteImage() {
        return FavoriteImage;
    }

    public void setFavoriteImage(String favoriteImage) {
        FavoriteImage = favoriteImage;
    }
}
