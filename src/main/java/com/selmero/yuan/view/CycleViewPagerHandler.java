/*
 * A plain Handler that stores the Context from its constructor and overrides no message handling.
 */
package com.selmero.yuan.view;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context;
    }

}
