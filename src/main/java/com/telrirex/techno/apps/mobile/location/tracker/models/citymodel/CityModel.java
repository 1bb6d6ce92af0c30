/*
 * Gson target for a JSON object whose "citylist" array maps to a list of Citylist entries.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models.citymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityModel {

    @SerializedName("citylist")
    @Expose
    public List<Citylist> citylist = null;

}
