/*
 * Holds client identity values (app name, client ID, layout, user agent, version code and name,
 * and window bounds) as a mutable bean with one getter and one setter per value. The fields are
 * public, so they can also be read or written directly. Until they are set, the strings and the
 * Rect stay null and versionCode stays 0.
 */
package de.talnolor.utils;

import android.graphics.Rect;

/**
 * Data model for overriding the default HTTP interface related attributes
 */
public class HciInterfaceClient {

    public String appname;
    public String clientID;
    public String clientLayout;
    public String useragent;
    public Rect windowBounds;
    public int versionCode;
    public String versionName;

    public String getAppname() {
        return this.appname;
    }

    public Rect getBounds() {
        return this.windowBounds;
    }

    public String getClientID() {
        return this.clientID;
    }

    public String getClientLayout() {
        return clientLayout;
    }

    public String getUseragent() {
        return this.useragent;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClientLayout( String clientLayoutIN ){
        this.clientLayout = clientLayoutIN;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Stores the caller's Rect reference itself, so later changes to that Rect show through
     * getBounds.
     */
    public void setWindowBounds(Rect bounds) {
        this.windowBounds = bounds;

    }

}
