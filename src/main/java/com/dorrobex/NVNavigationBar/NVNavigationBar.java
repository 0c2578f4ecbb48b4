/*
 * Script-facing methods (jsmethod_*) create, find and change navigation bars kept in mNaviBars by
 * id. open builds a Config, wraps a NavigationBar in a horizontal or vertical scroll view inserted
 * into the current window, and stores the open call's context as the bar's tag. Item clicks come
 * back through onItemClick and are reported as events on that stored context. The other methods
 * look up a bar by id and act on it or on its scroll-view parent. Selection and item changes reply
 * with a status object, while close, show and hide send nothing.
 */
package com.dorrobex.NVNavigationBar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps open bars by id; opening with an existing id removes the earlier bar and replaces it.
 */
public class NVNavigationBar extends UZModule implements NavigationBar.OnItemClickListener {
    public static final String TAG = "NVNavigationBar";
    /**
     * Values are the bars themselves; each bar's parent is the scroll view placed in the window,
     * which close, show and hide act on.
     */
    private HashMap<String, NavigationBar> mNaviBars = new HashMap<String, NavigationBar>();
    private static final String EVENT_TYPE_CLICK = "click";
    private static final String EVENT_TYPE_SHOW = "show";

    public NVNavigationBar(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(final UZModuleContext uzContext) {
        final Config config = new Config(this.mContext, uzContext);
        // Without an id the bar could not be tracked, so open stops before creating any view.
        if (TextUtils.isEmpty(config.id)) {
            return;
        }
        NavigationBar oldBar = mNaviBars.get(config.id);
        if (oldBar != null) {
            // The old scroll view is removed before the new bar is stored under the same id, so
            // only one view per id stays on screen.
            removeViewFromCurWindow((View) oldBar.getParent());
        }
        // Rect values are dip and are converted to pixels, e.g. x=10 at density 3 gives a 30 px
        // left margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZUtility.dipToPix(config.w), UZUtility.dipToPix(config.h));
        params.leftMargin = UZUtility.dipToPix(config.x);
        params.topMargin = UZUtility.dipToPix(config.y);
        final NavigationBar naviBar = new NavigationBar(mContext, config.itemStyle, config.orientation);
        // Decoded once for the container; null means styles.bg is parsed as a CSS color instead.
        Bitmap itemBg = Common.getBitmap(config.itemStyle.bg);

        // uzContext赋值，绑定网页
        naviBar.setTag(uzContext);
        for (int i = 0; i < config.itemDatas.size(); i++) {
            // The module itself, which implements OnItemClickListener, is handed to each Item, and
            // items are added in array order with index i.
            Item item = new Item(this);
            NaviItem naviItem = item.buildItem(this.mContext, config.itemStyle,
                    config.itemDatas.get(i), i, config.orientation);
            naviBar.addItem(naviItem);
        }
        if ("horizontal".equals(config.orientation)) {
            HorizontalScrollView hzScrollView = new HorizontalScrollView(mContext);
            // 水平滚动
            hzScrollView.addView(naviBar);
            // The bar is registered in the map only after its container is inserted into the
            // window.
            insertViewToCurWindow(hzScrollView, params, config.fixedOn, config.fixed);
            hzScrollView.setHorizontalScrollBarEnabled(false);
            mNaviBars.put(config.id, naviBar);
            if (itemBg != null) {
                hzScrollView.setBackgroundDrawable(new BitmapDrawable(itemBg));
            } else {
                hzScrollView.setBackgroundColor(UZUtility.parseCssColor(config.itemStyle.bg));
            }
        } else {
            ScrollView sv = new ScrollView(mContext);
            sv.addView(naviBar);
            // 隐藏滚动条
            sv.setVerticalScrollBarEnabled(false);
            insertViewToCurWindow(sv, params, config.fixedOn, config.fixed);
            mNaviBars.put(config.id, naviBar);
            if (itemBg != null) {
                sv.setBackgroundDrawable(new BitmapDrawable(itemBg));
            } else {
                sv.setBackgroundColor(UZUtility.parseCssColor(config.itemStyle.bg));
            }
        }
        // Posted so it runs after layout, when the first child's measured size is available; that
        // size is stored as the bar's item size before scrolling to selectedIndex.
        naviBar.post(new Runnable() {
            @Override
            public void run() {
                naviBar.naviBarWidth = UZUtility.dipToPix(config.w);
                naviBar.naviBarHeight = UZUtility.dipToPix(config.h);
                if (naviBar.getChildCount() > 0) {
                    View item = naviBar.getChildAt(0);
                    naviBar.itemWidth = item.getMeasuredWidth();
                    naviBar.itemHeight = item.getMeasuredHeight();
                }
                if ("horizontal".equals(config.orientation)) {
                    naviBar.scrollHorizentalTo(config.selectedIndex);
                } else {
                    naviBar.scrollVerticalTo(config.selectedIndex);
                }
            }
        });
        // Selection is drawn immediately, while the scroll waits for the posted runnable.
        naviBar.setSelected(config.selectedIndex, true);
        // Passing -1 leaves out the index key, so the show event carries only id and eventType.
        callback(uzContext, config.id, EVENT_TYPE_SHOW, -1);
    }

    /**
     * 选中 & 滚动
     *
     * @param uzContext
     */
    public void jsmethod_setSelected(UZModuleContext uzContext) {
        // Reports false for a missing id or an unknown bar. index defaults to 0 and selected to
        // true.
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            callback(uzContext, false);
            return;
        }
        int index = uzContext.optInt("index");
        boolean selected = uzContext.optBoolean("selected", true);
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            // 返回错误
            callback(uzContext, false);
            return;
        }
        naviBar.setSelected(index, selected);
        // The scroll direction comes from the bar's LinearLayout orientation, because the config
        // is not kept after open.
        if (naviBar.getOrientation() == LinearLayout.HORIZONTAL) {
            naviBar.scrollHorizentalTo(index);
        } else {
            naviBar.scrollVerticalTo(index);
        }
        callback(uzContext, true);
    }

    /**
     * 关闭
     *
     * @param uzContext
     */
    public void jsmethod_close(UZModuleContext uzContext) {
        // Removes the map entry before the view, so a later call with this id finds nothing. An
        // empty or unknown id does nothing and sends no callback.
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        NavigationBar naviBar = mNaviBars.remove(id);
        if (naviBar == null) {
            return;
        }
        View parent = (View) naviBar.getParent();
        removeViewFromCurWindow(parent);
    }

    /**
     * Visibility is set on the scroll-view parent, so the background shows and hides together with
     * the items.
     */
    public void jsmethod_show(UZModuleContext uzContext) {
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            return;
        }
        ((View) naviBar.getParent()).setVisibility(View.VISIBLE);
    }

    public void jsmethod_hide(UZModuleContext uzContext) {
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden bar also gives up its space in the layout.
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            return;
        }
        ((View) naviBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * 插入Item
     *
     * @param uzContext
     */
    public void jsmethod_insertItem(UZModuleContext uzContext) {
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            callback(uzContext, false);
            return;
        }
        int index = uzContext.optInt("index");
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            callback(uzContext, false);
            return;
        }
        // Fields absent from the item JSON come back empty, with alpha -1. The module is passed as
        // the click listener for the new item.
        ItemData itemData = Common.jsonToItemData(uzContext, uzContext.optJSONObject("item"));
        if (itemData != null) {
            naviBar.insertItem(index, itemData, this);
            callback(uzContext, true);
        }
    }

    public void jsmethod_deleteItem(UZModuleContext uzContext) {
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            callback(uzContext, false);
            return;
        }
        int index = uzContext.optInt("index");
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            callback(uzContext, false);
            return;
        }
        // Index checks, if any, are left to NavigationBar.removeItem.
        naviBar.removeItem(index);
        callback(uzContext, true);
    }

    public void jsmethod_updateItem(UZModuleContext uzContext) {
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            callback(uzContext, false);
            return;
        }
        int index = uzContext.optInt("index");
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            callback(uzContext, false);
            return;
        }
        // Empty strings and alpha -1 in the parsed data mean "keep the current value" under
        // ItemData.update.
        ItemData itemData = Common.jsonToItemData(uzContext, uzContext.optJSONObject("item"));
        if (itemData != null) {
            naviBar.updateItem(index, itemData);
            callback(uzContext, true);
        }
    }

    public void jsmethod_update(UZModuleContext uzContext) {
        String id = uzContext.optString("id");
        if (TextUtils.isEmpty(id)) {
            callback(uzContext, false);
            return;
        }
        NavigationBar naviBar = mNaviBars.get(id);
        if (naviBar == null) {
            callback(uzContext, false);
            return;
        }
        JSONArray items = uzContext.optJSONArray("items");
        if (items != null) {
            // Entries beyond the current item count are skipped, e.g. 5 entries on a 3-item bar
            // update positions 0 to 2 only. The status is still true.
            int naviItemSize = naviBar.getItems().size();
            for (int i = 0; i < items.length(); i++) {
                JSONObject itemObj = items.optJSONObject(i);
                ItemData itemData = Common.jsonToItemData(uzContext, itemObj);
                if (i < naviItemSize) {
                    naviBar.updateItem(i, itemData);
                }
            }
            callback(uzContext, true);
            return;
        }
        callback(uzContext, false);
    }

    @Override
    public void onItemClick(String id, ItemOperate itemView, int index) {
        // The id is the bar's ItemStyle.barId, which equals the config id used as the map key. The
        // click selects and scrolls the same way setSelected does.
        NavigationBar navBar = mNaviBars.get(id);
        if (navBar != null) {
            navBar.setSelected(index, true);
            if (navBar.getOrientation() == LinearLayout.HORIZONTAL) {
                navBar.scrollHorizentalTo(index);
            } else {
                navBar.scrollVerticalTo(index);
            }
            // The event goes to the context stored as the tag in open, so it reaches the open
            // call's callback rather than any later call.
            callback((UZModuleContext) navBar.getTag(), id, EVENT_TYPE_CLICK, index);
        }
    }

    /**
     * Builds an event object with id and eventType, and adds index only when it is 0 or greater.
     */
    public void callback(UZModuleContext uzContext, String id, String eventType, int index) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("id", id);
            ret.put("eventType", eventType);
            if (index >= 0) {
                ret.put("index", index);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret, false);
    }

    public void callback(UZModuleContext uzContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            uzContext.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * objectName is joined straight before "width", so callers supply any separator themselves.
     */
    public void printMeasureLog(String objectName, int width, int height) {
        Log.i(TAG, String.format(objectName + "width: %d  height: %d", width, height));
    }
}
