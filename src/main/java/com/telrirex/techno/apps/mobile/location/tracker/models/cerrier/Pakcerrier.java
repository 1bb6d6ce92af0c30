/*
 * Gson entry pairing a carrier name with its code, read from the JSON keys "carrier" and
 * "cerrierCode".
 */
package com.telrirex.techno.apps.mobile.location.tracker.models.cerrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pakcerrier {

    @SerializedName("carrier")
    @Expose
    public String carrier;
    @SerializedName("cerrierCode")
    @Expose
    public String cerrierCode;

}
