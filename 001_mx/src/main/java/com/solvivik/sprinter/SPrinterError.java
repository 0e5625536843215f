package com.solvivik.sprinter;

/**
 * SPrinter itself raises only DEVICE_NOT_FOUND and BLUETOOTH_UNAVAILABLE. Every other code arrives
 * unchanged from a printer callback, and printing errors are reported through the connection
 * listener too.
 */
public enum SPrinterError {
    /**
     * Error code undocumented
     */
    UNKNOWN,
    /**
     * Command not available
     */
    CMD_NOT_AVAILABLE,
    /**
     * Timed out to perform the operation
     */
    TIMEOUT,
    /**
     * Device is busy
     */
    DEVICE_BUSY,
    /**
     * Input parameter out of range
     */
    INPUT_OUT_OF_RANGE,
    /**
     * Invalid input parameters
     */
    INPUT_INVALID,
    /**
     * Communication link is uninitialized
     */
    COMM_LINK_UNINITIALIZED,
    /**
     * Failed to open Bluetooth device
     */
    FAILED_TO_START_BT,
    /**
     * Bluetooth is already started
     */
    BT_ALREADY_STARTED,
    /**
     * Failed to find device
     */
    DEVICE_NOT_FOUND,
    /**
     * Battery too low for peripheral
     */
    BATTERY_LOW,
    /**
     * Bluetooth is unavailable
     */
    BLUETOOTH_UNAVAILABLE,
    /**
     * No paper
     */
    NO_PAPER,
    /**
     * Wrong command
     */
    WRONG_CMD,
    /**
     * Firmware is overheat
     */
    OVERHEAT,
    /**
     * Empty text
     */
    EMPTY_TEXT,
    /**
     * Device not connected
     */
    NOT_CONNECTED,
    /**
     * Operation has failed by unknown reason
     */
    FAILED
}
