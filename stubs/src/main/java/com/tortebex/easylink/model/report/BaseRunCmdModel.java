package com.tortebex.easylink.model.report;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * A command the app asks the reader to run.
 */
public class BaseRunCmdModel {

    private String cmd;

    public String getCmd() {
        return cmd;
    }
}
