// Stand-in for XXPermissions 9.x (com.hjq.permissions): a small replacement written from the app's callers.
package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions (9.x API) {@code OnPermission}: the result of a permission request.
 */
public interface OnPermission {
    /** Some or all were granted; all is true when every requested permission was granted. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; never is true when the system will not ask again for one of them. */
    void noPermission(List<String> denied, boolean never);
}
