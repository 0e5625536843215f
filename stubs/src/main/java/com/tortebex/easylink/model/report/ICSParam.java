package com.tortebex.easylink.model.report;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * Implementation conformance parameters the reader reports (read from its JSON report).
 */
public class ICSParam {

    private String terminalType;

    @Override
    public String toString() {
        return "ICSParam{terminalType=" + terminalType + "}";
    }
}
