package com.drateno.sdk.kit.res;

import android.content.Context;

import com.drateno.sdk.kit.RR;

/**
 * Resource lookup by name for the res package.
 */
public class YResource {

    public static int raw(Context context, String name) {
        return RR.raw(context, name);
    }
}
