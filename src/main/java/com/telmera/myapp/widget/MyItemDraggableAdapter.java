/*
 * Base class for draggable quick adapters; subclasses start with null data passed to the parent
 * constructor.
 */
package com.telmera.myapp.widget;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class MyItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {
    protected MyItemDraggableAdapter() {
        super(null);
    }
}
