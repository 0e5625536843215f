package com.melmerio.vm20sdk.api;

import com.melmerio.vm20sdk.struct.CFileStruct;
import com.melmerio.vm20sdk.struct.TConstants;
import com.melmerio.vm20sdk.struct.TMSBINFILE;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;

import java.io.BufferedInputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The TMS steps TmsUtils runs: the connection to the TMS host, the confirmation of the download
 * list to the reader, and the update of the reader's files once they are downloaded.
 */
public class TmsApi {

    /** Opens the TCP link to the TMS host for TmsUtils' requests; 0 or -1. */
    public static int TmsConnect_Api(String host, int port) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 30 * 1000);
            TConstants.Ssocket = socket;
            TConstants.SInputStream = new BufferedInputStream(socket.getInputStream());
            TConstants.SOutputStream = socket.getOutputStream();
            TConstants.SPrintWriter = new PrintWriter(TConstants.SOutputStream);
            return 0;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    private static List<CFileStruct> filesToDownload() {
        List<CFileStruct> files = new ArrayList<>();
        for (int i = 0; i < TConstants.TmsTrade.fnum; i++) {
            CFileStruct file = TConstants.TmsTrade.file[i];
            if (file != null && file.NeedDownload == 1) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Announces to the reader the files of the download list (name, size, 1 for an application
     * and 0 for other files); 0 when it accepts them or when nothing is to be downloaded.
     */
    public static int TmsConfirmDownList_Api() {
        List<CFileStruct> files = filesToDownload();
        if (files.isEmpty()) {
            return 0;
        }
        TMSBINFILE[] bins = new TMSBINFILE[files.size()];
        for (int i = 0; i < bins.length; i++) {
            CFileStruct file = files.get(i);
            bins[i] = new TMSBINFILE();
            bins[i].setBinFileName(ByteUtils.subBytes(file.name, 0, ByteUtils.strlen(file.name)));
            bins[i].setBinFileLen(file.fsize);
            bins[i].setBinFileType(ByteUtils.strcmp(file.type, "APP") == 0 ? 1 : 0);
        }
        return FileApi.PreAddFileTMS_Api((byte) bins.length, bins);
    }

    /** Has the reader install the downloaded applications; 0. */
    public static int TmsUpdateTerFiles_Api() {
        for (CFileStruct file : filesToDownload()) {
            if (ByteUtils.strcmp(file.type, "APP") == 0) {
                FileApi.AppUpdate_Api(ByteUtils.subBytes(file.name, 0, ByteUtils.strlen(file.name)));
            }
        }
        return 0;
    }
}
