/*
 * Holds the ProductDataPackages array by reference; getPackages returns null until setPackages
 * runs.
 */
package com.selmero.yuan.entity;

public class ProductData {

	private ProductDataPackages[] packages;

	public ProductDataPackages[] getPackages() {
		return packages;
	}

	public void setPackages(ProductDataPackages[] packages) {
		this.packages = packages;
	}
}
