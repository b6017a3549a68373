/*
 * Wraps a list of FavoriteDetailsJson records under Fovorites_Dtls; the setter stores the given
 * reference as is.
 */
package com.jaldeto.oess.Main.Favorite;

import java.util.List;

public class FavoriteJson {


    List<FavoriteDetailsJson> Fovorites_Dtls;

    public List<FavoriteDetailsJson> getFovorites_Dtls() {
        return Fovorites_Dtls;
    }

    public void setFovorites_Dtls(List<FavoriteDetailsJson> fovorites_Dtls) {
        Fovorites_Dtls = fovorites_Dtls;
    }
}
