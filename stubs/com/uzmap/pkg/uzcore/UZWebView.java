package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the engine's web view (the engine is served by no registry): the page's window,
 * into which modules put their own views. It holds no page; the host that creates it drives the
 * modules itself.
 */
public class UZWebView extends RelativeLayout {

    public UZWebView(Context context) {
        super(context);
        // The engine learns the app's resources when its window is made.
        UZResourcesIDFinder.init(context);
    }
}
