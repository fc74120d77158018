package com.prinodor.ambedkar.utils;

/**
 * One quote of the quotes feed. Only its title is read.
 */
public class MessageItem {

    private String title;

    /**
     * The id is the quote's position in the feed. The caller passes null for the last three
     * values, so none of them is kept.
     */
    public MessageItem(int id, String title, String desc, String imageUrl, String date) {
        // The id is not kept either, so nothing links an item back to its position.
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
