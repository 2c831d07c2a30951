// Stand-in for Baidu location SDK's LocationClientOption: only the members the app calls.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    int scanSpan;
    String coorType;
    LocationMode mode = LocationMode.Hight_Accuracy;

    /** With GPS open the GPS provider is asked before the network one. */
    public void setOpenGps(boolean open) { openGps = open; }
    /** Kept only; coordinates come as Android gives them (no bd09ll shift). */
    public void setCoorType(String type) { coorType = type; }
    /** Below 1000 ms one fix per start(); otherwise a fix every span until stop(). */
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setLocationMode(LocationMode m) { mode = m; }
}
