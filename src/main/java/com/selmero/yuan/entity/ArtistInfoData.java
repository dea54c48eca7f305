/*
 * Adds nothing to UserInfoEntity; it gives that data its own type name.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.UserInfoEntity;

public class ArtistInfoData extends UserInfoEntity {
}
