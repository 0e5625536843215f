package com.tortebex.easylink.model;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * The app's answer to a reader report: the report's status and the answer's data.
 */
public class ReportResponse<T> {

    private String currentStatus;
    private T jsonData;

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setJsonData(T jsonData) {
        this.jsonData = jsonData;
    }
}
