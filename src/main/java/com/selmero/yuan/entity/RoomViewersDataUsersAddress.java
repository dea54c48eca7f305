/*
 * Stores an address as four independent strings, addrProv, addrCity, addrCounty and addrStreet. It
 * has the same fields and accessors as ArtistInfoDataAddress but no shared type, so a change to
 * one class must be repeated in the other by hand; each part is null until set.
 */
package com.selmero.yuan.entity;

public class RoomViewersDataUsersAddress {

    private String addrCity;

    private String addrCounty;

    private String addrProv;

    private String addrStreet;

    public String getAddrStreet() {
        return addrStreet;
    }

    public void setAddrStreet(String addrStreet) {
        this.addrStreet = addrStreet;
    }

    public String getAddrCounty() {
        return addrCounty;
    }

    public void setAddrCounty(String addrCounty) {
        this.addrCounty = addrCounty;
    }

    public String getAddrCity() {
        return addrCity;
    }

    public void setAddrCity(String addrCity) {
        this.addrCity = addrCity;
    }

    public String getAddrProv() {
        return addrProv;
    }

    public void setAddrProv(String addrProv) {
        this.addrProv = addrProv;
    }
}
