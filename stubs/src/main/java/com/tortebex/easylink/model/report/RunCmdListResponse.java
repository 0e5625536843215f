package com.tortebex.easylink.model.report;

import java.util.ArrayList;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * The commands the app answers a "waitCmd" report with.
 */
public class RunCmdListResponse {

    private ArrayList<BaseRunCmdModel> cmdList;

    public void setCmdList(ArrayList<BaseRunCmdModel> cmdList) {
        this.cmdList = cmdList;
    }
}
