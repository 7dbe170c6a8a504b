/*
 * Offers getActivityToken, which always returns null, so callers get no token.
 */
package com.evlanex.YinTongJinRong.cockroach;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }
}
