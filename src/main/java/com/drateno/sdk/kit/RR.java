package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Looks resources up by name in the application's package; 0 when there is none.
 */
public class RR {

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int raw(Context context, String name) {
        return get(context, name, "raw");
    }

    /** The colour value (not its id) of the colour resource with this name. */
    public static int colorTo(Context context, String name) {
        return context.getResources().getColor(get(context, name, "color"), context.getTheme());
    }
}
