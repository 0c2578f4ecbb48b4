/*
 * One bar item: it holds the bar's shared ItemStyle and its own ItemData, inflates a layout with
 * an image and a text view, and redraws them for the normal or selected state. viewBuilder must
 * run before performNormal or performSelected, because it assigns itemImage and itemText. A click
 * reports the style's bar id and the item's index, which setIndex can change after construction.
 */
package com.dorrobex.NVNavigationBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

public class NaviItem implements ItemOperate {
    private Context mCtx;
    private ItemStyle mStyles;
    private ItemData mDatas;
    /**
     * Read at click time, so a later setIndex is reflected in click reports.
     */
    private int index;
    private NavigationBar.OnItemClickListener mItemClickListener;
    private ImageView itemImage;
    private TextView itemText;
    private String orientation;

    public void setIndex(int index) {
        this.index = index;
    }

    public NaviItem(Context ctx, ItemStyle styles, ItemData datas, int index,
                    NavigationBar.OnItemClickListener itemClickListener, String orientation) {
        this.mCtx = ctx;
        this.mStyles = styles;
        this.mDatas = datas;
        this.index = index;
        this.mItemClickListener = itemClickListener;
        this.orientation = orientation;
    }

    /**
     * 更新Item数据
     *
     * @param itemData
     */
    public void updateItem(ItemData itemData) {
        mDatas.update(itemData);
    }

    @Override
    public View viewBuilder() {
        int item_id = UZResourcesIDFinder.getResLayoutID("nvnavigation_item_layout");
        View itemView = View.inflate(mCtx, item_id, null);
        int item_image_id = UZResourcesIDFinder.getResIdID("itemImage");
        int item_text_id = UZResourcesIDFinder.getResIdID("itemText");

        this.itemImage = itemView.findViewById(item_image_id);
        this.itemText = itemView.findViewById(item_text_id);
        if (mStyles.typeface != null) {
            this.itemText.setTypeface(mStyles.typeface);
        }
        // Each new view starts in the normal state; the selected look is applied later through
        // performSelected.
        performNormal();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mStyles.barId, NaviItem.this, index);
                }
            }
        });
        // The item size in dip is converted to pixels. When the size along the bar's axis is 0,
        // the bar length is split by the item count, e.g. barHeight 400 px and 5 items give 80 px
        // each. The cross-axis size gets no such fallback.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, 0);
        if ("horizontal".equals(orientation)) {
            itemParams.gravity = Gravity.CENTER_VERTICAL;
            itemParams.width = UZUtility.dipToPix(mStyles.itemWidth);
            itemParams.height = UZUtility.dipToPix(mStyles.itemHeight);
            if (itemParams.width == 0) {
                itemParams.width = mStyles.barWidth / mStyles.dataSize;
            }
            itemView.setLayoutParams(itemParams);
        } else {
            itemParams.gravity = Gravity.CENTER_HORIZONTAL;
            itemParams.height = UZUtility.dipToPix(mStyles.itemHeight);
            itemParams.width = UZUtility.dipToPix(mStyles.itemWidth);
            if (itemParams.height == 0) {
                itemParams.height = mStyles.barHeight / mStyles.dataSize;
            }
            itemView.setLayoutParams(itemParams);
        }
        return itemView;
    }

    @SuppressLint("NewApi") @Override
    public void performNormal() {
        this.itemText.setTextColor(UZUtility.parseCssColor(mStyles.fontColor));
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        this.itemText.setTextSize(mStyles.fontSize);
        // bg is either a resolved image path or a color string; when no bitmap decodes, it is
        // parsed as a CSS color.
        Bitmap itemBgBmp = Common.getBitmap(mDatas.bg);
        if (itemBgBmp != null) {
            itemImage.setBackground(new BitmapDrawable(itemBgBmp));
        } else {
            this.itemImage.setBackgroundColor(UZUtility.parseCssColor(mDatas.bg));
        }
        // The same alpha is used in both states and applies only to the image view, not to the
        // text.
        this.itemImage.setAlpha((float) mDatas.bgAlpha);
        this.itemText.setText(mDatas.title);
    }

    @SuppressLint("NewApi") @Override
    public void performSelected() {
        this.itemText.setTextColor(UZUtility.parseCssColor(mStyles.fontColorSelected));
        this.itemText.setTextSize(mStyles.fontSizeSelected);
        Bitmap itemBgBmp = Common.getBitmap(mDatas.bgSelected);
        if (itemBgBmp != null) {
            itemImage.setBackground(new BitmapDrawable(itemBgBmp));
        } else {
            this.itemImage.setBackgroundColor(UZUtility.parseCssColor(mDatas.bgSelected));
        }
        this.itemImage.setAlpha((float) mDatas.bgAlpha);
        // Config has already filled titleSelected with title when none was given, so this shows
        // the normal title in that case.
        this.itemText.setText(mDatas.titleSelected);
    }
}
