package com.garritia.smartwyuser.view.holder;

import android.content.Context;
import android.view.View;

import com.garritia.smartwylib.pojo.json.BannerInfoJson;

/**
 * 创建ViewHolder
 *
 * @param <T> 任意对象
 */
public interface MZViewHolder<T> {

    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 绑定数据
     *
     * @param data 广告条信息
     */
    void onBind(Context context, int position, BannerInfoJson data);
}
