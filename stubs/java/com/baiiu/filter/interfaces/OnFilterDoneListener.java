// Stand-in for the drop-down filter's result callback (com.baiiu.filter.interfaces.OnFilterDoneListener).
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
