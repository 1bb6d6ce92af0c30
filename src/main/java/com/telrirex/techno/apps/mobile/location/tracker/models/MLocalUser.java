/*
 * Plain holder of user fields, like User plus a token and a flag saying the user already exists.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models;

public class MLocalUser {
    public String username;
    public String date;
    public String mVerificationId;
    public String myToken;
    public String phone;
    public String networkName;
    public String lat;
    public String lng;
    public String key;
    public boolean isUserAlreadyExists;

}
