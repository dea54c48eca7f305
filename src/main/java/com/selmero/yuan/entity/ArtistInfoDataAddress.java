/*
 * Stores an address as four separate strings, addrProv, addrCity, addrCounty and addrStreet, with
 * no validation or joining; each is null until its setter runs, and setting one never touches
 * another.
 */
package com.selmero.yuan.entity;

public class ArtistInfoDataAddress {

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
