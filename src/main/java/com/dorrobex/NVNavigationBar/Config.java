package com.dorrobex.NVNavigationBar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {
    /**
     * Rect in dip; a missing rect leaves all four at 0.
     */
    public int x, y, w, h;
    public String orientation;
    public String fixedOn;
    public boolean fixed;
    public String id;
    public ItemStyle itemStyle = new ItemStyle();
    /**
     * Index selected when the bar opens; optInt gives 0 when the key is absent.
     */
    public int selectedIndex = 0;
    public ArrayList<ItemData> itemDatas = new ArrayList<ItemData>();

    public Config(Context context, UZModuleContext uzContext) {
        JSONObject rectObj = uzContext.optJSONObject("rect");
        if (rectObj != null) {
            this.x = rectObj.optInt("x");
            this.y = rectObj.optInt("y");
            this.w = rectObj.optInt("w");
            this.h = rectObj.optInt("h");
        }
        JSONObject stylesObj = uzContext.optJSONObject("styles");
        if (stylesObj != null) {
            this.orientation = stylesObj.optString("orientation");
            String bgPath = stylesObj.optString("bg");
            if (!TextUtils.isEmpty(bgPath) && (bgPath.startsWith("fs://") || bgPath.startsWith("widget://"))) {
                itemStyle.bg = uzContext.makeRealPath(bgPath);
            } else {
                itemStyle.bg = bgPath;
            }
            // Bar and font alpha default to 1 here, meaning fully opaque.
            itemStyle.bgAlpha = stylesObj.optDouble("bgAlpha", 1);
            JSONObject fontObj = stylesObj.optJSONObject("font");
            if (fontObj != null) {
                itemStyle.fontAlpha = fontObj.optDouble("alpha", 1);
                itemStyle.fontSize = fontObj.optInt("size");
                itemStyle.fontSizeSelected = fontObj.optInt("sizeSelected");
                itemStyle.fontColor = fontObj.optString("color");
                itemStyle.fontColorSelected = fontObj.optString("colorSelected");
                itemStyle.ttfPath = fontObj.optString("ttf");
                // Stays null unless ttf starts with widget or fs; NaviItem then keeps the layout's
                // default font.
                itemStyle.typeface = getFontTypeface(context, uzContext, itemStyle.ttfPath);
            }
            JSONObject itemSizeObj = stylesObj.optJSONObject("itemSize");
            if (itemSizeObj != null) {
                itemStyle.itemHeight = itemSizeObj.optInt("h");
                itemStyle.itemWidth = itemSizeObj.optInt("w");
            }
        }
        JSONArray items = uzContext.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject curItemData = items.optJSONObject(i);
                ItemData itemData = new ItemData();
                String itemBg = curItemData.optString("bg");
                if (!TextUtils.isEmpty(itemBg) && (itemBg.startsWith("fs://") || itemBg.startsWith("widget://"))) {
                    itemData.bg = uzContext.makeRealPath(itemBg);
                } else {
                    itemData.bg = itemBg;
                }
                String itemBgSelected = curItemData.optString("bgSelected");
                if (!TextUtils.isEmpty(itemBgSelected) && (itemBgSelected.startsWith("fs://") || itemBgSelected.startsWith("widget://"))) {
                    itemData.bgSelected = uzContext.makeRealPath(itemBgSelected);
                } else {
                    itemData.bgSelected = itemBgSelected;
                }
                itemData.title = curItemData.optString("title");
                itemData.titleSelected = curItemData.optString("titleSelected");
                // An empty selected title falls back to the normal title, so selecting an item
                // does not blank its label.
                if (TextUtils.isEmpty(itemData.titleSelected)) {
                    itemData.titleSelected = itemData.title;
                }
                // Alpha defaults to 1 here, whereas jsonToItemData uses -1 to mean "not set".
                itemData.bgAlpha = curItemData.optDouble("alpha", 1);
                itemDatas.add(itemData);
            }
        }
        selectedIndex = uzContext.optInt("selectedIndex");
        fixedOn = uzContext.optString("fixedOn");
        fixed = uzContext.optBoolean("fixed");
        id = uzContext.optString("id");
        // These feed NaviItem's even-split fallback: for example, w=300 dip at density 2 gives
        // barWidth 600 px, and 4 items with no itemSize.w are each 150 px wide.
        itemStyle.dataSize = itemDatas.size();
        itemStyle.barWidth = UZUtility.dipToPix(w);
        itemStyle.barHeight = UZUtility.dipToPix(h);
        itemStyle.barId = id;
    }

    /**
     * Loads a custom font from a widget or fs path and returns null for any other prefix or on any
     * failure. Widget fonts are tried first as an asset and then as a plain file.
     */
    public Typeface getFontTypeface(Context context, UZModuleContext uzContext, String path) {
        Typeface ttf = null;
        try {
            if (path.startsWith("widget")) {
                String ttfPath = uzContext.makeRealPath(path).replaceAll(".+widget", "widget");
                try {
                    ttf = Typeface.createFromAsset(context.getAssets(), ttfPath);
                } catch (Exception e) {
                    ttf = Typeface.createFromFile(uzContext.makeRealPath(path).replaceAll("file://", ""));
                }
            }
            if (path.startsWith("fs")) {
                ttf = Typeface.createFromFile(uzContext.makeRealPath(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttf;
    }
}
