/*
 * Activity that runs only the base onCreate and sets no layout or content of its own.
 */
package com.garritia.smartwyuser.ui.other;

import android.os.Bundle;

import com.garritia.smartwylib.base.BaseActivity;

// 显示大图片
public class ShowBigPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
