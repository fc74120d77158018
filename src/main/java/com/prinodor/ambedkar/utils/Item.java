package com.prinodor.ambedkar.utils;

/**
 * One row of ApplicationAdapter: a title, a description and an image URL.
 */
public class Item {

    private String title;
    private String desc;
    private String imageUrl;

    /**
     * Values are kept as given, with no null check.
     */
    public Item(String title, String desc, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
