/*
 * Runs a terminal-management file download over a Bluetooth socket. The constructor calls
 * TMS_DownLoad, which announces readiness and then loops on framed commands from the device. It
 * answers a ready command with a one-file list and each download request with blocks of file data.
 * The loop stops on finish, cancel, or any failed receive or send. SendTMSFrame and RecvTmsPkt
 * build and check frames (start byte, big-endian length, command, data with an XOR checksum, eight
 * MAC bytes, end byte), and TmsSend and RecvData move them over the socket. Fields such as
 * IsNewPack, PosType and IsPackFile carry state from one command to the next.
 */
package com.melmerio.vm20sdk.tms;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class I_tmsSend{
    private final String FNAME_TASKINI = "tms.ini";
    /**
     * Set by RecvTmsPkt from the start byte of every received frame: 0 after STX, 1 after NEWSTX.
     * It picks the header layout there, and TMS_DownLoad copies PosType only when it is 1.
     */
    private int IsNewPack = 1;/*是否新文件包结构*/
    /**
     * Chosen in TMS_DownLoad when a new file name is requested and read by SendFileData. At 1 the
     * data comes from the region described by the packed-file header; at 0 the whole file is sent.
     */
    private int IsPackFile = 0;       /*是否合并文件*/
    private final int MAX_FILENAME_LEN    = 32;
    /**
     * First data byte of the ready command, stored when that command arrives.
     */
    private int gs_posTransType = 0 ;
    /**
     * Bytes 0..15 are filled from the ready command; CheckFilePack compares five of them with
     * version bytes 1..5 to choose between the two header records.
     */
    private byte[] PosType =new byte [24];
    private int STX = 0x02;                    /*老版本通讯包头*/
    private int ETX = 0x03;                    /*通讯包尾*/
    private int NEWSTX = 0x04;                 /*新版本通讯包头*/
    /**
     * Negative statuses; RecvTmsPkt returns STATUS_ERROR when the end byte or checksum does not
     * match.
     */
    private int STATUS_FAIL = -1;             /*通信失败*/
    private int STATUS_ERROR = -2;            /*通讯包错误*/
    private int STATUS_TMOUT = -3;            /*接收超时*/
    private int FILE_VER_LEN = 16;            /*文件版本号长度*/
    /**
     * Command byte values placed in a frame's command field, sent or expected by TMS_DownLoad.
     */
    public final int TMS_CMD_SREADY = 0x01;
    public final int TMS_CMD_PREADY = 0x02;
    public final int TMS_CMD_LIST = 0x03;
    public final int TMS_CMD_DOWN = 0x04;
    public final int TMS_CMD_FDAT = 0x05;
    public final int TMS_CMD_FIN = 0x06;
    public final int TMS_CMD_SEXIT = 0x07;
    public final int TMS_CMD_ERR = 0x08;
    public final int TMS_CMD_DWN_PARAM = 0x09;        //下载参数
    public final int TMS_CMD_PARAM_DAT = 0x0a;        //参数数据
    public final int TMS_CMD_RECVTIME = 0x0b;
    public final int TMS_CMD_CANCEL = 0x12;
    public final int TMS_APPVER_LEN = 32;        //应用版本长度
    public String TMS_APPID = ( "0000");//default
    public String TMS_FACTORY_ID = "10";
    public String TMS_MACHINE_ID = "01";
    /**
     * Evaluated once when the object is built, after the three fields above it are set in
     * declaration order. With the defaults it is the 8-character text "0000"+"10"+"01", and later
     * changes to those fields do not alter it.
     */
    public byte[] gs_PRE_VER = (TMS_APPID + TMS_FACTORY_ID +TMS_MACHINE_ID).getBytes();
    public int errCode;
    /**
     * Text form of the MAC key; CalcMac parses it with memcpyHex, using "/x" as the marker, into
     * 16 key bytes.
     */
    public String TmsMackey = "/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23";
    public String PATH_SEP_CHAR="/";
    public BluetoothSocket bluesocket=null;
    /**
     * TmsSend fetches both streams again on every send. RecvData reads bluein, so at least one
     * send must come before the first receive.
     */
    public OutputStream blueout = null;
    public InputStream bluein = null;
    /**
     * Parsed from bytes 5..8 of the ready command's data and passed on to SendFileData.
     */
    public int sndDelayMs=0;
    public String LOG_TAG = "TMS更新";
    /**
     * Values stored in errCode: success after a finish command, error when sending fails.
     */
    public int success =0;
    public int error   =1;

    public String errMsg = "发送失败";

    /**
     * The whole download runs synchronously inside the constructor. When it returns, the outcome
     * is read through getCode and getErrMsg.
     */
    public I_tmsSend(BluetoothSocket bluesocket,String tmspath){
        I_Log.writeLog("TMS更新","应用更新开始");
        this.bluesocket = bluesocket;
        TMS_DownLoad(1,tmspath);
    }

    /**
     * vm20和手机数据交互
     *
     * @param tmspath  文件的上层目录
     */
    public int TMS_DownLoad(int SendType, String tmspath) {
        // Loop flag: cleared by finish or by a failed send, which ends the command loop.
        int bTmp = 0;
        byte [] status = new byte[8];
        I_TMSFrame TmsRecvFrm = new I_TMSFrame();
        // Receives the 4-byte big-endian length of the frame that RecvTmsPkt accepted.
        byte [] i = new byte[4];
        // Buffer that CheckFilePack fills with the packed file's 16-byte version.
        byte [] Mac = new byte[64];
        String tmpFileName = tmspath;
        // Remembers the last requested name, so the packed-header check runs only when the
        // requested file changes.
        String lastFileName = "";
        I_Log.writeLog(LOG_TAG, "通知MPOS DLL就绪");

        // Besides notifying the device, this first send sets bluein, which RecvData needs for
        // every later receive.
        SendDLLReady();
        bTmp = 1;
        while (bTmp != 0) {
            int ret;
            // A timeout of 5 goes to RecvData, which multiplies it by 1000 before passing it to
            // TimerCheck_Api.
            ret = RecvTmsPkt(TmsRecvFrm, i, 5);
            // Any nonzero result (255 on timeout, 1 on a stream error, STATUS_ERROR on a bad
            // frame) sets errCode to 1 and returns 0. Only cancel returns 1, so callers must read
            // errCode to tell finish from failure.
            if (ret != 0) {
                errCode = 1;
                if (ret == 255)
                    errMsg = "TMS更新失败";
                else
                    errMsg = "TMS更新失败";
                return 0;
            }

            // Commands not listed here are ignored, and the loop waits for the next frame.
            switch (TmsRecvFrm.getCmd()) {
                case TMS_CMD_PREADY:
                    I_Log.writeLog(LOG_TAG, "准备发送下载文件信息");

                    gs_posTransType = TmsRecvFrm.getData()[0];

                    // listFile only descends into entries that are plain files, so only .bin files
                    // directly inside tmspath count. The last one in listing order is kept, or ""
                    // when there are none.
                    String filePath = "";
                    for(int i1=0;i1<getListFiles(tmspath,"bin").size();i1++)
                        filePath = getListFiles(tmspath,"bin").get(i1);
                    // The separator is appended on every ready command and forms the base
                    // directory used to build file names for later download requests.
                    tmpFileName = tmpFileName + "/";
                    sndDelayMs = bytesToInt(I_TmsUtils.subBytes(TmsRecvFrm.getData(), 5, 4));
                    if (IsNewPack == 1) {
                        I_TmsUtils.memset(PosType, 0, PosType.length);
                        // Copies data bytes 9..24 into the first 16 bytes of PosType after
                        // clearing all 24 bytes.
                        I_TmsUtils.memcpy(PosType, 0, TmsRecvFrm.getData(), 9, 16);
                    }

                    // A failed list send ends the loop with errCode set to error.
                    ret = SendTmsInfo(filePath);
                    if (ret != 0) {
                        errCode = error;
                        bTmp = 0;
                    }
                    break;

                case TMS_CMD_DOWN:
                    I_TMSDownFileReq TMSDownFileReq = new I_TMSDownFileReq();
                    TMSDownFileReq.toBean(TmsRecvFrm.data);

                    bytesToInt(TMSDownFileReq.getRate());
                    // Block count, start offset and block size are read big-endian. bytesToShort
                    // yields a signed short, so counts of 0x8000 or more come out negative.
                    int blnNum = bytesToShort(TMSDownFileReq.getBlkNum());
                    int offset = bytesToInt( TMSDownFileReq.getFoff());
                    int blksize = bytesToShort(TMSDownFileReq.getBlkSize());
                    String filename = new String(TMSDownFileReq.getFname());
                    // trim also removes the NUL bytes that pad a fixed-width name field, since it
                    // strips every character up to a space.
                    filename = filename.trim();
                    /*把终端型号发送给MPOS*/
                    I_TmsUtils.memset(status, 0, 8);
                    // The first five bytes of the request's terminal model, zero-padded to 8.
                    // SendFileData uses them to choose which header record of a packed file to
                    // read.
                    I_TmsUtils.memcpy(status, TMSDownFileReq.getPosModel(), 5);

                    if (!filename.equals(lastFileName)) {
                        /*判断是否包文件，多个应用*/
                        String fname = tmpFileName + filename;
                        I_TmsUtils.memset(Mac, 0, 64);
                        /*合并文件*/
                        if (isInsideDir(tmpFileName, fname) && CheckFilePack(fname, Mac, new byte[4]) == 0) {/*取包文件的版本号*/
                            IsPackFile = (1); /*判断下载文件类型*/
                            I_Log.writeLog(LOG_TAG, "合并文件");
                        } else {
                            IsPackFile = (0);
                            I_Log.writeLog(LOG_TAG, "不是合并文件");
                        }
                        lastFileName = filename;
                    }
                    I_Log.writeLog(LOG_TAG, "下载文件 ---文件名：" + filename + " 块数：" + blnNum + " 每包大小：" + blksize + " 偏移量：" + offset);


                    // Sends up to blnNum blocks starting at offset; a nonzero result ends the loop
                    // with errCode set to error.
                    ret = SendFileData(filename, tmpFileName, offset, blksize, blnNum,sndDelayMs, status);
                    if (ret != 0) {
                        errCode = error;
                        bTmp = 0;
                    }
                    break;
                case TMS_CMD_FIN:
                    bTmp = 0;
                    I_Log.writeLog(LOG_TAG, "下载结束");
                    // The exit notice is sent before success is recorded; its send result is not
                    // checked.
                    SendDLLSExit();
                    errCode = success;
                    break;
                // Cancel returns at once without sending an exit notice, leaving the download
                // marked failed.
                case TMS_CMD_CANCEL:
                    I_Log.writeLog(LOG_TAG, "下载取消");
                    errMsg = "TMS更新失败";
                    errCode = 1;
                    return 1;
            }
        }
        return 0;
    }

    /*============================================================================
    * 函数内容: 发送下载文件列表信息
    * 入口参数:      文件路径名
    *出口参数：      发送成功：0;发送失败：-1
    *
    * 全局变量:      无
    * 调用模块:     无
    *============================================================================*/
    public int SendTmsInfo(String filePathName) {
        // Builds a list command whose data is the serialized I_TMSInfo. Returns -1 if filling the
        // info or sending fails, otherwise 0.
        int i;
        I_TMSFrame pTmsfrm = new I_TMSFrame();
        I_TMSInfo pTmsInfo = new I_TMSInfo();

        pTmsfrm.setCmd((byte)TMS_CMD_LIST);

        /*初始化数据包*/
        i = FillFileInfo(pTmsInfo, filePathName);

        if (i != 0)
            return -1;

        I_TmsUtils.memcpy(pTmsfrm.getData(), pTmsInfo.toBytes());

        I_TMSFileInfo info = new I_TMSFileInfo();
        // Frame data length is a fixed part of 277 bytes plus one I_TMSFileInfo entry per file.
        // SendTMSFrame overwrites the last of these bytes with the checksum.
        if (SendTMSFrame(pTmsfrm,(short)((pTmsInfo.getFcnt() * info.size()) + 277)) != 0)
            return -1;
       return 0;
    }


    /*============================================================================
     * 函数内容: 填充文件列表数据包
     * 入口参数:文件路径名
     *出口参数：      成功：0;失败：-1
     *
     * 全局变量:      无
     * 调用模块:     无
     *============================================================================*/
    public int FillFileInfo(I_TMSInfo pTmsInfo, String fname) {
        // Always writes exactly one entry and sets the count to 1. The entry holds the name after
        // the last "/" and the 4-byte big-endian size. Always returns 0, even when GetFileLen
        // gives -1, which is stored as four 0xFF bytes.
        String tmp ="";
        int fileCnt = 0;

        byte[] buffer = new byte[2048];
        int slen = 0, flen = 0;
        tmp = "";
        // With no separator, lastIndexOf gives -1, so substring(0) keeps the whole name.
        slen = fname.lastIndexOf(PATH_SEP_CHAR);

        tmp = fname.substring(slen + 1);
        flen = GetFileLen(fname);
        I_TMSFileInfo pinfo = new I_TMSFileInfo();
        I_TmsUtils.memcpy(pinfo.getFname(), tmp,tmp.length());
        I_TmsUtils.memcpy(pinfo.getFsize(), intToBytes(flen));
        pTmsInfo.getArrFileInfo()[fileCnt] = pinfo;
        I_TmsUtils.subBytes(buffer, I_TmsUtils.strlen(buffer) + 1);
        fileCnt++;
        pTmsInfo.setFcnt((byte) (fileCnt));
        return 0;
    }

    /*============================================================================
   * 函数内容:取包文件的版本号――测试名版本号组成相同（用作测试）
   * 入口参数:  fname  包文件名  FileVer 包文件版本号
   *
   *
   *出口参数：成功：0;失败：-1
   *
   * 全局变量:      无
   * 调用模块:     无
   *============================================================================*/
    public int CheckFilePack(String fname, byte[] FileVer, byte[] FileSize) {
        // Only the first 136 bytes are examined: a 12-byte block, its 8-byte MAC at offset 12, and
        // two configuration records at offsets 24 and 80.
        byte[] buffer = new byte[137];
        byte[] FilePackHead = new byte[16];
        byte[] FileMac = new byte[16];
        int len =0;
        I_TMSConfigureInfo TmsPackFileHead =new I_TMSConfigureInfo();
        FileInputStream fis = null;
        try {

            String sRoot = fname;
            File dfile = new File(sRoot);
            fis = new FileInputStream(dfile);


            // Returns -1 if the file cannot be opened or read, and also when fewer than 136 bytes
            // come back.
            len =fis.read(buffer, 0, 136);
            fis.close();
        } catch (Exception e) {
            if(fis!=null)
            {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            len = -1;
            return len;
        }
        if (len < 136) /*文件头不足*/
            return (-1);

        I_Log.writeLog(LOG_TAG+"文件头", buffer);
        /*从文件头中取版本号*/
        I_TmsUtils.memcpy(FilePackHead, buffer, 12);

        /**
         * 计算mac
         */
        CalcMac(FilePackHead, 12, FileMac);
        /*显示文件头MAC值*/
        I_Log.writeLog(LOG_TAG+"MAC",FileMac);
        /*MAC 验证不过退出*/
        if (I_TmsUtils.memcmp(FileMac, I_TmsUtils.subBytes(buffer, 12), 8) != 0) {/*这个文件不是合并文件*/
            return (-1);
        }

        TmsPackFileHead.toBean(I_TmsUtils.subBytes(buffer, 24));
        // The record at 24 is used when its version bytes 1..5 match PosType; otherwise the record
        // at 80 is used. SendFileData reads the same two records from a 112-byte read at offset
        // 24.
        if (I_TmsUtils.memcmp(I_TmsUtils.subBytes(TmsPackFileHead.getVersion(), 1), PosType, 5) != 0) {
            TmsPackFileHead.toBean(I_TmsUtils.subBytes(buffer, 80));
        }
        I_TmsUtils.memcpy(FileVer, TmsPackFileHead.getVersion(), FILE_VER_LEN);
        /*文件大小*/
        I_TmsUtils.memcpy(FileSize, intToBytes(bytesToInt(TmsPackFileHead.getEndAddr()) - bytesToInt(TmsPackFileHead.getStartAddr())));
        return (0);
    }
    public int CalcMac(byte[] Data, int DataLen, byte[] Mac) {
        // XOR-folds the data in 8-byte blocks and zero-pads a final short block. It then
        // DES-encrypts the 8-byte result with the parsed key and copies 8 bytes into Mac. For
        // DataLen 12, bytes 0..7 are folded, then bytes 8..11 followed by four zeros. Always
        // returns 0.
        int i = 0;
        int MacLen = 8;
        byte[] MacBuf = new byte[20];
        byte[] returnMac = new byte[8];

        byte[] SrcBuf = new byte[9];
        byte[] MacKey = new byte[16];
        for (i = 0; i < DataLen; i += 8) {
            int runValue = DataLen - i;
            if (runValue < 8) {
                I_TmsUtils.memset(MacBuf, 0, MacLen);
                I_TmsUtils.memcpy(MacBuf, 0, Data, i, runValue);
                for (int j = 0; j < MacLen; j++) {
                    returnMac[j] ^= MacBuf[j];
                }
            } else {
                for (int j = 0; j < MacLen; j++) {
                    returnMac[j] ^= Data[j + i];
                }
            }
        }
        MacKey = new byte[16];
        I_TmsUtils.memcpyHex(MacKey, TmsMackey, "/x", "", 16);
        // If DES fails it only prints the error, so SrcBuf stays all zero and Mac receives zeros.
        DES(MacKey, returnMac, SrcBuf);
        I_TmsUtils.memcpy(Mac, SrcBuf, 8);
        return 0;
    }



    public void DES(byte[] keyBuf, byte[] SrcBuf, byte[] Mac)  {


        //DES加密要有一个可信任的随机数源
        SecureRandom sr;
        try {
            sr = new SecureRandom();

            // DESKeySpec takes only the first 8 of the 16 key bytes.
            DESKeySpec dks = new DESKeySpec(keyBuf);

            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

            //正式执行加密操作
            byte[] DesMack = cipher.doFinal(SrcBuf);
            I_TmsUtils.memcpy(Mac, DesMack);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    public int GetFileLen(String fname) {
        // Uses available() on a newly opened stream as the file length. Returns -1 when the file
        // is missing or an error occurs.
        int Length = -1;
        FileInputStream fis =null;

        try {
            File mFile = new File(fname);
            if (mFile.exists()) {
                fis = new FileInputStream(mFile);

                Length = fis.available();
                fis.close();
            } else {
                return -1;
            }
        } catch (Exception e) {
            I_Log.writeLog(LOG_TAG,"GetFileLen获取文件失败"+e.getMessage());
            I_Log.writeLog(e);
            if(fis!=null)
            {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return Length;
    }



    public int GetPrivateProfileSection(String lpAppName, byte[] lpReturnedString, int nSize, String lpFileName) {
        // Looks for a line equal to "[lpAppName]" after trimming, then copies every following
        // line, trimmed, to the end of the file. Each line is followed by a one-byte gap. Returns
        // the number of bytes used, or -1 on a read error.
        int iOffset = 0;

        String strLine;

        // A null section name or an empty file name gives an empty result of 0.
        if (lpAppName == null || "".equals(lpFileName)) {
            lpReturnedString[0] = 0;
            return 0;
        }

        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(new File(new String(lpFileName)));
            br = new BufferedReader(fr);

            boolean breakFlag = false;
            while ((strLine = br.readLine()) != null) {
                strLine = strLine.trim(); // 去除空格

                if (strLine.equals("[" + lpAppName + "]"))
                    breakFlag = true;
                else {
                    if (!breakFlag)
                        continue;

                    I_TmsUtils.memcpy(lpReturnedString, iOffset, strLine, 0, strLine.length());

                    iOffset += strLine.length() + 1;

                    // Stops only when the offset lands exactly on nSize-1. For example, with nSize
                    // 10, lines "ab" and "cdefg" bring the offset to 3 and then 9, so byte 9 is
                    // set to 0 and 8 is returned.
                    if (iOffset == nSize - 1) {
                        lpReturnedString[nSize - 1] = 0;
                        br.close();
                        return nSize - 2;
                    }
                }
            }
            br.close();

        } catch (Exception e) {
            I_Log.writeLog(LOG_TAG,"GetPrivateProfileSection失败"+e.getMessage());
            I_Log.writeLog(e);
            if(br!=null)
            {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            return -1;
        }

        lpReturnedString[iOffset] = 0;
        return iOffset;
    }

    public int RecvTmsPkt(I_TMSFrame tmsfrm, byte[] pktlen, int timeout) {
        int recvdValue = 0x0;
        int CalOffset, RecvFLen, pktlenS;
        byte[] LocalBuf = new byte[2048];
        byte[] RecvStr = new byte[1024];
        byte[] RecvTotlen= new byte[4];//接收总长度

        // Bytes 1..2 of the frame are its big-endian data length, which counts the checksum byte
        // but not the command byte.
        recvdValue = RecvData(RecvStr, RecvTotlen, timeout);
        RecvFLen = I_TmsUtils.bytesToInt(RecvTotlen);
        pktlenS = bytesToShort(I_TmsUtils.subBytes(RecvStr,1,2));

        if (recvdValue != 0)
            return (recvdValue);
        CalOffset = 0;
        tmsfrm.toBean(RecvStr);
        if (RecvStr[0] == STX)
            IsNewPack = 0;

        if (RecvStr[0] == NEWSTX)
            IsNewPack = 1;

        // In the old layout the end byte sits at 4+length. In the new layout it sits at 12+length,
        // after the command, the data and 8 MAC bytes. For example, length 5 gives an 18-byte
        // frame with the end byte at index 17.
        if (IsNewPack == 0) {/*老版本包结构StxLenXetc.*/
            // Bytes received beyond one frame are copied to LocalBuf, and the reported length is
            // cut to the frame size.
            if (RecvFLen > pktlenS + 5) {
                CalOffset = pktlenS + 5;
                I_TmsUtils.memcpy(LocalBuf, 0, RecvStr, CalOffset, (RecvFLen - pktlenS) - 5);
                RecvFLen = CalOffset;
            }
            if (RecvStr[4 + pktlenS] != ETX)
                return (STATUS_ERROR);/*校验是否正确*/
        } else {/*新包结构：StxLenCmdDataSeqMacEtc.*/
            if (RecvFLen > pktlenS + 13) {
                CalOffset = pktlenS + 13;
                I_TmsUtils.memcpy(LocalBuf, 0, RecvStr, CalOffset, (RecvFLen - pktlenS) - 13);
                RecvFLen = CalOffset;
            }
            if (RecvStr[12 + pktlenS] != ETX)
                return (STATUS_ERROR);

        }
        // The XOR of the command byte and all data bytes, including the checksum byte, must be 0.
        // This matches how SendTMSFrame computes the checksum.
        if (CalcXorSum(I_TmsUtils.subBytes(RecvStr,3), pktlenS + 1) != 0)
            return (STATUS_ERROR);

        I_TmsUtils.memcpy(pktlen, I_TmsUtils.intToBytes(RecvFLen));
        return (0);


    }

    /**
     * For a packed file the length and start address come from the header record that matches
     * PosModel. For a plain file the length is the file size. Each of up to AllPackVal blocks
     * reopens the file, skips to the current offset and reads Size bytes. The frame data is taken
     * from pReq.toBytes(), and the offset advances by the bytes read.
     */
    public int SendFileData(String lpSrc, String lpPath, int OffSet, int Size, int AllPackVal,int sndDelayMs, byte[] PosModel) {/*AllPackVal总包数*/
        int flen = 0;
        String tmp;
        String fname = "";
        I_TMSFrame pTmsfrm = new I_TMSFrame();
        byte [] buffer = new byte[113];
        I_TMSDownFileResp pReq = new I_TMSDownFileResp();
        I_TMSConfigureInfo TmsPackFileHead =new I_TMSConfigureInfo();

        pTmsfrm.setCmd((byte)TMS_CMD_FDAT);
        I_TmsUtils.strcpy(I_TMSDownFileResp.getFname(), lpSrc);

        tmp = "";
        int slen = lpSrc.lastIndexOf(PATH_SEP_CHAR);
        if (slen > 0) {
            tmp = lpSrc.substring(slen + 1);  //  保存出去的可能不是下载的源文件名。
        } else {
            tmp = lpSrc;
        }
        // Only the last path component of the requested name is kept, joined to lpPath, and a
        // result outside lpPath is refused with -1.
        fname = lpPath + tmp;
        if (!isInsideDir(lpPath, fname))
            return (-1);


        try {/*如果是包文件，从包文件头取版本号值*/

            if (IsPackFile == 1) {
                int fileLen =24;
                FileInputStream fis = new FileInputStream(new File(fname));

                fis.skip(fileLen);

                flen = fis.read(buffer, 0, 112);

                if (flen != 112) {
                    fis.close();
                    return (-1);   /*文件头不足*/
                }

                TmsPackFileHead.toBean(buffer);
                // Same record choice as in CheckFilePack: record 2 starts 56 bytes after record 1
                // in the 112-byte buffer.
                if (I_TmsUtils.memcmp(I_TmsUtils.subBytes(TmsPackFileHead.getVersion(), 1), PosModel, 5) != 0) {
                    TmsPackFileHead.toBean(I_TmsUtils.subBytes(buffer, 56));
                }
                flen = bytesToInt(TmsPackFileHead.getEndAddr())-bytesToInt(TmsPackFileHead.getStartAddr());
                fis.close();
            } else {/*如果是普通文件直接取文件长度*/
                flen = GetFileLen(fname);
            }

            if (flen == -1)
                return -1;   /*获取不到文件长度*/
            int pack_num;
            int file_read_size;
            // Once the offset reaches flen, the remaining blocks send nothing. For example, with
            // flen 2500, Size 1024 and three blocks, 1024, 1024 and then 452 bytes go out.
            for(pack_num =0; pack_num<AllPackVal;pack_num++){
                FileInputStream fis = new FileInputStream(new File(fname));
                if (OffSet != flen)   {
                    if (IsPackFile == 1)    {
                        // Packed data is read relative to the header's start address, and the last
                        // block is clipped so nothing past the end address is read.
                        fis.skip(bytesToInt(TmsPackFileHead.getStartAddr()) + OffSet);
                        if ((flen - OffSet) < Size)
                            Size = flen - OffSet;
                    }   else   {
                        fis.skip(OffSet);
                    }
                    file_read_size = fis.read(I_TMSDownFileResp.getData(), 0, Size);
                    // A read of 0 returns success at once without sending; a file exception
                    // returns -1 with errMsg set.
                    if (file_read_size == 0)   {
                        fis.close();
                        return 0;/*文件读完*/
                    }
                    I_TmsUtils.memcpy(I_TMSDownFileResp.getDataLen(), intToBytes(file_read_size));
                    I_TmsUtils.memcpy(I_TMSDownFileResp.getFoff(), intToBytes(OffSet));
                    I_TmsUtils.memcpy(pTmsfrm.getData(),pReq.toBytes(),file_read_size + 40);
                    OffSet += file_read_size;/*计算文件偏移值*/
                    // Data length is the bytes read plus 41, which covers the 40 bytes copied from
                    // the serialized response plus the checksum byte.
                    if (SendTMSFrame(pTmsfrm, (short) (file_read_size + 41)) != 0)    {/*发送结果*/
                        fis.close();
                        return (-1);
                    }
                }
                fis.close();
            }
        } catch (Exception e) {
            errMsg = "TMS更新失败，发送文件失败";
            I_Log.writeLog(LOG_TAG, "FILE READ ERROR:"+e.getMessage());
            I_Log.writeLog(e);
            return (-1);

        }
        return 0;
    }

    /**
     * Compares canonical paths, which resolve ".." and links. The prefix ends with a separator, so
     * "/a/bc" is not inside "/a/b", and the directory itself is not inside. An IOException gives
     * false.
     */
    private boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The frame is the start byte, the 2-byte length SndLen, the command, SndLen data bytes ending
     * with the checksum, 8 zero MAC bytes and the end byte. That totals SndLen+13, which TmsSend
     * caps at 2048.
     */
    public int SendTMSFrame(I_TMSFrame pTmsfrm, short SndLen) {
        int i;
        int ret = 0;
        byte[] parity = new byte[8];
        pTmsfrm.setStx((byte)NEWSTX);
        I_TmsUtils.memcpy(pTmsfrm.getLength(), shortToBytes(SndLen));
        byte[] TmpBuffer = new byte[1 + SndLen];
        TmpBuffer[0] = pTmsfrm.getCmd();
        I_TmsUtils.memcpy(TmpBuffer, 1, pTmsfrm.getData(), 0, SndLen);
        // XOR of the command and the first SndLen-1 data bytes; with SndLen 1 the checksum byte
        // equals the command itself.
        i = CalcXorSum(TmpBuffer, SndLen);
        pTmsfrm.getData()[SndLen - 1] = (byte) (i & 0xff);

        /**
         * mac目前冲零 待测试是否要加上mac
         */
        I_TmsUtils.memcpy(pTmsfrm.getData(), SndLen, parity, 0, 8);
        pTmsfrm.getData()[SndLen + 8] = (byte)ETX;

        ret = TmsSend(pTmsfrm.toBytes(), SndLen + 6 + 7);
        if (ret != 0) {
            errCode = error;
            return ret;
        }

        return 0;
    }

    /*============================================================================
    * 函数内容: 校验xor值
    * 入口参数:      数据缓冲区及长度
    *出口参数：xor值
    *
    * 全局变量:      无
    * 调用模块:     无
    *============================================================================*/
    public int CalcXorSum(byte[] pBuf, int dlen) {
        // Bytes are masked to 0..255, so the result stays in that range; for example 0x01 ^ 0x05
        // is 0x04.
        int parity = 0;
        for (int i = 0; i < dlen; ++i) {
            parity ^= pBuf[i] & 0xff;
        }
        return parity;
    }

    /*============================================================================
    * 函数内容: 通知MPOSDLL就绪
    * 入口参数:      无
    *出口参数：      0
    *
    * 全局变量:      无
    * 调用模块:     无
    *============================================================================*/
    public int SendDLLReady() {
        // Sends a frame whose only data byte is the checksum; the send result is ignored and 0 is
        // always returned.
        I_TMSFrame pTmsfrm = new I_TMSFrame();
        pTmsfrm.setCmd((byte)TMS_CMD_SREADY);
        int ret = 0;
        ret = SendTMSFrame(pTmsfrm, (short)1);
        return 0;
    }

    /*============================================================================
    * 函数内容: 通知MPOSDLL退出
    * 入口参数:      无
    *出口参数：      0
    *
    * 全局变量:      无
    * 调用模块:     无
    *============================================================================*/
    public int SendDLLSExit() {
        // Same one-byte frame as the ready notice; its send result is not checked.
        I_TMSFrame pTmsfrm = new I_TMSFrame();
        pTmsfrm.setCmd((byte)TMS_CMD_SEXIT);
        SendTMSFrame(pTmsfrm, (short)1);
        return 0;
    }

    /*============================================================================
    * 函数内容: 发送TMS数据
    * 入口参数:
    *
    *          最大发送长度:2048
    *出口参数：
    *
    * 全局变量:      无
    * 调用模块:     无
    *============================================================================*/
    public int TmsSend(byte[] SendBuf, int SendLen) {
        // Returns 254 for a length outside 1..2048 or longer than the buffer, 0 after a write and
        // flush, and 255 after a write failure.
        byte[] buffer;

        if (SendLen > 2 * 1024 || SendLen <= 0 )
            return (254);
        if (SendBuf.length<SendLen)
            return 254;
        buffer = I_TmsUtils.subBytes(SendBuf, 0, SendLen);
        try {
            bluein = bluesocket.getInputStream();
            blueout = bluesocket.getOutputStream();
            blueout.write(buffer);
            I_Log.writeLog("APP -> MPOS TMS SEND:len = "+SendLen, I_TmsUtils.subBytes(buffer,0,SendLen));
            blueout.flush();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "发送文件失败";
            I_Log.writeLog(LOG_TAG,"发送文件失败");
            I_Log.writeLog(e);
        }
        // After a failed write both streams and the socket are closed and the socket set to null,
        // so any later send fails.
        try{
            if(blueout!=null){
                blueout.close();
            }
            if(bluein!=null){
                bluein.close();
            }
            if(bluesocket!=null){
                bluesocket.close();
                bluesocket =null;
            }
        }
        catch (Exception ex){

        }

        return(255);
    }
//蓝牙接收数据方法
    public int RecvData(byte[] RevBuff, byte[] RevLen, int RxdTimeOutMs) {

        // Polls available() until a full frame arrives, returning 0 with its length. Returns 255
        // on timeout and 1 on any exception. A timeout of 0 disables the time limit.
        byte[] buffer;
        boolean first = false;
        int i, r, readSendLen, totallen;
        int timerbase;
        totallen = 0;
        timerbase = I_TmsUtils.TimerSet_Api();
        RxdTimeOutMs = RxdTimeOutMs & 0x7fffffff;
        while (true) {
            try {
                buffer = new byte[2050];
                /*收到数据超时*/
                if ((RxdTimeOutMs > 0) && (I_TmsUtils.TimerCheck_Api(timerbase, RxdTimeOutMs * 1000) != 0))
                {
                    break;
                }
                readSendLen=bluein.available();
                if (readSendLen > 0) {
                    int tmplen = bluein.read(buffer, 0, readSendLen);
                    I_Log.writeLog("MPOS -> APP RECV LEN:"+tmplen,I_TmsUtils.subBytes(buffer, 0, tmplen));
                    if (tmplen == 0) {
                        /*未设置超时时读不到数据直接返回*/
                        if (RxdTimeOutMs <= 0)
                            break;
                        continue;
                    }
                    // Only the first chunk read is trimmed to start at the first NEWSTX; a chunk
                    // without one is kept whole.
                    if (!first) {
                        for (i = 0; i < tmplen; i++) {
                            if (buffer[i] == NEWSTX)/*从包头开始计数*/ {
                                buffer = I_TmsUtils.subBytes(buffer, i);
                                tmplen -= i;
                                break;
                            }
                        }
                        first = true;
                    }
                    I_TmsUtils.memcpy(RevBuff, totallen, buffer, 0, tmplen);
                    totallen += tmplen;

                    if (totallen >= 3) {
                        r = bytesToShort(I_TmsUtils.subBytes(RevBuff, 1, 2));
                        // A frame is complete when the latest chunk ends with ETX and the length
                        // field equals the total minus 13.
                        if ((buffer[tmplen - 1] == ETX) && (r == totallen - 13))/*不管是新结构还是老结构对于Length来说都是13字节*/ {
                            I_TmsUtils.memcpy(RevLen, I_TmsUtils.intToBytes(totallen));
                            return (0);
                        }
                    }

                }
            } catch (Throwable t) {
                errMsg = "接收数据失败";
                I_Log.writeLog(LOG_TAG,"接收数据失败");
                I_Log.writeLog(t);
                return (1);
            }

        }
        return (255);
    }


    /**
     * Needs exactly 2 bytes, else returns 0. The big-endian result is signed, so {0x80, 0x00}
     * gives -32768.
     */
    public short bytesToShort(byte[] b) {
        if (b != null && b.length == 2) {
            return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
        } else {
            return 0;
        }
    }

    /**
     * Needs exactly 4 bytes, else returns 0; big-endian, so {0, 0, 1, 0} gives 256.
     */
    public int bytesToInt(byte[] bytes) {
        if (bytes != null && bytes.length == 4) {
            int addr = bytes[3] & 0xFF;
            addr |= ((bytes[2] << 8) & 0xFF00);
            addr |= ((bytes[1] << 16) & 0xFF0000);
            addr |= ((bytes[0] << 24) & 0xFF000000);
            return addr;
        } else {
            return 0;
        }
    }
    /**
     * Builds a 32-byte version: gs_PRE_VER, then the ini "appver" value, then spaces. A missing
     * value ("222222" is the default) becomes "000000", and a value too long to fit becomes
     * "111111". For example, "123" makes 11 characters plus 21 spaces.
     */
    public int GetAppVer(byte[] ver,String inifname){
        I_TmsUtils.strcpy(ver,gs_PRE_VER);
        int ret = 0;
        try {
            String str = I_TmsUtils.getValue(inifname, "appinfo", "appver", "222222");
            if(str.equals("222222"))
                str ="000000";
            I_TmsUtils.strcat(ver,str.length()>TMS_APPVER_LEN - I_TmsUtils.strlen(ver)? "111111":str);
            I_TmsUtils.memset(ver,I_TmsUtils.strlen(ver),' ',TMS_APPVER_LEN - I_TmsUtils.strlen(ver));
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * Copies the ini "paramver" value into ver; returns false when it is empty, missing or
     * unreadable.
     */
    public boolean GetParamVer(byte[] ver,String inifname){
        try {
            String str = I_TmsUtils.getValue(inifname, "appinfo", "paramver", "");
            if(str.equals(""))
                return false;
            I_TmsUtils.memcpy(ver,str);
            return true;
        } catch (Exception e) {
            I_Log.writeLog(LOG_TAG,"获取参数版本失败"+e.getMessage());
            I_Log.writeLog(e);
            return false;
        }
    }

    /**
     * 获取指定文件夹下所有指定格式文件
     * @param suffix 不需要传点
     */
    public List<String> getListFiles(String fileDirectory,String suffix) {

        List<String> lstFileNames = new ArrayList<String>();
        File file = new File(fileDirectory);

        return listFile(lstFileNames,file,suffix);
    }

    /**
     * 采用递归获取指定文件格式
     */
    private List<String> listFile(List<String> pLstFileNames,File f,String suffix){

        if(f.isDirectory()) {
            File[] fileArr = f.listFiles();

            for (int i = 0; i < fileArr.length; i++) {

                File f2 = fileArr[i];
                if (f2.isFile()) {
                    listFile(pLstFileNames, f2, suffix);
                }
            }
        }
        else{
            String path = f.getAbsolutePath();
            if(!suffix.equals("")){

                int begIndex = path.lastIndexOf(".");
                String tempName = "";

                if(begIndex != -1){
                    tempName = path.substring((begIndex + 1) ,(path.length() ));
                }

                if(tempName.equals(suffix)){
                    pLstFileNames.add(path);
                }
            }
            else{
                pLstFileNames.add(path);
            }
        }
        return pLstFileNames;
    }

    public int getCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Big-endian: 256 becomes {0, 0, 1, 0}, the inverse of bytesToInt.
     */
    public byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    public void setCode(int code) {
        this.errCode = code;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Big-endian two bytes, the inverse of bytesToShort, used for the frame length field.
     */
    public byte[] shortToBytes(short s){
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (s >> 8 & 0xFF);
        bytes[1] = (byte) (s & 0xFF);
        return bytes;
    }
}
