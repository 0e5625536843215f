package com.tortebex.easylink.listener;

import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.report.BaseReportedData;
import com.tortebex.easylink.model.report.BaseRunCmdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * The reader's reports, one callback per report status.
 */
public interface IReportStatusListener {

    void onEnterPin(String prompts, int pinLen, String pinStatus);

    AppSelectResponse onSelectApp(String prompts, int timeout, List<String> appList);

    void onReportSearchMode(String prompts, int curSearchMode);

    ArrayList<TLVDataObject> onSetParamToPinPad(String prompts, ArrayList<TLVDataObject> configTlvs,
                                                ArrayList<TLVDataObject> emvTlvs, int timeout);

    void onReadCard(String prompts, int detectType, int status);

    ArrayList<BaseRunCmdModel> onRunCmd(ArrayList<BaseReportedData> reportedDataList, int timeout);
}
