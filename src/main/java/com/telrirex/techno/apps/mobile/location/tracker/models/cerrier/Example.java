/*
 * Gson target for a JSON object whose "pakcerrier" array maps to a list of Pakcerrier entries.
 */
package com.telrirex.techno.apps.mobile.location.tracker.models.cerrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example {

    @SerializedName("pakcerrier")
    @Expose
    public List<Pakcerrier> pakcerrier = null;

}
