package com.prinodor.ambedkar.utils;

public class Constant {

    public static final String PARSE_CHANNEL = "ShaktiInfotech";
    public static final int DISPLAY_MENU = 1;
    public static final int NOTIFICATION_ID = 100;
    public static final String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    /**
     * Local broadcast action. PeriodicReceiver sends it and the three screens listen for it, so
     * both sides must use this exact value.
     */
    public static final String START_STARTAPP_SERVICE = "startAdService";
    /**
     * The app's package name is appended to form a store link.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
}
