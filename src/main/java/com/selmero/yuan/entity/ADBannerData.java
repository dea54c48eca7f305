/*
 * Holds the ADBannerDataBanner array as given; getBanners returns that same reference, and it is
 * null until set.
 */
package com.selmero.yuan.entity;

public class ADBannerData {
	private ADBannerDataBanner[] banners;

	public ADBannerDataBanner[] getBanners() {
		return banners;
	}

	public void setBanners(ADBannerDataBanner[] banners) {
		this.banners = banners;
	}
}
