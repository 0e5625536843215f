/*
 * Stand-in for the PAX EasyLink SDK's status report callback (com.tortebex.easylink.listener).
 * Written from the SDK reader's calls only.
 */
package com.tortebex.easylink.listener;

public interface IReportListener {

    byte[] onReport(byte[] reportedData);
}
