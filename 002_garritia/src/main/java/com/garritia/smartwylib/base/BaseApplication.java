package com.garritia.smartwylib.base;

import android.app.Application;

/**
 * Application基类.
 */
public class BaseApplication extends Application {
}
