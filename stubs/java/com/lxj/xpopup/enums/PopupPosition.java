// Stand-in for XPopup's PopupPosition (com.lxj.xpopup.enums.PopupPosition).
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
