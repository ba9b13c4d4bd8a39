package com.pojo;

/**
 * Static-only holder for app-wide constants such as the in-app product id.
 */
public class Constant {

    //pro sub id
    public static final String purchesId = "com.playoffstudio.inapp.callblocker";

}
