package com.prinodor.ambedkar.utils;

/**
 * A favourite: a quote's text and its image URL.
 */
public class Quotes {

    private String title;
    private String url;

    /**
     * Kept as given, with no null check; DataBaseHelper matches favourites on url.
     */
    public Quotes(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
