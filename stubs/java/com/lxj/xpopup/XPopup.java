// Stand-in for XPopup's entry point (com.lxj.xpopup.XPopup): a Builder that passes its options to a
// custom popup view.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        /** Kept for the callers; a custom popup here closes only when its own code dismisses it. */
        public Builder autoDismiss(Boolean autoDismiss) {
            return this;
        }

        /** Kept for the callers; a BottomPopupView always sits at the bottom. */
        public Builder popupPosition(PopupPosition popupPosition) {
            return this;
        }

        /** Kept for the callers; the popup's window dims the whole screen, status bar included. */
        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
