package com.chad.library.adapter.base;

import java.util.List;

/**
 * Stand-in for the adapter library's draggable adapter (API 2.x is not served): its constructor only.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(0, data);
    }
}
