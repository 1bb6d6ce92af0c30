/*
 * Gson entry pairing a code with a city name, read from the JSON keys "code" and "cityName".
 */
package com.telrirex.techno.apps.mobile.location.tracker.models.citymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Citylist {

    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("cityName")
    @Expose
    public String cityName;

}
