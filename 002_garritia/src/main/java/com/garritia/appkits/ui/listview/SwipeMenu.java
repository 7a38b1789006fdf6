package com.garritia.appkits.ui.listview;

/**
 * The menu a SwipeMenuCreator fills; nothing in the app builds one yet.
 */
public class SwipeMenu {
}
