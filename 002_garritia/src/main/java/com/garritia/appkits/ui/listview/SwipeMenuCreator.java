/*
 * Single-method callback that receives a SwipeMenu to work on.
 */
package com.garritia.appkits.ui.listview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
