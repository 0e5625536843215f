package com.tortebex.easylink.model;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * The two data sets of the reader: its configuration and the current transaction.
 */
public class DataModel {

    public enum DataType {
        CONFIGURATION_DATA,
        TRANSACTION_DATA
    }
}
