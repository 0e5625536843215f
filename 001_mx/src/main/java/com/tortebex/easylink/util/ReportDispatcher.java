/*
 * Turns a JSON status report from the connected device into listener callbacks and builds the JSON
 * bytes sent back. handleReport reads currentStatus, prompts and jsonData. Status-only reports
 * just notify the listener, while selectApp, setParamByClient and waitCmd call a listener method
 * that returns data. Those three run the listener on a one-off single-thread executor and wait at
 * most the reported timeout plus one second. Replies wrap the listener result in a ReportResponse
 * tagged with the same status and serialised by JsonUtils; every other outcome returns an empty
 * array.
 */
package com.tortebex.easylink.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.listener.IReportStatusListener;
import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.ProcessParamResponse;
import com.tortebex.easylink.model.ReportResponse;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.report.BaseReportedData;
import com.tortebex.easylink.model.report.BaseRunCmdModel;
import com.tortebex.easylink.model.report.EmvAidParam;
import com.tortebex.easylink.model.report.ICSParam;
import com.tortebex.easylink.model.report.ReportedData;
import com.tortebex.easylink.model.report.RunCmdListResponse;
import com.tortebex.easylink.util.tlv.TLVUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ReportDispatcher
{
    /**
     * Returns the reply bytes for the report, or an empty array when no reply is built. The report
     * and the reply both use the platform default charset.
     */
    public static byte[] handleReport(final IReportStatusListener listener,
                                      byte[] reportData)
    {
        String reportJsonStr = new String(reportData);
        JsonObject jsonObject = new JsonParser().parse(reportJsonStr).getAsJsonObject();
        // currentStatus and jsonData must be present; a missing one makes get return null and the
        // following call throws. Only prompts falls back to an empty string.
        String  currentStatus = jsonObject.get("currentStatus").getAsString();
        String  prompts = jsonObject.get("prompts") == null ? "" : jsonObject.get("prompts").getAsString();
        JsonObject jsonData = jsonObject.get("jsonData").getAsJsonObject();
        switch (currentStatus)
        {
            case "enterPin":
            {
                // A missing pinLen is passed on as 0, but pinStatus is required.
                int pinLen = jsonData.get("pinLen") == null ? 0 : jsonData.get("pinLen").getAsInt();
                listener.onEnterPin(prompts, pinLen, jsonData.get("pinStatus").getAsString());
                break;
            }
            case "selectApp":
            {
                final String selectPrompt = prompts;
                // The reported timeout is in seconds and also bounds the wait below, e.g. 30 gives
                // a 31-second limit.
                final int timeout = jsonData.get("timeout").getAsInt();
                final JsonArray jsonArray = jsonData.get("appList").getAsJsonArray();
                LogUtils2.debug("selectApp timeout:" + timeout);
                LogUtils2.debug("selectApp jsonArray:" + jsonArray);
                final List<String> appLists = new ArrayList<String>();
                if(jsonArray != null)
                {
                    for (JsonElement jsonElementApp : jsonArray)
                    {
                        // Each list entry must be an object with an appLabel; only the labels are
                        // passed to the listener, in report order.
                        JsonObject jsonObjectApp = (JsonObject) jsonElementApp;
                        String appName = jsonObjectApp.get("appLabel").getAsString();
                        appLists.add(appName);
                    }

                }

                LogUtils2.trace("callback onSelectApp,appLists.size()=" + appLists.size());
                FutureTask<AppSelectResponse> futureTask = new FutureTask<AppSelectResponse>(new Callable<AppSelectResponse>()
                {
                    @Override
                    public AppSelectResponse call() {
                        // An empty app list reaches the listener as null rather than as an empty
                        // list.
                        if(!appLists.isEmpty())
                        {
                            return listener.onSelectApp(selectPrompt, timeout, appLists);
                        }
                        else
                        {
                            return listener.onSelectApp(selectPrompt, timeout, null);
                        }
                    }
                });

                // The executor is shut down right after submitting, so its only thread exits once
                // the task ends and nothing has to be cleaned up later.
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(futureTask);
                executorService.shutdown();
                AppSelectResponse response = null;
                try
                {
                    response = futureTask.get(timeout+1, TimeUnit.SECONDS);
                }
                catch (InterruptedException | ExecutionException | TimeoutException ex)
                {
                    // On timeout, interruption or a listener exception, the task is cancelled with
                    // interruption and the response stays null, which leads to the empty reply
                    // below.
                    futureTask.cancel(true);
                    LogUtils2.printException(ex);
                }

                // A null response or the NO_APP status both produce an empty reply instead of a
                // selectApp message.
                if (response != null && !"NO_APP".equals(response.getStatus()))
                {
                    ReportResponse<AppSelectResponse> reportResponse = new ReportResponse<>();
                    reportResponse.setCurrentStatus("selectApp");
                    reportResponse.setJsonData(response);
                    String appRsp = JsonUtils.toJson(reportResponse);

                    LogUtils2.debug("report Response:" + appRsp);
                    LogUtils2.trace("return report select app rsp");
                    return appRsp.getBytes();
                }
                LogUtils2.trace("return report select app byte 0");
                // The device thus sees zero bytes both when no app was chosen and when the
                // listener failed or ran out of time.
                return new byte[0];
            }
            case "searchMode":
            {
                listener.onReportSearchMode(prompts, jsonData.get("curSearchMode").getAsInt());
                LogUtils2.trace("callback onReportSearchMode");
                break;
            }
            case "setParamByClient":
            {
                return handleSetParam(listener, prompts, jsonData);
            }
            case "readCardStatus":
            {
                int status = jsonData.get("status").getAsInt();
                listener.onReadCard(prompts, jsonData.get("detectType").getAsInt(), status);
                LogUtils2.trace("callback onReadCard");
                break;
            }
            case "waitCmd":
            {
                return handleWaitCmd(listener, jsonData);
            }
        }
        // Reached after the status-only callbacks and for any unrecognised status, which is
        // ignored without an error.
        LogUtils2.trace("return report byte 0");
        return new byte[0];
    }

    /**
     * Unpacks the two TLV strings, lets the listener return replacement configuration TLVs within
     * the timeout, and replies with them packed back into a single string.
     */
    private static byte[] handleSetParam(final IReportStatusListener listener, final String prompts,
                                         JsonObject jsonData)
    {
        final String configTlv  = jsonData.get("configTlv").getAsString();
        final String emvTlv = jsonData.get("emvTlv").getAsString();
        final int timeout = jsonData.get("timeout").getAsInt();
        LogUtils2.trace("configTlv:" + configTlv + ",\n emvTlv:" + emvTlv);
        // Both strings are converted from their text form to BCD bytes, padded on the right when
        // the length is odd, then split into TLV objects. Configuration and transaction data keep
        // separate data types.
        final ArrayList<TLVDataObject> configTlvs = TLVUtils.unpackTLVs(DataModel.DataType.CONFIGURATION_DATA, Convert.strToBcd(configTlv, Convert.EPaddingPosition.PADDING_RIGHT));
        final ArrayList<TLVDataObject> emvTlvs = TLVUtils.unpackTLVs(DataModel.DataType.TRANSACTION_DATA, Convert.strToBcd(emvTlv, Convert.EPaddingPosition.PADDING_RIGHT));

        FutureTask<ArrayList<TLVDataObject>> futureTask = new FutureTask<ArrayList<TLVDataObject>>(new Callable<ArrayList<TLVDataObject>>()
        {
            @Override
            public ArrayList<TLVDataObject> call() {
                return listener.onSetParamToPinPad(prompts, configTlvs, emvTlvs, timeout);
            }
        });

        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(futureTask);
        executorService.shutdown();
        ArrayList<TLVDataObject> tlvData = null;

        try
        {
            // Waits timeout plus one second; a failure or timeout leaves tlvData null.
            tlvData = futureTask.get(timeout + 1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ex)
        {
            futureTask.cancel(true);
            LogUtils2.printException(ex);
        }

        ProcessParamResponse response = new ProcessParamResponse();
        StringBuilder configTlvData = new StringBuilder("");
        // Packed TLVs are concatenated in list order with no separator. A null or empty listener
        // result still sends a reply, with configTlv set to an empty string.
        if (tlvData != null && tlvData.size() > 0)
        {
            for (TLVDataObject tlvDataObject : tlvData)
            {
                configTlvData.append(TLVUtils.packTLV(tlvDataObject));
            }
            response.setConfigTlv(configTlvData.toString());
        } else
        {
            response.setConfigTlv("");
        }
        ReportResponse<ProcessParamResponse> reportResponse = new ReportResponse<ProcessParamResponse>();
        reportResponse.setCurrentStatus("setParamByClient");
        reportResponse.setJsonData(response);

        String setParamRsp = JsonUtils.toJson(reportResponse);


        LogUtils2.info("setParamRsp" + setParamRsp);

        return setParamRsp.getBytes();
    }


    /**
     * Builds reported-data entries from statusList, asks the listener which commands to run, and
     * always replies with a waitCmd message, even when it holds no commands.
     */
    private static byte[] handleWaitCmd(final IReportStatusListener listener, JsonObject jsonData)
    {
        final int timeout = jsonData.get("timeout").getAsInt();
        final JsonArray array = jsonData.get("statusList").getAsJsonArray();
        // Stays null unless the listener returns in time, and the reply then carries a null
        // command list.
        ArrayList<BaseRunCmdModel> runCmdModels = null;
        if(array != null)
        {
            final ArrayList<BaseReportedData> reportedDataList = new ArrayList<>();
            for (JsonElement jsonElement : array)
            {
                JsonObject dataJson = (JsonObject) jsonElement;
                // Each status entry must hold configTlv, emvTlv and status. The TLVs are unpacked
                // before the status is checked, so entries with an unknown status are also parsed
                // and then dropped.
                String configTlv  = dataJson.get("configTlv").getAsString();
                String emvTlv = dataJson.get("emvTlv").getAsString();
                LogUtils2.trace("configTlv:" + configTlv + ",\n emvTlv:" + emvTlv);
                ArrayList<TLVDataObject> configTlvs = TLVUtils.unpackTLVs(DataModel.DataType.CONFIGURATION_DATA, Convert.strToBcd(configTlv, Convert.EPaddingPosition.PADDING_RIGHT));
                ArrayList<TLVDataObject> emvTlvs = TLVUtils.unpackTLVs(DataModel.DataType.TRANSACTION_DATA, Convert.strToBcd(emvTlv, Convert.EPaddingPosition.PADDING_RIGHT));

                String status = dataJson.get("status").getAsString();
                LogUtils2.verbose("subStatus:" + status);
                switch (status)
                {
                    // A card read carries only the TLV lists; the two parameter cases below also
                    // carry a bean parsed from their own JSON member.
                    case "readCardOK":
                    {
                        BaseReportedData baseReportedData = new BaseReportedData();
                        baseReportedData.setStatus("readCardOK");
                        baseReportedData.setConfigTlvList(configTlvs);
                        baseReportedData.setEmvTlvList(emvTlvs);
                        reportedDataList.add(baseReportedData);
                        break;
                    }
                    case "setEmvAidParam":
                    {
                        EmvAidParam emvAidParam = JsonUtils.fromJson(dataJson.get("emvAidParam"), EmvAidParam.class);
                        LogUtils2.trace("=====" + emvAidParam.toString());
                        ReportedData<EmvAidParam> setReportedData = new ReportedData<>();
                        setReportedData.setParamBean(emvAidParam);
                        // The stored status string is spelled differently from the incoming case
                        // label; listeners compare against this stored value.
                        setReportedData.setStatus("setEMVAidParam");
                        setReportedData.setConfigTlvList(configTlvs);
                        setReportedData.setEmvTlvList(emvTlvs);
                        reportedDataList.add(setReportedData);
                        break;
                    }
                    case "setICSParam":
                    {
                        ICSParam iCSParam = JsonUtils.fromJson(dataJson.get("iCSParam"), ICSParam.class);
                        ReportedData<ICSParam> setReportedData = new ReportedData<>();
                        setReportedData.setParamBean(iCSParam);
                        setReportedData.setStatus("setICSParam");
                        setReportedData.setConfigTlvList(configTlvs);
                        setReportedData.setEmvTlvList(emvTlvs);
                        reportedDataList.add(setReportedData);
                        break;
                    }

                }
            }
            // The listener gets the entries in report order, without those whose status was not
            // recognised.
            FutureTask<ArrayList<BaseRunCmdModel>> futureTask = new FutureTask<>(new Callable<ArrayList<BaseRunCmdModel>>() {

                @Override
                public ArrayList<BaseRunCmdModel> call() {
                    return listener.onRunCmd(reportedDataList,timeout);
                }
            });

            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(futureTask);
            executorService.shutdown();
            try
            {
                // Same bound as the other handlers: the reported timeout in seconds plus one.
                runCmdModels = futureTask.get(timeout + 1, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException ex)
            {
                futureTask.cancel(true);
                LogUtils2.printException(ex);
            }
        }

        final RunCmdListResponse response = new RunCmdListResponse();

        response.setCmdList(runCmdModels);
        // Logs each outgoing command with its concrete class, since the list may mix
        // BaseRunCmdModel subclasses.
        if(runCmdModels != null && runCmdModels.size() > 0)
        {
            LogUtils2.trace(" to pos, size:" + runCmdModels.size());
            for(BaseRunCmdModel model : runCmdModels)
            {
                LogUtils2.trace(" to pos, cmd:" + model.getCmd() + ", class:" + model.getClass().getSimpleName());
            }
        }


        ReportResponse<RunCmdListResponse> reportResponse = new ReportResponse<>();
        reportResponse.setCurrentStatus("waitCmd");
        reportResponse.setJsonData(response);
        String runCmdData = JsonUtils.toJson(reportResponse);

        LogUtils2.info("runCmdData, to pos:" + runCmdData);
        // The command list is serialised inside the jsonData of the reply.
        return runCmdData.getBytes();
    }


}
