/*
 * Runs a terminal-management download session over the socket and streams shared in TConstants. It
 * builds JSON-over-HTTP requests, sends them, and collects each reply until the header length plus
 * Content-Length has arrived. It then reads the file list from the reply, downloads each listed
 * file in ranged chunks to local storage and checks each finished file by digest. All progress
 * lives in TConstants.TmsTrade (trade_type, the file array, fnum, curfindex) and is written to
 * "_tms_dinfo_" after every step, so a later run can reload it and resume. Tms_CommProcess steps
 * trade_type through 1 (check version), 2 (download), 3 (notify) and 4 (update terminal files),
 * and stops at the first non-zero result code.
 */
package com.melmerio.vm20sdk.utils;

import android.util.Log;

import com.melmerio.vm20sdk.api.FileApi;
import com.melmerio.vm20sdk.api.TmsApi;
import com.melmerio.vm20sdk.struct.CFileStruct;
import com.melmerio.vm20sdk.struct.CTmsStruct;
import com.melmerio.vm20sdk.struct.CTmsTrade;
import com.melmerio.vm20sdk.struct.TConstants;
import com.melmerio.vm20sdk.struct.TMSBINFILE;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static except TmsDelFile_Api and TmsSetTxRxMode_Api; static state is kept in the
 * fields below and in TConstants.
 */
public class TmsUtils {
	/**
	 * When 1, Tms_Notify returns 0 without sending anything, so state 3 of Tms_CommProcess passes
	 * straight to state 4.
	 */
	static int nonotifyflag = 1; //1: skip the result notify after download
	/**
	 * Log tag used by most log calls in this class.
	 */
	static String Ttag = "test";
	/**
	 * Read only by Tms_WriteFile when a finished file's digest does not match; a size overrun
	 * there deletes the file whatever this holds.
	 */
	static int flagnotDel = 1;//0:dele the wrong file,1:not dele wrong file
	/**
	 * Chunk size for Tms_AndroidWritefile: a 4000-byte file starting at offset 0 is copied as
	 * 1500, 1500 and 1000 bytes.
	 */
	static int WriteFileLength = 1500;

