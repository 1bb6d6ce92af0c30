/*
 * Gson target for a JSON object whose "name" array holds Name entries with dial codes.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IsdCodeModel {

    @SerializedName("name")
    @Expose
    public List<Name> name = null;

}
