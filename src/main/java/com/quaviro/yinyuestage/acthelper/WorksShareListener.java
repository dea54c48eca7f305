package com.quaviro.yinyuestage.acthelper;

/**
 * Told the outcome of a share that a ShareEntity carries.
 */
public interface WorksShareListener {
}
