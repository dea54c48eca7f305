/*
 * An Address is exactly an ArtistInfoDataAddress and adds no fields or methods.
 */
package com.quaviro.yinyuestage.entity;

import com.selmero.yuan.entity.ArtistInfoDataAddress;

public class Address extends ArtistInfoDataAddress {
}
