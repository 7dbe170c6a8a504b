// Stand-in for the drop-down filter's item callback (com.baiiu.filter.interfaces.OnFilterItemClickListener).
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
