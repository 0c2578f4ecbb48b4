package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the engine's resource lookup (the engine is served by no registry): the app's
 * resource ids by name, through getIdentifier on the app's resources and package.
 */
public class UZResourcesIDFinder {
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getResLayoutID(String name) {
        return getId(name, "layout");
    }

    public static int getResIdID(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
