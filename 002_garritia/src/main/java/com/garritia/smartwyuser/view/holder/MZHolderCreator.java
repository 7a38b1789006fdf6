/*
 * Factory interface whose single method produces a view holder of type VH.
 */
package com.garritia.smartwyuser.view.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    /**
     * 创建ViewHolder
     */
    VH createViewHolder();
}
