package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * Compile-time stand-in for the device's hidden telephony interface: the framework's copy in
 * android-all 35 no longer declares endCall. At run time the device's own class is used.
 */
public interface ITelephony {

    boolean endCall() throws RemoteException;
}
