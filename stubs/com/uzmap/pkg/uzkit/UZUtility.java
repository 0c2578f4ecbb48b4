package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's utilities (the engine is served by no registry): sizes, files and CSS
 * colours.
 */
public class UZUtility {

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens a plain path or a file:// path.
     */
    public static InputStream guessInputStream(String path) throws IOException {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new FileInputStream(path);
    }

    /**
     * Reads #rgb, #rrggbb, rgb(r,g,b), rgba(r,g,b,a) and colour names; anything else is
     * transparent.
     */
    public static int parseCssColor(String css) {
        if (TextUtils.isEmpty(css)) {
            return Color.TRANSPARENT;
        }
        String color = css.trim().toLowerCase();
        try {
            if (color.matches("#[0-9a-f]{3}")) {
                return Color.rgb(Integer.parseInt(color.substring(1, 2), 16) * 17,
                        Integer.parseInt(color.substring(2, 3), 16) * 17,
                        Integer.parseInt(color.substring(3, 4), 16) * 17);
            }
            if (color.startsWith("rgb")) {
                String[] parts = color.substring(color.indexOf('(') + 1, color.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