	/**
	 * Sends sendBuf and writes every received block into the file named by the local CFileStruct,
	 * advancing the write offset by each block's length until at least 38568 bytes have arrived,
	 * then logs that file's digest. Returns 1 when any of the three streams is missing, otherwise
	 * 0, also after an IOException.
	 */
	public static int TmsSendRecvPacket(String sendBuf){
		int buflen = 0;
		byte[] revBuf;
		CFileStruct File = new CFileStruct();
		ByteUtils.memcpy(File.name, "".getBytes());

		try {
			if (TConstants.SOutputStream != null && TConstants.SPrintWriter != null && TConstants.SInputStream != null) {
				int tstartPosi = 0;
				TConstants.SPrintWriter.write(sendBuf);
				TConstants.SPrintWriter.flush();
				do {
					buflen = 0;
					// Tms_WaitData blocks until at least one byte is readable, but available() may
					// still report 0, so the call repeats until the count is positive.
					while (buflen == 0) {
						buflen = Tms_WaitData(TConstants.TmsStruct.tradeTimeoutValue);
					}
					revBuf = new byte[buflen];

					TConstants.SInputStream.read(revBuf, 0, buflen);
					FileUtils.GetFileSize(File.name);
					Tms_WriteFile(File,revBuf,tstartPosi,buflen);
					tstartPosi+=buflen;
				}while(tstartPosi < 38568);

				byte[] md5 = TmsUtils.md5File(CommonConvert.bytesToString(File.name,0,ByteUtils.strlen(File.name)));
				String sss = CommonConvert.bcdToASCString(md5);
				Log.d("test",""+sss);

				Log.d("test","");
			}else{
				return 1;
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Closes the input stream, writer, output stream and socket in that order, each only if it is
	 * not null; an IOException on one close skips the closes after it. Receive methods call this
	 * on any non-zero result.
	 */
	public static void Tms_CommHangUp(){
		try {
			if (TConstants.SInputStream != null){
				TConstants.SInputStream.close();
			}
			if (TConstants.SPrintWriter != null){
				TConstants.SPrintWriter.close();
			}
			if (TConstants.SOutputStream != null){
				TConstants.SOutputStream.close();
			}
			if (TConstants.Ssocket != null){
				TConstants.Ssocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects one HTTP reply into RecvBuf until its full length is known and reached. Example:
	 * header end at index 120 and Content-Length 300 give an expected length of 120+4+300=424;
	 * blocks of 200 and 224 bytes then end the loop with pRecvLen[0]=424. Returns 7 when more
	 * bytes arrive than expected or on an IOException, and then hangs up. RecvBuf must be large
	 * enough for the whole reply.
	 */
	public static  int Tms_RecvPacket(byte[] RecvBuf, int[] pRecvLen, int PsWaitTime){
		int ret = 0;
		int tlen = 0;
		int buflen = 0;
		int[] clen = new int[1];
		int[] stlen = new int[1];
		byte[] revBuf;

		while(true){
			try {
				buflen = 0;
				while (buflen == 0){
					buflen = Tms_WaitData(PsWaitTime);
				}
				Log.d(Ttag, "size1:" + buflen);
				revBuf = new byte[buflen];
				TConstants.SInputStream.read(revBuf, 0, buflen);
				// Each block is appended at offset tlen, so RecvBuf keeps the full reply from its
				// first byte.
				ByteUtils.memcpy(RecvBuf,tlen,revBuf,0,buflen);
				tlen+=buflen;

				// This fails until the blank line ending the header has arrived, so the loop keeps
				// reading.
				if(Tms_getContentLen(RecvBuf,clen,stlen) != 0){
					Log.d("test", "get content length failed:");
					continue;
				}
				if(tlen > stlen[0]){
					ret = 7;
					break;
				}
				if(tlen == stlen[0]){
					pRecvLen[0] = tlen;
					break;
				}

			} catch (IOException e) {
				e.printStackTrace();
				ret = 7;
				break;
			}
		}

		if (ret != 0)Tms_CommHangUp();
		return ret;
	}


	/**
	 * Receives the reply to a file GET for the current file and writes its body into the local
	 * file through Tms_WriteFile at the file's startPosi. Returns 1 when there is no output
	 * stream, 7 on a size mismatch, overrun or IOException, and otherwise the write result.
	 * Content-Length plus the bytes already downloaded must equal the expected size: with fsize
	 * 50000 and startPosi 20000 the server must announce 30000.
	 */
	public static  int Tms_UrlRecvPacket(byte[] RecvBuf, int[] pRecvLen,int PsWaitTime){
		if(TConstants.SOutputStream == null){
			return  1;
		}

		// holds the last read count or write result unless an error code is set
		int ret = 0;
		int tlen = 0;
		int buflen = 0;
		int[] clen = new int[1];
		int[] stlen = new int[1];
		byte[] revBuf;
		boolean headRCV = false;
		// Captured at entry because Tms_WriteFile increments TConstants.TmsTrade.curfindex when a
		// file completes; the final log uses this copy so it names the file just finished.
		int curfindex = TConstants.TmsTrade.curfindex;
		int fileOffset = TConstants.TmsTrade.file[curfindex].startPosi;

		// Holds the header while it accumulates. After the header, each new block is copied to the
		// start, so from then on it holds only the latest block.
		byte[] aByte  = new byte[20480];

		while(true){
			try {
				buflen = 0;
				while (buflen == 0){
					buflen = Tms_WaitData(PsWaitTime);
				}
				Log.d("test", "size2:"+buflen);
				revBuf = new byte[buflen];
				ret = TConstants.SInputStream.read(revBuf, 0, buflen);
				if(headRCV == false){
					ByteUtils.memcpy(aByte,tlen,revBuf,0,buflen);
				}else{
					ByteUtils.memcpy(aByte,revBuf,buflen);
				}
				tlen+=buflen;
				if (headRCV == false){
					// Until the header is complete, keep reading and accumulating.
					if(Tms_getContentLen(aByte,clen,stlen) != 0)continue;
					if(clen[0] + fileOffset != TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize){
						Log.d(Ttag, "flocfloc:"+fileOffset);
						Log.d(Ttag, "clenclen:"+clen[0]);
						Log.d(Ttag, "fsize:"+TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize);
						ret = 7;
						break;
					}
					// the body bytes received with the head are those after "\r\n\r\n" up to tlen
					int headLen = StrStrLoc(aByte,0,"\r\n\r\n") + 4;
					// Only writes when body bytes came in with the header: tlen 600 with the blank
					// line at 200 gives headLen 204 and 396 bytes written.
					if(tlen - headLen > 0){
						ret = Tms_WriteFile(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex] ,ByteUtils.subBytes(aByte,headLen,tlen - headLen),
								TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi, tlen - headLen);
						if(ret != 0){
							Log.d(Ttag, "Tms_WriteFile:"+ret);
							break;
						}
						fileOffset += tlen - headLen;
					}
					headRCV = true;
				}else{
					// aByte holds only this block at its start, so exactly buflen bytes are
					// written.
					ret = Tms_WriteFile(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex],aByte,
							TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi, buflen);
					if(ret != 0){
						Log.d(Ttag, "Retwr:"+ret);
						break;
					}
					fileOffset += buflen;
				}

				Log.d(Ttag, "tlen:"+tlen+" stlen[0]:"+stlen[0]);
				// tlen counts header and body together, so it is compared with the
				// header-plus-body length from Tms_getContentLen.
				if(tlen > stlen[0]){
					Log.d(Ttag, "tlen tlen:"+tlen);
					Log.d(Ttag, "stlen stlen:"+stlen[0]);
					ret = 7;
					break;
				}
				if(tlen == stlen[0]){
					pRecvLen[0] = tlen;
					Log.d(Ttag, CommonConvert.bytesToString(TConstants.TmsTrade.file[curfindex].name,0, ByteUtils.strlen(TConstants.TmsTrade.file[curfindex].name)) + " down over!");
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				ret = 7;
				break;
			}
		}

		if (ret != 0){
			Tms_CommHangUp();
		}
		return ret;
	}

	/*
	*	blocks until the server sends data and returns how many bytes can be read;
	*	throws when the server closes the connection or sends nothing for PsWaitTime seconds (0: no limit)
	**/
	static int Tms_WaitData(int PsWaitTime) throws IOException {
		TConstants.Ssocket.setSoTimeout(PsWaitTime * 1000);
		// mark(1), one read and reset() let the wait detect data or end of stream without
		// consuming the byte; the next read still sees it. This needs an input stream that
		// supports mark.
		TConstants.SInputStream.mark(1);
		if (TConstants.SInputStream.read() < 0) throw new EOFException("connection closed");
		TConstants.SInputStream.reset();
		// available() can report fewer bytes than the server has sent, so callers loop and
		// accumulate.
		return TConstants.SInputStream.available();
	}

	/**
	 * Writes and flushes SendBuf through the shared writer; returns 0, or 1 when the writer or the
	 * input stream is missing.
	 */
	public static int CommTxd_Api(String SendBuf) {
		if (TConstants.SPrintWriter != null && TConstants.SInputStream != null) {
			TConstants.SPrintWriter.write(SendBuf);
			TConstants.SPrintWriter.flush();
			return 0;
		}else {
			return 1;
		}
	}



	/**
	 * Same as Tms_SendRecvData with the configured trade timeout.
	 */
	public static int Tms_SendRecvPacket(String SendBuf, byte[] RecvBuf, int[] pRecvLen) {
		return TmsUtils.Tms_SendRecvData(SendBuf, RecvBuf, pRecvLen, TConstants.TmsStruct.tradeTimeoutValue);

	}
	/**
	 * Returns 6 when sending fails. Otherwise RecvLen is reset and the receiver is chosen by
	 * trade_type: 2 routes the reply body to disk through Tms_UrlRecvPacket, and any other type
	 * collects the whole reply into RecvBuf.
	 */
	public static int Tms_SendRecvData(String SendBuf, byte[] RecvBuf, int[] RecvLen, int psWaitTime){
		int ret;
		ret = CommTxd_Api(SendBuf);
		Log.d(Ttag, "CommTxd_Api:" + ret);
		if( ret != 0 )return 6;
		RecvLen[0] = 0;
		if( TConstants.TmsTrade.trade_type == 2){
			ret = Tms_UrlRecvPacket(RecvBuf,RecvLen,psWaitTime);
		}else{
			ret = Tms_RecvPacket(RecvBuf,RecvLen,psWaitTime);
		}
		return ret;
	}

	/*
	*	buildProtocol for request
	**/
	public static String Tms_CreatePacket() {
		String Packet = "";
		try {
			// Body fields are taken from TmsStruct, each byte array cut at the length strlen
			// reports; Tms_UnPackPacket later checks that the reply echoes the same values.
			JSONObject StrJson = new JSONObject();
			StrJson.put("version", CommonConvert.bytesToString(TConstants.TmsStruct.version,0, ByteUtils.strlen(TConstants.TmsStruct.version)));
			StrJson.put("", CommonConvert.bytesToString(TConstants.TmsStruct.sn,0, ByteUtils.strlen(TConstants.TmsStruct.sn)));
			StrJson.put("manufacturer",CommonConvert.bytesToString(TConstants.TmsStruct.manufacturer,0, ByteUtils.strlen(TConstants.TmsStruct.manufacturer)));
			StrJson.put("deviceType",CommonConvert.bytesToString(TConstants.TmsStruct.deviceType,0, ByteUtils.strlen(TConstants.TmsStruct.deviceType)));
			String httpBound = "";
			// Type 1 targets checkVersion. Type 3 targets resultNotify and reports upgradeResult
			// "00" only when Tms_CheckDownloadOver finds every listed file finished, "99"
			// otherwise. Other types leave the request path empty.
			switch(TConstants.TmsTrade.trade_type){
				case 1:
					Log.d("test", "TYPE_CHECKVERSION:");
					httpBound = "POST /tms/checkVersion";
					break;
				case 3:
					Log.d("test", "TYPE_NOTIFY:");
					httpBound = "POST /tms/resultNotify";
					if (Tms_CheckDownloadOver() != 0){
						StrJson.put("upgradeResult","99");
					}else{
						StrJson.put("upgradeResult","00");
					}
					break;
			}
			String sendString = StrJson.toString();
			int newsiz = sendString.length();

			Packet += httpBound + " HTTP/1.1\r\n";

			SimpleDateFormat sdf = new SimpleDateFormat("");
			String timeStr = sdf.format(new Date());

			// The signing key starts as the serial number space-padded to 50 bytes, XORed with the
			// space-padded timestamp and then with the space-padded MD5INIT, byte by byte.
			byte[] chBuf = new byte[50];
			byte[] chMd5Key = new byte[50];
			ByteUtils.memset(chBuf,0x20,50);
			ByteUtils.memset(chMd5Key,0x20,50);
			ByteUtils.memcpy(chBuf,TConstants.TmsStruct.sn,ByteUtils.strlen(TConstants.TmsStruct.sn));
			ByteUtils.memcpy(chMd5Key,timeStr.getBytes(),timeStr.length());
			for(int i=0;i<50;i++){
				chBuf[i]^=chMd5Key[i];
			}
			ByteUtils.memset(chMd5Key,0x20,50);
			ByteUtils.memcpy(chMd5Key,TConstants.MD5INIT,TConstants.MD5INIT.length());
			for(int i=0;i<50;i++){
				chBuf[i]^=chMd5Key[i];
			}

			// The sign is the hex digest of the JSON body followed by the text form of the 50-byte
			// key, so it changes with each timestamp.
			String sign = sendString+CommonConvert.bcdToASCString(chBuf);
			String sigStrMd5 = md5String(sign);
			Packet += "sign: " + sigStrMd5 + "";
			Packet += "timestamp: " + timeStr + "";
			Packet += "Content-Length: " + newsiz + "";
			Packet += "Content-Type: application/json;charset=UTF-8" + "\r\n";
			Packet += "Host: " + CommonConvert.bytesToString(TConstants.TmsStruct.hostDomainName,0, ByteUtils.strlen(TConstants.TmsStruct.hostDomainName)) + "";
			Packet += "Connection: Keep-Alive" + "\r\n";
			Packet += "User-Agent: Apache-HttpClient/4.3.5 (java 1.5)"+ "\r\n";
			Packet += "Accept-Encoding: gzip,deflate"+ "\r\n\r\n";
			Packet += sendString;
			Log.d(Ttag, " length:" + Packet.length() + " send:");
			Log.d(Ttag, Packet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Packet;
	}

	/**
	 * Returns 8 when no newline is found. Otherwise it returns 0 if "200" occurs anywhere in the
	 * buffer, or 2 after copying the part returned by strchr into respMsg.
	 */
	public static int Tms_HttpGetTranResult(byte[] ResRet ){
		int ret ;
		int[] RetPos = new int[1];
		byte[] pszPart = ByteUtils.strchr(ResRet,'\n',RetPos);
		if(RetPos[0] > 0 ){
			byte[] statusPos = ByteUtils.strstr(ResRet,"200");
			if(statusPos == null){
				ret  = 2;
				ByteUtils.memcpy(TConstants.TmsTrade.respMsg, pszPart,pszPart.length);
			}else{
				ret = 0;
			}
		}else{
			ret = 8;
		}
		return ret;
	}

	/**
	 * Checks the HTTP status, then treats everything from the first "{" up to the length strlen
	 * reports as the JSON body; returns 8 when there is no "{". The status result, 0 at this
	 * point, is passed on as transOK.
	 */
	public static int Tms_ResolveHTTPPacket(byte[] recvPack){
		String unpackedJson;
		int ret;
		ret = Tms_HttpGetTranResult(recvPack);
		if (ret != 0) {
			Log.d(Ttag, "Tms_HttpGetTranResult:" + ret);
			return ret;
		}

		byte[] jsonStartPart = ByteUtils.strstr(recvPack,"{");
		if(jsonStartPart == null){
			return 8;
		}

		unpackedJson = CommonConvert.bytesToString(jsonStartPart,0, ByteUtils.strlen(jsonStartPart));
		ret = Tms_UnPackPacket(unpackedJson,ret);
		return ret;
	}
	/**
	 * Checks that version, serial, manufacturer and device type echo the request, returning 11 on
	 * the first mismatch. Stores respCode and respMsg, and returns 2 unless respCode is "00" and
	 * transOK is 0. For type 1 it reads the file list, type 3 needs nothing more, and other types
	 * return 1. An empty string returns 8.
	 */
	public static int Tms_UnPackPacket(String strData,int transOK) {
		int ret  = 0;
		if (strData.length() >0) {
			try {
				JSONObject respJson = new JSONObject(strData);
				if (ByteUtils.strcmp(respJson.optString("version").getBytes(), TConstants.TmsStruct.version) == 0) {
				}else {
					return 11;
				}
				if (ByteUtils.strcmp(respJson.optString("").getBytes(), TConstants.TmsStruct.sn) == 0) {
				}else {
					return 11;
				}
				if (ByteUtils.strcmp(respJson.optString("manufacturer").getBytes(), TConstants.TmsStruct.manufacturer) == 0) {
				}else {
					return 11;
				}
				if (ByteUtils.strcmp(respJson.optString("deviceType").getBytes(), TConstants.TmsStruct.deviceType) == 0) {
				}else {
					return 11;
				}
				ByteUtils.memcpy(TConstants.TmsTrade.respCode,respJson.optString("respCode"));
				ByteUtils.memcpy(TConstants.TmsTrade.respMsg, respJson.optString("respMsg"));
				if (ByteUtils.strcmp(TConstants.TmsTrade.respCode, "00") != 0 || transOK != 0) {
					ret = 2;
					return ret;
				}
				switch (TConstants.TmsTrade.trade_type) {
					case 1:
						JSONArray filenode = respJson.optJSONArray("fileList");
						// New entries are appended from the current fnum, so the caller must start
						// with the count it wants to extend.
						for (int i = 0; filenode != null && i < filenode.length(); i++) {
							JSONObject son = filenode.getJSONObject(i);

							if (son != null){
								son.optString("fileName");
								ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].name,son.optString("fileName").getBytes());
								ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].type,son.optString("fileType").getBytes());
								ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].version,son.optString("fileVersion").getBytes());
								TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].fsize = son.optInt("fileSize");
								ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].filePath,son.optString("filePath").getBytes());
								// The expected digest is stored as bytes converted from the
								// server's text; Tms_WriteFile compares its first 16 bytes with
								// the local file's digest.
								ByteUtils.memcpy(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].md5,CommonConvert.ascStringToBCD(son.optString("")));
								// Only accepted entries advance fnum. A rejected entry's slot is
								// replaced by an empty struct, and the next list item overwrites
								// it.
								if(0 == Tms_CheckNeedDownFile(TConstants.TmsTrade.file[TConstants.TmsTrade.fnum])){
									TConstants.TmsTrade.file[TConstants.TmsTrade.fnum].NeedDownload =  1;
									TConstants.TmsTrade.fnum++;
								}else{
									TConstants.TmsTrade.file[TConstants.TmsTrade.fnum] = new CFileStruct();
								}
								// Stops once more than 20 files are accepted: reaching fnum 21
								// returns 10.
								if (TConstants.TmsTrade.fnum > 20)return 10;
							}
						}
						ret = 0;
						break;
					case 3:
						ret = 0;
						break;
					default:
						ret =  1;
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			ret = 8;
		}

