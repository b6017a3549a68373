package com.jaldeto.oess.misctrust;

/** The miscellaneous and trust tests' date helper (their view helpers are in com.jaldeto.oess.Views). */
final class Forms {

    private Forms() {
    }

    /** Today as the server writes it (yyyy-MM-dd). */
    static String today() {
        return java.time.LocalDate.now().toString();
    }
}
