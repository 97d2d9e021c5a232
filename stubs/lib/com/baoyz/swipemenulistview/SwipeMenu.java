// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served by any
// registry): the items of one row's menu.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    /** Adds an item. */
    public void a(SwipeMenuItem item) {
        items.add(item);
    }
}
