/*
 * Gson entry mapping the JSON keys "code", "dial_code" and "name"; the snake-case dial_code key is
 * renamed to dialCode.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Name {

    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("dial_code")
    @Expose
    public String dialCode;
    @SerializedName("name")
    @Expose
    public String name;

}
