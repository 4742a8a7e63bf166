/*
 * Generic base for per-item binders that keep one adapter reference and fill a BaseViewHolder with
 * a data item; subclasses implement bindData, while onRecycle and onRelease are empty hooks to
 * override.
 */
package com.galmeto.module.chat.vh;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {
    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * 绑定数据
     *
     * @param k        数据
     * @param position 位置
     */
    public abstract void bindData(V baseViewHolder, K k, int position);

    /**
     * 回收ViewHolder
     */
    public void onRecycle() {

    }

    public void onRelease() {

    }
}
