package com.tortebex.easylink.model;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * The application the cardholder picked; status "NO_APP" when none.
 */
public class AppSelectResponse {

    private String status;
    private int appIndex;

    public AppSelectResponse(String status, int appIndex) {
        this.status = status;
        this.appIndex = appIndex;
    }

    public String getStatus() {
        return status;
    }
}
