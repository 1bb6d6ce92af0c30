/*
 * Gson entry for one network record, read from the "codeName", "cityName" and "networkName" JSON
 * keys, which match the field names.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Network {

    @SerializedName("codeName")
    @Expose
    public String codeName;
    @SerializedName("cityName")
    @Expose
    public String cityName;
    @SerializedName("networkName")
    @Expose
    public String networkName;

}