		return ret;

	}

	/**
	 * Builds a GET for the current file's path. When the local file already holds bytes, the
	 * request asks for the rest: a local size of 4096 with fsize 10000 gives "Range:
	 * bytes=4096-9999". Host is the part of the path between "//" and the next "/".
	 */
	public static String Tms_CreateGFUrlPacket(CTmsStruct TmsStruct){
		String SendBufstr = "";
		int offsetFlag = 0;
		byte[] domain = new byte[128];

		SendBufstr+="GET "+CommonConvert.bytesToString(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].filePath,0,ByteUtils.strlen(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].filePath)) + " HTTP/1.1\r\n";
		SendBufstr+="Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n";
		SendBufstr+="User-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\n";
		offsetFlag = Tms_GetFileSize(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex]);
		if(offsetFlag > 0){
			SendBufstr+="Range: bytes="+offsetFlag+"-"+(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize-1)+"\r\n";
		}

		Tms_getDomainName(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].filePath,domain);
		SendBufstr+="Host: " + CommonConvert.bytesToString(domain,0, ByteUtils.strlen(domain)) + "\r\n";
		SendBufstr+="\r\n";
		return SendBufstr;
	}

	/**
	 * Clears respCode and respMsg, then sends the check-version packet and parses the reply.
	 * Returns 28 when no file needs downloading. If a saved progress file has content,
	 * Tms_CompareVersions either adopts the saved progress (same list) or deletes the saved
	 * downloads. An empty packet returns 0 without any network traffic.
	 */
	public static int Tms_Request() {
		int ret;
		int[] RecvLen = new int[1];
		ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
		ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
		String sendString = Tms_CreatePacket();
		String SendBufstr = sendString;
		if (SendBufstr.length()> 0){

		// Check-version replies are collected whole, so the reply must fit in these 10240 bytes.
		byte[] recvBuf = new byte[10240];
		ret = Tms_SendRecvPacket(SendBufstr,recvBuf,RecvLen);
		Log.d(Ttag, "Tms_SendRecvPacket:" + ret);
		if( ret != 0 ){
			Log.d(Ttag, "Tms_SendRecvPacket:" + ret);
			return ret;
		}
		ret = Tms_ResolveHTTPPacket(recvBuf);
		Log.d(Ttag, "Tms_ResolveHTTPPacket:" + ret);
		if(ret != 0){
			Log.d(Ttag, "Tms_ResolveHTTPPacket:" + ret);
			return ret;
		}
		Log.d(Ttag, "TConstants.TmsTrade.fnum:" + TConstants.TmsTrade.fnum);
		if(TConstants.TmsTrade.fnum <= 0 ){
			ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
			ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
			return 28;
		}
		if(FileUtils.GetFileSize("_tms_dinfo_".getBytes()) > 0){//download info file was created?
			Tms_CompareVersions(TConstants.TmsTrade);//filesver compare
		}
		return ret;
		}else{
			return 0;
		}
	}

	/**
	 * Deletes the local copies of entries 0 through curfindex inclusive, which includes the file
	 * in progress, and then the progress file.
	 */
	public static void Tms_DelAllDownloadAndroidInfo(CTmsTrade GFfile) {
		int i = 0;
		for(i = 0;i <= GFfile.curfindex; i++){
			FileUtils.DeleteFile(GFfile.file[i].name);
		}
		FileUtils.DeleteFile("_tms_dinfo_".getBytes());
	}

	/**
	 * Deletes terminal-side copies through FileApi: APP entries with flag 1, DD entries with flag
	 * 0. Other types go through DelFile_Api with a name built in a 64-byte buffer whose form
	 * depends on Tms_GetFileSysType. Only entries up to curfindex are handled.
	 */
	public static void Tms_DelAllDownloadTerInfo(CTmsTrade GFfile) {
		int deviceTypeFlag = -1;
		int i = 0;
		byte[] filename = new byte[64];
		for(i = 0;i <= GFfile.curfindex; i++){
			if(ByteUtils.strcmp(GFfile.file[i].type, "APP") == 0 ){
				FileApi.DelFileTMS_Api(GFfile.file[i].name,1);
				continue;
			}
			if(ByteUtils.strcmp(GFfile.file[i].type, "DD") == 0 ){
				FileApi.DelFileTMS_Api(GFfile.file[i].name,0);
				continue;
			}
			if(ByteUtils.strcmp(GFfile.file[i].type, "") == 0 ){
				deviceTypeFlag = Tms_GetFileSysType(GFfile.deviceType);
				switch( deviceTypeFlag ){
					case 1:
						break;
					case 2:
						ByteUtils.memcpy(filename,GFfile.file[i].name,ByteUtils.strlen(GFfile.file[i].name));
						ByteUtils.memcpy(filename,ByteUtils.strlen(GFfile.file[i].name) - 4,"".getBytes(),0,4);
						break;
					default:
						ByteUtils.memcpy(filename,ByteUtils.strlen(GFfile.file[i].name),"".getBytes(),0,4);
						break;
				}
				FileApi.DelFile_Api(filename);
				continue;
			}
			if(ByteUtils.strcmp(GFfile.file[i].type, "") == 0 ){
				ByteUtils.memcpy(filename,ByteUtils.strlen(GFfile.file[i].name),"".getBytes(),0,4);
				FileApi.DelFile_Api(filename);
				continue;
			}
		}
	}

	/**
	 * Terminal-side copies go first, then the local files and the progress file.
	 */
	public static void Tms_DelAllDownloadInfo(CTmsTrade GFfile) {
		Tms_DelAllDownloadTerInfo(GFfile);
		Tms_DelAllDownloadAndroidInfo(GFfile);
	}

	/**
	 * Reads the saved trade from "_tms_dinfo_" and compares it with Curr entry by entry on name,
	 * type, version and size. On a read failure, a different fnum or any differing entry, it
	 * deletes the saved downloads and returns 1. On a match it loads the saved state, including
	 * startPosi, status and curfindex, into the shared trade so downloads resume, and returns 0.
	 */
	public static int Tms_CompareVersions(CTmsTrade Curr) {
		CTmsTrade trade_temp = new CTmsTrade();
		int i = 0;
		byte[] buf = new byte[trade_temp.size()];
		int ret = FileUtils.ReadFile("_tms_dinfo_".getBytes(),buf,0);
		if( ret != 0 ){
			Tms_DelAllDownloadInfo(trade_temp);
			return 1;
		}
		trade_temp.toBean(buf);
		if(Curr.fnum != trade_temp.fnum){
			Tms_DelAllDownloadInfo(trade_temp);
			return 1;
		}
		for(i = 0;i <= trade_temp.fnum;i++){
			if(ByteUtils.strcmp(trade_temp.file[i].name,Curr.file[i].name) !=0 ||
				ByteUtils.strcmp(trade_temp.file[i].type,Curr.file[i].type) !=0 ||
				ByteUtils.strcmp(trade_temp.file[i].version,Curr.file[i].version) !=0 ||
				trade_temp.file[i].fsize != Curr.file[i].fsize) {
				Tms_DelAllDownloadInfo(trade_temp);
				return 1;
			}
		}
		TConstants.TmsTrade.toBean(trade_temp.toBytes());
		return 0;
	}

	/**
	 * With nonotifyflag 1 it returns 0 at once. Otherwise it returns 15 while any listed file has
	 * status 0. If every file is finished, it sends the resultNotify packet built for the current
	 * trade_type and returns the parse result.
	 */
	public static int Tms_Notify() {
		int ret;
		if( nonotifyflag == 1)
		{
			return 0;
		}
		else
		{
			byte[] recvBuf = new byte[6144];
			int[] RecvLen = new int[1];
			String sendString = "";
			for(int i = 0;i< TConstants.TmsTrade.fnum;i++){
				if(TConstants.TmsTrade.file[i].status == 0){
					return 15;
				}
			}
			ByteUtils.memset(TConstants.TmsTrade.respCode,0,TConstants.TmsTrade.respCode.length);
			ByteUtils.memset(TConstants.TmsTrade.respMsg,0,TConstants.TmsTrade.respMsg.length);
			sendString = Tms_CreatePacket();
			if( sendString.length()> 0){
			ret = Tms_SendRecvPacket( sendString,recvBuf,RecvLen);
			if( ret != 0 ){
				Log.d(Ttag, "notify:Tms_SendRecvPacket:" + ret);
				return ret;
			}
			ret = Tms_ResolveHTTPPacket(recvBuf);
			return ret;
		}else{
				return 0;
			}
		}
	}

	/**
	 * Runs the session state machine. Each step that succeeds advances trade_type and saves
	 * progress; any non-zero result ends the loop with that code. State 4 always ends the loop,
	 * whatever its result.
	 */
	public static int Tms_CommProcess() {
		int ii =0;
		int ret = 0;
		int overflag =0;
		while(overflag != 1){
			Log.d(Ttag, "trade_type:"+TConstants.TmsTrade.trade_type);
			switch(TConstants.TmsTrade.trade_type) {
				case 1:
					ret = Tms_Request();
					Log.d(Ttag, "Tms_Request:"+ret);
					if( ret == 0){
						ret = TmsApi.TmsConfirmDownList_Api();
						Log.d(Ttag, "TmsConfirmDownList_Api:"+ret);
						if( ret == 0){
							// trade_type is checked again after the confirm call before it moves
							// to the download state.
							if(TConstants.TmsTrade.trade_type == 1){
								TConstants.TmsTrade.trade_type = 2;
								FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
							}
						}
					}
					break;
				case 2:
					ret = Tms_DownloadUrlFilesOneByOne();
					Log.d(Ttag, "Tms_DownloadUrlFilesOneByOne:"+ret);
					if( ret == 0 ){
						TConstants.TmsTrade.trade_type = 3;
						FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
					}
					break;
				case 3:
					ret = Tms_Notify();
					if(ret == 0 ){
						// Resetting startPosi and curfindex lets a pass that reads them as its
						// copy offset, as Tms_AndroidWritefile does, start at the first file's
						// beginning.
						for(ii = 0;ii < TConstants.TmsTrade.fnum;ii++){
							TConstants.TmsTrade.file[ii].startPosi = 0;
						}
						TConstants.TmsTrade.curfindex= 0;
						TConstants.TmsTrade.trade_type = 4;
						FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
					}
					break;
				case 4:
					ret = TmsApi.TmsUpdateTerFiles_Api();
					Log.d(Ttag, "TmsUpdateTerFiles_Api:"+ret);
					overflag = 1;
					break;
			}
			if( overflag == 1 || ret != 0 )break;
		}
		return ret;
	}

	/**
	 * Requests each unfinished file with a Range from its local size, while the current file's
	 * status is 0 and curfindex is below fnum. The reply goes through Tms_UrlRecvPacket only while
	 * trade_type is 2; that path writes to disk and advances curfindex when a file completes.
	 * Returns 25 when startPosi has reached fsize.
	 */
	public static int Tms_DownloadUrlFiles() {
		int ret = 0;
		String sendString = "";
		byte[] recvBuf = new byte[6144];
		int[] RecvLen = new int[1];
		while(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].status == 0
				&& TConstants.TmsTrade.curfindex < TConstants.TmsTrade.fnum) {
			if (TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi >= TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize) {
				Log.d(Ttag, "Dfile size wrong startPosi:" + TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi);
				Log.d(Ttag, "Dfile size wrong fsize:" + TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].fsize);
				ret = 25;
				break;
			}
			ByteUtils.memset(TConstants.TmsTrade.respCode, 0, TConstants.TmsTrade.respCode.length);
			ByteUtils.memset(TConstants.TmsTrade.respMsg, 0, TConstants.TmsTrade.respMsg.length);
			sendString = Tms_CreateGFUrlPacket(TConstants.TmsStruct);
			Log.d(Ttag, "length:" + sendString.length() + " sendData:");
			Log.d(Ttag, sendString);
			ret = Tms_SendRecvPacket(sendString, recvBuf, RecvLen);
			if (0 != ret) {
				Log.d(Ttag, "durl:Tms_SendRecvPacket:" + ret);
				break;
			}
		}
		if (ret != 0)Tms_CommHangUp();
		return ret;
	}

	/**
	 * Downloads files for state 2 of Tms_CommProcess. It skips entries whose NeedDownload is not 1
	 * and fetches the rest in Range requests of at most 0x2800 (10240) bytes, each collected whole
	 * and then written through Tms_WriteFile. Tms_WriteFile advances startPosi, and on completion
	 * sets status 1 and advances curfindex. If the loop body never runs, the start value -1 is
	 * returned after a hang-up.
	 */
	public static int Tms_DownloadUrlFilesOneByOne() {
		int ret = -1;
		int tmpSize = 0;
		String sendString = "";
		byte[] recvBuf = new byte[11264];
		byte[] domain = new byte[64];
		int[] clen  = new int[1];
		int[] slen  = new int[1];
		while(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].status == 0
				&& TConstants.TmsTrade.curfindex < TConstants.TmsTrade.fnum) {
			int curfindex = TConstants.TmsTrade.curfindex;
			if (TConstants.TmsTrade.file[curfindex].startPosi > TConstants.TmsTrade.file[curfindex].fsize) {
				Log.d(Ttag, "Dfile size wrong startPosi:" + TConstants.TmsTrade.file[curfindex].startPosi);
				Log.d(Ttag, "Dfile size wrong fsize:" + TConstants.TmsTrade.file[curfindex].fsize);
				ret = 25;
				break;
			}
			if( TConstants.TmsTrade.file[curfindex].NeedDownload != 1 ){
				Log.d(Ttag, "unnecessary to download NeedDownload:" + TConstants.TmsTrade.file[curfindex].NeedDownload + " curfidx:" +curfindex);
				TConstants.TmsTrade.curfindex++;
				ret = 0;
				continue;
			}
			//******************************************************************DOWNLOAD*
			Tms_getDomainName(TConstants.TmsTrade.file[curfindex].filePath,domain);
			// Local chunk counter advanced by 0x2800 per round; the Range itself is computed from
			// startPosi.
			int tstartPosi = TConstants.TmsTrade.file[curfindex].startPosi;
			while(tstartPosi < TConstants.TmsTrade.file[curfindex].fsize){
				// For fsize 25000 from startPosi 0 the ranges are 0-10239, 10240-20479 and
				// 20480-24999.
				tmpSize = TConstants.TmsTrade.file[curfindex].fsize - TConstants.TmsTrade.file[curfindex].startPosi > 0x2800 ?  0x2800 : TConstants.TmsTrade.file[curfindex].fsize - TConstants.TmsTrade.file[curfindex].startPosi;
				int len = TConstants.TmsTrade.file[curfindex].filePath.length;
				byte[] filePath = new byte[len];
				ByteUtils.memcpy(filePath,TConstants.TmsTrade.file[curfindex].filePath,len);
				sendString = "GET " + CommonConvert.bytesToString(filePath,0,ByteUtils.strlen(filePath)) + " HTTP/1.1\r\n";
				sendString += "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n";
				sendString += "User-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\n";
				sendString += "Range: bytes=" + TConstants.TmsTrade.file[curfindex].startPosi
						+ "-" + (TConstants.TmsTrade.file[curfindex].startPosi + tmpSize - 1) + "\r\n";
				sendString += "Host: " + CommonConvert.bytesToString(domain,0,ByteUtils.strlen(domain)) + "\r\n";
				sendString += "\r\n";
				if(0 != CommTxd_Api(sendString)){
					ret = 6;
					break;
				}
				boolean clenSuc = false;
				int rlen = 0;
				int buflen;
				int tlen= 0;

				while(true){
					// Preset to 7 so that breaking out on an IOException reports a receive error.
					ret = 7;
					try {
						buflen = 0;
						while (buflen == 0){buflen = Tms_WaitData(TConstants.TmsStruct.tradeTimeoutValue);}
						byte[] pcRcvBuf = new byte[buflen];
						rlen = TConstants.SInputStream.read(pcRcvBuf, 0, buflen);
						ByteUtils.memcpy(recvBuf,tlen,pcRcvBuf,0,buflen);
						tlen += buflen;
						if(clenSuc == false){
							// Keep reading until the header with Content-Length has arrived.
							if(0 != Tms_getContentLen(recvBuf,clen,slen))continue;
							clenSuc = true;
						}

						if(tlen > slen[0]){
							ret = 7;
							break;
						}
						else if (tlen == slen[0]){
							// The body starts four bytes after the blank line. The 11264-byte
							// buffer leaves 1024 bytes for the header beyond a full 10240-byte
							// chunk.
							int firstIndex = StrStrLoc(recvBuf,0,"\r\n\r\n");

							if (tlen - firstIndex - 4 > 0 ){

								rlen = Tms_WriteFile( TConstants.TmsTrade.file[curfindex] ,ByteUtils.subBytes(recvBuf,firstIndex+4),
										TConstants.TmsTrade.file[curfindex].startPosi, tlen - firstIndex - 4);
								if(rlen != 0){
									Log.d(Ttag, "Retwr1:"+rlen);
									ret = rlen;
									break;
								}
							}
							// server sent "Connection: close": reconnect before the next range
							if(Tms_NeedReConnect(recvBuf) == 0){
								Tms_CommHangUp();
								// The reconnect result becomes ret, so a failed reconnect stops
								// the download.
								ret = TmsApi.TmsConnect_Api(CommonConvert.bytesToString(TConstants.TmsStruct.hostIP,0, ByteUtils.strlen(TConstants.TmsStruct.hostIP)),
										Integer.valueOf(CommonConvert.bytesToString(TConstants.TmsStruct.hostPort,0, ByteUtils.strlen(TConstants.TmsStruct.hostPort))));
							}else{
								ret = rlen;
							}
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}

				}
				if(0 !=  ret){
					Log.d(Ttag, "in while:"+ret);
					break;
				}
				if(TConstants.TmsTrade.file[curfindex].startPosi > TConstants.TmsTrade.file[curfindex].fsize){
					Log.d(Ttag, "curfidx:"+curfindex + " startPosi:" + TConstants.TmsTrade.file[curfindex].startPosi + " fsize:" + TConstants.TmsTrade.file[curfindex].fsize);
					ret = 25;
					break;
				}
				// Status 1 means Tms_WriteFile matched the digest and moved curfindex on; the
				// outer loop then checks the next entry.
				if(TConstants.TmsTrade.file[curfindex].status == 1) {
					break;
				}
				tstartPosi += 0x2800;
			}
			if (ret != 0) {
				break;
			}
		}

		if (ret != 0)Tms_CommHangUp();
		return ret;
	}

	public static int Tms_getDomainName(byte[] filePath,byte[] domain){
		int ret  = -1;
			byte[] pcTmpPos = ByteUtils.strstr(filePath,"//");
			if(pcTmpPos != null){
				for(int i = 2;i < pcTmpPos.length;i++){
					if(pcTmpPos[i] == '/'){
						ByteUtils.memcpy(domain,0,pcTmpPos,2,(i - 2));
						break;
					}
				}
				ret = ByteUtils.strlen(domain);
			}
		return ret;
	}
	//skip leading spaces and copy up to the next space
	public static int Tms_Trim(byte[] strSrc,byte[] strDst){
		int i = 0,j = 0;
		int ret = 0;
		// Returns -1 for an empty or all-space source; otherwise 0. strDst is not cleared, so
		// callers pass a zeroed buffer.
		if(strSrc == JSONObject.NULL || ByteUtils.strlen(strSrc) <= 0 ){
			ret = -1;
		}else{
			for(i = 0;i < ByteUtils.strlen(strSrc);i++){
				if(strSrc[i] != ' ')break;
			}
			if(i >= ByteUtils.strlen(strSrc))ret =  -1;
			else {
				for(j = i;j < ByteUtils.strlen(strSrc);j++){
					if(strSrc[j] == ' ')break;
					else strDst[j-i] = strSrc[j];
				}
			}
		}
		return ret;
	}

	//check file needdown or not
	public static int Tms_CheckNeedDownFile(CFileStruct File) {
		// A return of 0 means the file should be downloaded. An APP file qualifies only when its
		// version compares greater than oldAppVer byte by byte, for example "1.2.0" against
		// "1.1.9". Every other type returns 0.
		int ret = -1;
		if(ByteUtils.strcmp(File.type,"APP") == 0){
			if( ByteUtils.strcmp(File.version,TConstants.TmsStruct.oldAppVer) > 0 ){
				ret = 0;
			}else{
				ret = 1;
			}
		}else if(ByteUtils.strcmp(File.type,"DD") == 0){
			ret = 0;
		}else if(ByteUtils.strcmp(File.type,"") == 0){
			ret = 0;
		}else if(ByteUtils.strcmp(File.type,"") == 0){
			ret = 0;
		}else{
			ret = 0;
		}
		return ret;
	}

	/**
	 * Size of the local file with the entry's name, as reported by FileUtils.
	 */
	public static int Tms_GetFileSize(CFileStruct file) {
		return FileUtils.GetFileSize(file.name);
	}

	/**
	 * Writes Length bytes at offset and returns 13 if that fails. After a successful write it
	 * advances startPosi. When startPosi reaches fsize, it compares the whole file's digest with
	 * the expected one: a mismatch resets startPosi to 0 and returns 14, while a match sets status
	 * 1 and advances curfindex. Going past fsize resets startPosi, deletes the file and returns
	 * 25. Progress is saved on every path after a successful write. Example: fsize 30000,
	 * startPosi 20480 and Length 9520 reach 30000 and trigger the check.
	 */
	public static int Tms_WriteFile(CFileStruct file,byte[] Buf,int offset, int Length) {
		int ret = -1;
		int fsize0 = 0;
		fsize0 = FileUtils.GetFileSize(file.name);
		ret = FileUtils.WriteFile(file.name,Buf,offset,Length);
		Log.d(Ttag, CommonConvert.bytesToString(file.name,0, ByteUtils.strlen(file.name)) + " FileUtils.WriteFile:" + ret + " offset:" + offset + " len:" + Length);
		if (0 != ret){
			ret  = 13;
		}else{
			file.startPosi += Length;
			if(file.startPosi == file.fsize){
				byte[] nmd5Buf  = md5File(CommonConvert.bytesToString(file.name,0,ByteUtils.strlen(file.name)));
				// Compares only the first 16 bytes of the expected and computed digests.
				if(0 != ByteUtils.memcmp(file.md5,nmd5Buf,16)){
					Log.d(Ttag, "" + CommonConvert.bcdToASCString(nmd5Buf));
					Log.d(Ttag, "host md5:" + CommonConvert.bcdToASCString(file.md5));
					file.startPosi = 0;
					if(flagnotDel != 1 )Tms_DelFile(file);
					ret = 14;
					FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
					return ret;
				}else{
					file.status = 1;
					TConstants.TmsTrade.curfindex++;
				}
			}else if(file.startPosi > file.fsize){
				Log.d(Ttag, "_TMS_E_FILESIZE" + " startPosi:" + file.startPosi + " fsize:" + file.fsize);
				file.startPosi = 0;
				Tms_DelFile(file);
				FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
				return 25;
			}
			ret = FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
			if(0 != ret){
				ret = 13;
			}else{
				ret = 0;
				Log.d(Ttag, "fsizenow:" + fsize0 + " sposi:" + file.startPosi + " writelen:" + Length);
			}
		}
		return ret;
	}

	static void  Tms_DelFile(CFileStruct file){
		FileUtils.DeleteFile(file.name);
	}

	/**
	 * Deletes the local file of each entry listed in the saved progress file and returns 1 if any
	 * delete fails. When the progress file cannot be read, it logs and returns 0.
	 */
	int TmsDelFile_Api(int cType){
		int ret = 0;
		int fidx =0;
		CTmsTrade trade_temp = new CTmsTrade();
		byte[] buf = new byte[trade_temp.size()];
		ret = FileUtils.ReadFile("_tms_dinfo_".getBytes(), buf, 0);
		if (0 == ret) {
			trade_temp.toBean(buf);
			for(fidx = 0;fidx < trade_temp.fnum; fidx++){
				if(0 != FileUtils.DeleteFile(trade_temp.file[fidx].name)) ret = 1;
			}
		}else{
			Log.d(Ttag, "TmsDelFile_Api ReadFile failed:"+ret);
			ret = 0;
		}
		return ret;
	}

	/**
	 * Returns 0 when each of the first fnum entries has status 1, which includes fnum 0; otherwise
	 * -1.
	 */
	public static int Tms_CheckDownloadOver(){
		int i;
		int ret = -1;
		for(i=0;i<TConstants.TmsTrade.fnum;i++){
			if( TConstants.TmsTrade.file[i].status != 1 )break;
		}
		if(i >= TConstants.TmsTrade.fnum)ret = 0;
		return ret;
	}

	/**
	 * Returns the index of the first occurrence of cmpData at or after strStartPosi, or -1.
	 * strData must be longer than cmpData. Example: "ab\r\n\r\nxy" finds "\r\n\r\n" at index 2.
	 */
	public static int StrStrLoc(byte[] strData,int strStartPosi,String cmpData){
		if(strData.length <= 0 || cmpData.length() <= 0 || strData.length - 1 < cmpData.length() ) return -1;
		byte[] cmpLenData = cmpData.getBytes();
		byte[] tmpByte = new byte[cmpData.length()];
		for(int i = strStartPosi;i < strData.length;i++){
			if(strData[i] == cmpLenData[0]){
				ByteUtils.memcpy(tmpByte,0,strData,i,cmpData.length());
				if(ByteUtils.memcmp(tmpByte,cmpLenData,cmpData.length()) == 0){
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * On success sets clen to the Content-Length value and stlen to the header-end index + 4 +
	 * clen, so stlen is the full reply length. Example: blank line at 150 and "Content-Length:
	 * 2048" give clen 2048 and stlen 2202. The header name is matched exactly, with case.
	 */
	public static int Tms_getContentLen(byte[] packdata,int clen[],int stlen[]) {
		byte[] szPoint = new byte[32];
		byte[] szTempData = new byte[32];
		//find head "\r\n\r\n" as end sign
		int iHeadEnd =  StrStrLoc(packdata,0,"\r\n\r\n");
		if(iHeadEnd < 0){
			return TConstants.ERR_NO_CONTENTLEN;
		}
		//find "Content-Length:"
		int iSLen =  StrStrLoc(packdata,0,"Content-Length:");
		if(iSLen < 0){
			return TConstants.ERR_NO_CONTENTLEN;
		}
		int iConLenTag = iSLen + ByteUtils.strlen("Content-Length:".getBytes());
		int iConLenTagLen = -1;
		int iRet = 0;
		//Content-Length data in front of end sign
		if(iSLen > iHeadEnd){
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		}
		//find \r\n \follow Content-Length
		iSLen =  StrStrLoc(packdata,iConLenTag,"\r\n");
		if(iSLen < 0){
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		}
		if(iSLen > iHeadEnd){
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		}
		iConLenTagLen = iSLen - iConLenTag;
		// The value field must fit the 32-byte buffer it is copied into.
		if(iConLenTagLen > 32){
			return TConstants.ERR_CONLEN_FORMAT_WRONG;
		}
		ByteUtils.memcpy(szPoint,0,packdata,iConLenTag,iConLenTagLen);
		iRet = Tms_Trim(szPoint,szTempData);
		// An all-space value gives a length of 0. Digits are parsed with Integer.parseInt, which
		// throws NumberFormatException for anything else.
		if(iRet != 0)
			clen[0] = 0;
		else
			clen[0] = Integer.parseInt(CommonConvert.bytesToString(szTempData,0,ByteUtils.strlen(szTempData)));
		stlen[0] = clen[0] + 4 + iHeadEnd;
		return 0;
	}


	/**
	 * Returns 0 only when the header has a Connection line whose trimmed value starts with
	 * "close", as in "Connection: close\r\n". It returns -1 for "Connection: Keep-Alive", a
	 * missing line, or a line past the header.
	 */
	public static int Tms_NeedReConnect(byte[] packdata){
		byte[] szPoint = new byte[16];
		byte[] szTempData = new byte[16];
		int ret  = -1;
		int iLen = -1;
		int istart = -1;
		int iLineEnd = -1;
		//end sign "\r\n\r\n"
		int iHeadEnd =  StrStrLoc(packdata,0,"\r\n\r\n");
		if(iHeadEnd < 0){
			return -1;
		}
		//find "Connection:"
		int iSLen =  StrStrLoc(packdata,0,"Connection:");
		if(iSLen < 0){
			return -1;
		}
		istart = iSLen + ByteUtils.strlen("Connection:".getBytes());
		//get Connection data
		for(int i = istart;i < packdata.length ; i++){
			// Finds the CR LF ending the Connection line; its index bounds the value copied into
			// the 16-byte buffer.
			if(packdata[i] == '\r' && packdata[i+1] == '\n'){
				iLineEnd = i;
				break;
			}
		}
		if(iLineEnd >= packdata.length){
			return -1;
		}
		//Connection data in front of head end sign
		if(iLineEnd > iHeadEnd){
			return -1;
		}else{
			iLen = iLineEnd - istart;
		}
		ByteUtils.memcpy(szPoint,0,packdata,istart,iLen);
		ret = Tms_Trim(szPoint,szTempData);//trim spaces
		if(ret != 0)ret = -1;
		else{
			if(ByteUtils.memcmp(szTempData,"close".getBytes(),5) == 0){
				ret = 0;
			}else{
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * Stores the mode in the shared TConstants field.
	 */
	void TmsSetTxRxMode_Api(int mode){
		TConstants._tms_srmode_ = mode;
	}

	/**
	 * Maps the device type to 1, 2 or 255; Tms_DelAllDownloadTerInfo uses this to choose how to
	 * build terminal file names.
	 */
	public static int Tms_GetFileSysType(byte[] deviceType){
		int ret;
		if(ByteUtils.strcmp(deviceType,"") == 0){
			ret = 1;
		}else if(ByteUtils.strcmp(deviceType,"") == 0 ||
				ByteUtils.strcmp(deviceType,"") == 0 ||
				ByteUtils.strcmp(deviceType,"") == 0){
			ret = 2;
		}else{
			ret =  255;
		}
		return ret;
}
	/**
	 * Hashes the named file under FileUtils.getFilePath() in 8192-byte reads. Returns null when
	 * the file does not exist or any exception occurs, so callers comparing digests must expect
	 * null.
	 */
	public static byte[] md5File(String fname){
		File file = new File(FileUtils.getFilePath() + "/" + fname);
		byte[] md5buf = null;
		MessageDigest digest;
		FileInputStream in = null;

		if (file.isFile() && file.exists()) {
			byte buffer[] = new byte[8192];
			int len;
			try {
				digest = MessageDigest.getInstance("");
				in = new FileInputStream(file);
				while ((len = in.read(buffer)) != -1) {
					digest.update(buffer, 0, len);
				}
			md5buf = digest.digest();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return md5buf ;
	}

	/**
	 * Returns the digest as lowercase hex, two characters per byte: byte -1 becomes 255, which
	 * gives "ff", and 10 gives "0a". Returns an empty string if the algorithm is unavailable.
	 */
	public static String md5Bytes(byte[] Data) {

		MessageDigest md;
		StringBuffer buf = new StringBuffer("");
		try {
			md = MessageDigest.getInstance("");
			md.update(Data);
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return buf.toString();
	}


	/**
	 * Same hex encoding as md5Bytes, over str encoded with the platform default charset;
	 * Tms_CreatePacket uses it to build the request sign.
	 */
	public static String md5String(String str) {

		MessageDigest md;
		StringBuffer buf = new StringBuffer("");
		try {
			md = MessageDigest.getInstance("");
			md.update(str.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

	/**
	 * Logs the digest of a fixed file name through md5File.
	 */
	public static void md5TestBytes() {
		String fn = "/data/data/com.melmerio.androidmodule/Persian12P.fnt";
		byte[] md5 = TmsUtils.md5File(fn);
		String sss  = CommonConvert.bcdToASCString(md5);
		Log.d("test",""+sss);
	}

	/**
	 * Copies the current file from local storage to its destination through FileApi, in
	 * WriteFileLength chunks starting at its startPosi. Progress is saved after each chunk, so an
	 * interrupted copy resumes there. AppOrNot 1 writes under the local name with
	 * WriteFileTMS_Api, and 0 writes under a derived name with WriteFile_Api. Returns the last
	 * result, or 0 when nothing remains. Example: fsize 4000 with startPosi 1500 copies 1500
	 * bytes, then 1000.
	 */
	public static int Tms_AndroidWritefile(int AppOrNot) {
		int ret = 0;
		byte[] Buf;
		int j = 0;
		byte[] filename = new byte[64];
		int fnamelen = TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].name.length;
		byte[] fname = new byte[fnamelen];
		ByteUtils.memcpy(fname,TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].name, fnamelen);
		ByteUtils.memcpy(filename,fname,ByteUtils.strlen(fname));
		if(AppOrNot == 0){  //for terminal
			Log.d(Ttag, "Tms_AndroidWritefile WriteFile_Api--filetype:" + CommonConvert.bytesToString(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].type,0, ByteUtils.strlen(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].type)));
			if(ByteUtils.strcmp(TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].type,"") == 0){
				ByteUtils.memcpy(filename,ByteUtils.strlen(fname)-4,"".getBytes(),0,4);
			}else{
				ByteUtils.memcpy(filename,ByteUtils.strlen(fname),"".getBytes(),0,4);
			}
		}
		int fsize = FileUtils.GetFileSize(fname);
		int fileOffset  = TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi;
		Log.d(Ttag, "Tms_AndroidWritefile--curfindex:"+ TConstants.TmsTrade.curfindex +" startPosi:" + fileOffset + " fsize:" + fsize );
		while(fileOffset < fsize){
			int rSize = WriteFileLength;
			j = fsize  - fileOffset;
			if( j > rSize ) j = rSize;

			Buf   = new byte[j];
		    // The length of Buf decides how many bytes are read at fileOffset.
		    ret = FileUtils.ReadFile(fname,Buf,fileOffset);
			Log.d(Ttag, "Tms_AndroidWritefile--ReadFile:" + ret + " rlen:" + j);
			if(0 == ret ){
				if(AppOrNot == 1 ){
					ret = FileApi.WriteFileTMS_Api(fname, Buf, fileOffset, j, AppOrNot);
					Log.d(Ttag, "Tms_AndroidWritefile WriteFileTMS_Api--ret:"+ret+" fileName:" + CommonConvert.bytesToString(fname,0,ByteUtils.strlen(fname)) + " off:" + fileOffset + " length:" + j + " AppOrNot:" + AppOrNot);
				}else{
					ret = FileApi.WriteFile_Api(filename, Buf, fileOffset,j);
					Log.d(Ttag, "Tms_AndroidWritefile WriteFile_Api--ret:"+ret+" fileName:" + CommonConvert.bytesToString(filename,0,ByteUtils.strlen(filename)) + " off:" + fileOffset + " length:" + j);
					}
				if(0 == ret ){
					TConstants.TmsTrade.file[TConstants.TmsTrade.curfindex].startPosi += j;
					FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(),0,TConstants.TmsTrade.size());
				}else{
					break;
				}
			}else{
				break;
			}
			fileOffset += j;
			if(fileOffset >= fsize)  break;
			Log.d(Ttag, "Tms_AndroidWritefile--i:"+fileOffset + " fsize:" + fsize );
		}
		return ret;
	}



	/**
	 * Packs the APP and DD entries as: List[0] = record count, then for each record a kind byte (1
	 * APP, 2 DD), a name length byte, the name, a version length byte and the version. Example:
	 * one APP entry named "a.apk" with version "1.0" takes 1+1+5+1+3 = 11 bytes, so rlen is 12.
	 * Returns the record count.
	 */
	public static int Tms_PackAndroidConfirmList(byte[] List,int[] rlen) {
		int slen = 1;
		int nnum = 0;
		int i = 0;
		Log.d(Ttag, ""+TConstants.TmsTrade.fnum);
		for(i = 0;i < TConstants.TmsTrade.fnum; i++) {
			if((ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "DD" ) == 0) ||
					(ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "APP" ) == 0)){
				if (ByteUtils.strcmp(TConstants.TmsTrade.file[i].type,"APP") == 0){
					List[slen]  =  0x01;
				}else{
					List[slen]  =  0x02;
				}
				slen += 1;
				int slen2name = ByteUtils.strlen(TConstants.TmsTrade.file[i].name);
				List[slen] =  (byte) slen2name;
				slen += 1;
				ByteUtils.memcpy(List,slen,TConstants.TmsTrade.file[i].name,0,slen2name);
				slen += slen2name;
				int slen2version = ByteUtils.strlen(TConstants.TmsTrade.file[i].version);
				List[slen] =(byte)  slen2version;
				slen += 1;
				ByteUtils.memcpy(List,slen,TConstants.TmsTrade.file[i].version,0,slen2version);
				slen += slen2version;
				nnum ++;
			}
		}
		List[0] = (byte) nnum;
		rlen[0] = slen ;
		return nnum;
	}

	/**
	 * Reads the reply to Tms_PackAndroidConfirmList, laid out the same way but with a
	 * need-download byte after each version. For each record it finds the entry with the same name
	 * and version. When the kind matches the entry's type, that byte becomes its NeedDownload, and
	 * progress is saved. A record that matches no entry returns 8 and deletes all download info. A
	 * count of 0 returns 0.
	 */
	public static int Tms_ParasTerminalConfirmList(byte[] List) {
		int ret = 0;
		int nnum = 0;
		byte[] filename = new byte[64];
		byte[] version = new byte[64];
		nnum  = List[0];
		int smallSlen = 0;
		int bigSlen = 0;
		byte dond;
		int i = 0,k = 0;
		Log.d(Ttag, ""+nnum);
		for( i  = 0,smallSlen = 1;i < nnum;i++){
			dond = List[smallSlen];
			ByteUtils.memset(filename,0,64);
			ByteUtils.memset(version,0,64);
			// Lengths are read as signed bytes, so each name and version is read as at most 127
			// bytes long.
			int slen2bname = List[smallSlen+1] ;
			ByteUtils.memcpy(filename,0,List,smallSlen+2,slen2bname);
			bigSlen =  smallSlen+2 + slen2bname;
			int slen3bversion = List[bigSlen];
			ByteUtils.memcpy(version,0,List,bigSlen + 1,slen3bversion);
			bigSlen = bigSlen + 1 + slen3bversion;
			byte needdown = List[bigSlen];
			smallSlen = 1 + bigSlen;
			for(k = 0;k < TConstants.TmsTrade.fnum;k++){
				if((ByteUtils.strcmp(TConstants.TmsTrade.file[k].name,filename) == 0) &&
						(ByteUtils.strcmp(TConstants.TmsTrade.file[k].version,version) == 0)){
					if((dond == 1 && ByteUtils.strcmp(TConstants.TmsTrade.file[k].type,"APP") == 0) ||
							(dond == 2&& ByteUtils.strcmp(TConstants.TmsTrade.file[k].type,"DD") == 0))
					{
						TConstants.TmsTrade.file[k].NeedDownload = needdown;
					}
					FileUtils.WriteFile("_tms_dinfo_".getBytes(),TConstants.TmsTrade.toBytes(), 0,TConstants.TmsTrade.size());
					break;
				}
			}
			if(k >=  TConstants.TmsTrade.fnum){
				ret = 8;
				Tms_DelAllDownloadInfo(TConstants.TmsTrade);
				break;
			}
			ret = 0;
		}
		return ret;
	}

	/**
	 * Loads the saved progress into t_trade; returns -2 when the progress file does not exist.
	 */
	public static int Tms_GetCurrentTradeParam(CTmsTrade t_trade){
		int ret = 0;
		byte[] name = "_tms_dinfo_".getBytes();
		byte[] buffer = new byte[t_trade.size()];
		int pKeyLen =  ByteUtils.strlen(name);
		if( pKeyLen  > 0 ){
			if(0 == FileUtils.IsFileExist(name)){
				FileUtils.ReadFile(name,buffer,0);
				t_trade.toBean(buffer);
			}else{
				ret = -2;
			}
		}else{
			ret = -1;
		}
		return ret;
	}
	/**
	 * Checks the saved progress. It returns -1 when there is none, -2 while any file is
	 * unfinished, and -3 when a finished file has one of the two types tested. It then calls
	 * TmsConfirmDownList_Api and returns -4 or -5 when an APP or DD entry in the loaded copy still
	 * has NeedDownload 1. Otherwise it deletes the local downloads and the progress file and
	 * returns 0.
	 */
	public static int Tms_StatusCheck(){
		int ret = 0;
		int i = 0;
		byte[] name = "_tms_dinfo_".getBytes();
		if(0 != FileUtils.IsFileExist(name)){
			return -1;
		}
		CTmsTrade t_trade = new CTmsTrade();
		int pKeyLen =  ByteUtils.strlen(name);
		if( pKeyLen  > 0 ){
			byte[] buffer = new byte[t_trade.size()];
			FileUtils.ReadFile(name,buffer,0);
			t_trade.toBean(buffer);
		}else{
			return -1;
		}
		for(i = 0;i< t_trade.fnum ; i++){
			if(t_trade.file[i].status == 0){
				ret = -2;
				break;
			}
		}
		if( ret != 0){
			return ret;
		}
		for(i = 0;i< t_trade.fnum ; i++){
			if(t_trade.file[i].status == 1){
				if(ByteUtils.strcmp(t_trade.file[i].type,"") == 0 || ByteUtils.strcmp(t_trade.file[i].type,"") == 0){
					ret = -3;
					break;
				}
			}
		}
		if( ret != 0){
			return ret;
		}

		TmsApi.TmsConfirmDownList_Api();
		for(i = 0;i< t_trade.fnum ; i++){
			if(ByteUtils.strcmp(t_trade.file[i].type,"APP") == 0){
				if(t_trade.file[i].NeedDownload == 1){
					ret = -4;
					break;
				}
			}else if(ByteUtils.strcmp(t_trade.file[i].type,"DD") == 0){
				if(t_trade.file[i].NeedDownload == 1)
				{
					ret  = -5;
					break;
				}
			}
		}
		if( ret != 0){
			return ret;
		}
		Tms_DelAllDownloadAndroidInfo(t_trade);
		return ret;
	}

	/**
	 * Concatenates the first BinCount records, each taking BinSys[0].size() bytes: three 40-byte
	 * records give 120 bytes, with record i at offset i*40.
	 */
	public static byte[] TmsBinFilesToBytes(byte BinCount, TMSBINFILE[] BinSys) {
		int i = 0;
		int part = BinSys[0].size();
		byte[] buffer = new byte[BinCount * part];
		for(i = 0; i< BinCount;i++){
			ByteUtils.memcpy(buffer, i * part, BinSys[i].toBytes(), 0, part);
		}
		return buffer;
	}
}
