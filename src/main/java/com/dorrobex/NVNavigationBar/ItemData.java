/*
 * Holds one item's images, titles and image alpha, and merges partial updates into itself. update
 * copies only non-empty strings and a non-negative alpha, so fields left out of an update keep
 * their current values.
 */
package com.dorrobex.NVNavigationBar;

import android.text.TextUtils;

/**
 * Item数据类
 */
public class ItemData {
    public String bg, bgSelected, title, titleSelected;
    public double bgAlpha = 1;

    public void update(ItemData data) {
        if (!TextUtils.isEmpty(data.title)) {
            this.title = data.title;
        }
        if (!TextUtils.isEmpty(data.titleSelected)) {
            this.titleSelected = data.titleSelected;
        }
        if (!TextUtils.isEmpty(data.bg)) {
            this.bg = data.bg;
        }
        if (!TextUtils.isEmpty(data.bgSelected)) {
            this.bgSelected = data.bgSelected;
        }
        // 负值表示未设置透明度
        if (data.bgAlpha >= 0) {
            this.bgAlpha = data.bgAlpha;
        }
    }
}
