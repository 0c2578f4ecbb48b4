/*
 * Contract for one bar item: build its view once, then switch it between the normal and selected
 * look.
 */
package com.dorrobex.NVNavigationBar;

import android.view.View;

/**
 * Item 操作接口
 */
public interface ItemOperate {
    View viewBuilder();

    void performNormal();

    void performSelected();
}
