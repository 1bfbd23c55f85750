// Stand-in for Android's hidden telephony interface (stubs/), as it was up to Android 9, so that
// PhoneCallReceiver compiles. Android 10 and later have no endCall(); at run time the device's own
// class is the one loaded.
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
