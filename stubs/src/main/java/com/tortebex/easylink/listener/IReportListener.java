package com.tortebex.easylink.listener;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * Receives the reader's JSON reports and returns the answer bytes (empty for none).
 */
public interface IReportListener {

    byte[] onReport(byte[] reportedData);
}
