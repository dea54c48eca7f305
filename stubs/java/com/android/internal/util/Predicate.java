// Copy of a hidden framework interface that Android removed in API 28 (absent from android-all 15).
// Fresco 0.9.0's image pipeline still calls it, so without this class Fresco.initialize throws
// NoClassDefFoundError under Robolectric (and on devices running Android 9+).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
