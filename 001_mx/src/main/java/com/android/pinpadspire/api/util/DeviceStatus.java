/*
 * Enumerates the connection states a pinpad link can be reported in.
 */
package com.android.pinpadspire.api.util;

public enum DeviceStatus {
    INITIALIZED,
    CONNECTED,
    RECONNECTING,
    FAILED,
    FAILED_RECONNECT,
    CONNECTING,
    SOCKET_ERROR,
    DISCONNECTED
}
