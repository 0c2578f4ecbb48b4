package com.dorrobex.NVNavigationBar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * The row or column of items inside the bar's scroll view; it keeps the items in order, knows
 * which one is selected and renumbers them when items are inserted or removed. An index outside
 * the bar leaves it unchanged.
 */
public class NavigationBar extends LinearLayout {

    /**
     * Told of a tap on an item, with the bar id and the item's current index.
     */
    public interface OnItemClickListener {
        void onItemClick(String id, ItemOperate itemView, int index);
    }

    /**
     * Bar and item sizes in pixels, set by NVNavigationBar after the first layout; scrolling uses
     * them.
     */
    public int naviBarWidth, naviBarHeight, itemWidth, itemHeight;
    private ItemStyle mStyles;
    private String mOrientation;
    private ArrayList<NaviItem> mItems = new ArrayList<NaviItem>();
    private int mSelectedIndex = -1;

    public NavigationBar(Context context, ItemStyle styles, String orientation) {
        super(context);
        this.mStyles = styles;
        this.mOrientation = orientation;
        setOrientation("horizontal".equals(orientation) ? HORIZONTAL : VERTICAL);
    }

    public void addItem(NaviItem naviItem) {
        addItem(mItems.size(), naviItem);
    }

    private void addItem(int index, NaviItem naviItem) {
        mItems.add(index, naviItem);
        addView(naviItem.viewBuilder(), index);
    }

    public ArrayList<NaviItem> getItems() {
        return mItems;
    }

    /**
     * Selecting an item draws every other item in the normal look; deselecting draws only that
     * item normal.
     */
    public void setSelected(int index, boolean selected) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        if (!selected) {
            mItems.get(index).performNormal();
            if (index == mSelectedIndex) {
                mSelectedIndex = -1;
            }
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (i == index) {
                mItems.get(i).performSelected();
            } else {
                mItems.get(i).performNormal();
            }
        }
        mSelectedIndex = index;
    }

    public void scrollHorizentalTo(int index) {
        HorizontalScrollView scrollView = (HorizontalScrollView) getParent();
        int left = index * itemWidth;
        int scrollX = scrollView.getScrollX();
        if (left < scrollX) {
            scrollView.scrollTo(left, 0);
        } else if (left + itemWidth > scrollX + naviBarWidth) {
            scrollView.scrollTo(left + itemWidth - naviBarWidth, 0);
        }
    }

    public void scrollVerticalTo(int index) {
        ScrollView scrollView = (ScrollView) getParent();
        int top = index * itemHeight;
        int scrollY = scrollView.getScrollY();
        if (top < scrollY) {
            scrollView.scrollTo(0, top);
        } else if (top + itemHeight > scrollY + naviBarHeight) {
            scrollView.scrollTo(0, top + itemHeight - naviBarHeight);
        }
    }

    /**
     * The new item starts from ItemData's defaults with the given fields merged, and shows its
     * title when selected unless it has a selected title.
     */
    public void insertItem(int index, ItemData itemData, OnItemClickListener itemClickListener) {
        if (index < 0 || index > mItems.size()) {
            return;
        }
        ItemData datas = new ItemData();
        datas.update(itemData);
        if (TextUtils.isEmpty(datas.titleSelected)) {
            datas.titleSelected = datas.title;
        }
        addItem(index, new Item(itemClickListener).buildItem(getContext(), mStyles, datas, index, mOrientation));
        if (mSelectedIndex >= index) {
            mSelectedIndex++;
        }
        renumberItems();
    }

    public void removeItem(int index) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mItems.remove(index);
        removeViewAt(index);
        if (mSelectedIndex == index) {
            mSelectedIndex = -1;
        } else if (mSelectedIndex > index) {
            mSelectedIndex--;
        }
        renumberItems();
    }

    /**
     * Merges the set fields and redraws the item at once in its current look.
     */
    public void updateItem(int index, ItemData itemData) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        NaviItem naviItem = mItems.get(index);
        naviItem.updateItem(itemData);
        if (index == mSelectedIndex) {
            naviItem.performSelected();
        } else {
            naviItem.performNormal();
        }
    }

    private void renumberItems() {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setIndex(i);
        }
    }
}
