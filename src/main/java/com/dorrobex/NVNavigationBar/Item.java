package com.dorrobex.NVNavigationBar;

import android.content.Context;

/**
 * Builds the items of a bar, each reporting its taps to the listener given here.
 */
public class Item {
    private NavigationBar.OnItemClickListener mItemClickListener;

    public Item(NavigationBar.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public NaviItem buildItem(Context ctx, ItemStyle styles, ItemData datas, int index, String orientation) {
        return new NaviItem(ctx, styles, datas, index, mItemClickListener, orientation);
    }
}
