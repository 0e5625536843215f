/*
 * Stand-in for the PAX EasyLink SDK's data kinds (com.tortebex.easylink.model.DataModel). Written
 * from the SDK reader's calls only.
 */
package com.tortebex.easylink.model;

public class DataModel {

    public enum DataType {
        TRANSACTION_DATA,
        CONFIGURATION_DATA
    }
}
