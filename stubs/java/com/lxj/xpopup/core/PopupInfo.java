// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core.PopupInfo): the options an XPopup.Builder
// hands to the popup it shows.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** When true the popup's window is thrown away on dismiss and built again on the next show. */
    public boolean isDestroyOnDismiss;
}
