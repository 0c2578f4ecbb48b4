/*
 * Style settings shared by all items of one bar, plus the bar's pixel size, item count and id,
 * which items need for layout and click reports.
 */
package com.dorrobex.NVNavigationBar;

import android.graphics.Typeface;

/**
 * Item样式
 */

public class ItemStyle {
    public String bg;
    public double bgAlpha = 1;
    public double fontAlpha = 1;
    public int fontSize, fontSizeSelected, barWidth, barHeight, itemHeight, itemWidth;
    public int dataSize = 0;
    public Typeface typeface;
    public String fontColor, fontColorSelected, ttfPath, barId;
}
