package com.tortebex.easylink.model.report;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * A reported step carrying a parameter set.
 */
public class ReportedData<T> extends BaseReportedData {

    private T paramBean;

    public void setParamBean(T paramBean) {
        this.paramBean = paramBean;
    }
}
