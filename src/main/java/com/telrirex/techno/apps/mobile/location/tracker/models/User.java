/*
 * Plain user record with public fields, set either one by one after the empty constructor or all
 * at once by the seven-argument one.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models;

public class User {

    public String username;
    public String date;
    public String mVerificationId;
    public String phone;
    public String networkName;
    public String lat;
    public String lng;
    public String key;

    public User() {
    }


    /**
     * Fills every field except mVerificationId, which stays null.
     */
    public User(String username, String date, String phone, String networkName, String lat, String lng, String key) {
        this.username = username;
        this.date = date;
        this.phone = phone;
        this.networkName = networkName;
        this.lat = lat;
        this.lng = lng;
        this.key = key;

    }
}
