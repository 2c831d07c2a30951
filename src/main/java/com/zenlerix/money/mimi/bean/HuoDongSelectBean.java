/*
 * Holds one place for the address picker list; the name and address getters turn null into an
 * empty string so list code can show them without null checks, while the coordinates stay 0.0 and
 * check stays false until set.
 */
package com.zenlerix.money.mimi.bean;

/**
 * One place in the address picker: name, address, coordinates, and whether it is selected.
 */
public class HuoDongSelectBean {

    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Selection flag only; setting it on one entry does not clear the flag on any other entry.
     */
    private boolean check;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
