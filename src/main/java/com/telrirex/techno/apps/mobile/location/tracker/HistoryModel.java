/*
 * Holds one saved track's name, distance, point data as a single string, and its time and date as
 * strings. The constructor sets every field, and only the name can be changed afterwards.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

/**
 * One saved track as History lists it.
 */
public class HistoryModel {

    private String name;
    private int distance;
    /**
     * The points are kept as one string, in whatever form the caller passes, and getPointsarray
     * returns it unchanged.
     */
    private String pointsarray;
    private String mTime;
    private String mDate;

    public HistoryModel(String name, int distance, String points, String time, String date) {
        this.name = name;
        this.distance = distance;
        this.pointsarray = points;
        this.mTime = time;
        this.mDate = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public String getPointsarray() {
        return pointsarray;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmDate() {
        return mDate;
    }
}
