/*
 * Result codes; Bluetooth's calls shown here return OK or ERROR.
 */
package com.gartetra.andbtbinder.enums;

public enum  BtReturn {
    OK,
    ERROR,
    UNSUPPORTED
}
