// Stand-in for BaseRecyclerViewAdapterHelper 2.x (library not served here): a row that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
