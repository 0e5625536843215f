package com.tortebex.easylink.model.report;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * EMV AID parameters the reader reports (read from its JSON report).
 */
public class EmvAidParam {

    private String aid;

    @Override
    public String toString() {
        return "EmvAidParam{aid=" + aid + "}";
    }
}
