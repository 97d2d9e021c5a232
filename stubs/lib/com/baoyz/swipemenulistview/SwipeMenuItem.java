// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served by any
// registry): one menu item: background colour resource c(int), width in px d(int), title, title
// size in sp a(int), title colour b(int).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
    int backgroundColorRes;
    int width;
    String title;
    int titleSize = 14;
    int titleColor = Color.BLACK;

    public SwipeMenuItem(Context context) {
    }

    public void c(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    public void d(int widthPx) {
        this.width = widthPx;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void a(int sizeSp) {
        this.titleSize = sizeSp;
    }

    public void b(int color) {
        this.titleColor = color;
    }
}
