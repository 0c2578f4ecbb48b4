package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the engine's module base class (the engine is served by no registry): a module
 * belongs to one web view and puts its views into that view's window. fixedOn and fixed, the
 * engine's choice of frame and of scrolling with the page, are ignored: the window has one frame.
 */
public class UZModule {
    protected Context mContext;
    private UZWebView mWebView;

    public UZModule(UZWebView webView) {
        this.mWebView = webView;
        this.mContext = webView.getContext();
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        mWebView.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        mWebView.removeView(view);
    }
}
