package com.tortebex.easylink.model;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * Parameters the app sets for the reader, as packed TLV hex.
 */
public class ProcessParamResponse {

    private String configTlv;

    public void setConfigTlv(String configTlv) {
        this.configTlv = configTlv;
    }
}
