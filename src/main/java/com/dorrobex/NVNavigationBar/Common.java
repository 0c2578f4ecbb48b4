package com.dorrobex.NVNavigationBar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Common {
    /**
     * Returns null for an empty path or when opening the stream fails, and callers then treat the
     * string as a color.
     */
    public static Bitmap getBitmap(String realPath) {
        InputStream input = null;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(realPath)) {
            try {
                input = UZUtility.guessInputStream(realPath);
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The stream is closed whether or not decoding produced a bitmap.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns null only when the JSON is null. Missing alpha becomes -1 so that ItemData.update
     * keeps the existing alpha, unlike Config which defaults it to 1.
     */
    public static ItemData jsonToItemData(UZModuleContext uzContext, JSONObject curItemData) {
        ItemData itemData = null;
        if (curItemData != null) {
            itemData = new ItemData();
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
            // Unlike Config, an empty titleSelected is not replaced by title here, so through
            // ItemData.update it leaves the item's current selected title in place.
            itemData.titleSelected = curItemData.optString("titleSelected");
            itemData.bgAlpha = curItemData.optDouble("alpha", -1);
        }
        return itemData;
    }
}
