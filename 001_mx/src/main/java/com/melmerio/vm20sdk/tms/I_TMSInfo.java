/*
 * Packs a terminal-management record into a flat byte array and unpacks it again. toBytes writes
 * appVer, paramVer, the two configure blocks, the count byte fcnt, three padding bytes, then the
 * first fcnt file-info entries. size() computes the length that toBytes allocates. toBean reads
 * the same order back.
 */
package com.melmerio.vm20sdk.tms;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class I_TMSInfo {
	byte[] appVer = new byte[32];
	byte[] paramVer = new byte[16];
	byte[] VosConfigureInfo = new byte[112];
	byte[] AppConfigureInfo = new byte[112];

	
	/**
	 * Count of file-info entries that are serialized. It is a signed byte, so stored values above
	 * 127 read back negative, and the entry loops then run zero times.
	 */
	byte fcnt;
	byte[] unused = new byte[3];
	I_TMSFileInfo[] arrFileInfo = new I_TMSFileInfo[5];
	
	
	
	/**
	 * Each field is copied at a running offset, so the byte layout follows this statement order
	 * exactly; size() and toBean must keep the same order.
	 */
	public byte[] toBytes(){
		byte[] tempbuf;
		byte[] buf = new byte[size()];
		tempbuf = new byte[appVer.length];
		ByteUtils.memcpy(tempbuf, appVer);
		ByteUtils.memcpy(buf, 0, tempbuf, 0, tempbuf.length);
		int off = tempbuf.length;
		tempbuf = new byte[paramVer.length];
		ByteUtils.memcpy(tempbuf, paramVer);
		ByteUtils.memcpy(buf, off, tempbuf, 0, tempbuf.length);
		off += tempbuf.length;
		tempbuf = new byte[VosConfigureInfo.length];
		ByteUtils.memcpy(tempbuf, VosConfigureInfo);
		ByteUtils.memcpy(buf, off, tempbuf, 0, tempbuf.length);
		off += tempbuf.length;
		tempbuf = new byte[AppConfigureInfo.length];
		ByteUtils.memcpy(tempbuf, AppConfigureInfo);
		ByteUtils.memcpy(buf, off, tempbuf, 0, tempbuf.length);
		off += tempbuf.length;
		
		tempbuf = new byte[1];
		tempbuf[0] = fcnt;
		ByteUtils.memcpy(buf, off, tempbuf, 0, tempbuf.length);
		off += tempbuf.length;
		
		tempbuf = new byte[unused.length];
		ByteUtils.memcpy(tempbuf, unused);
		ByteUtils.memcpy(buf, off, tempbuf, 0, tempbuf.length);
		off += tempbuf.length;
		
		
		// The entries at indexes 0 to fcnt-1 must be set, and fcnt may not exceed the array
		// length.
		for(int i = 0; i < fcnt;i++){
			tempbuf = new byte[arrFileInfo[i].size()];
			tempbuf = arrFileInfo[i].toBytes();
			ByteUtils.memcpy(buf, off, tempbuf, 0, tempbuf.length);
			off += tempbuf.length;
		}
		return buf;
	}
	
	public int size(){
		// With the default field lengths the fixed part is 32+16+112+112+1+3 = 276 bytes; for
		// example, fcnt=2 adds the sizes of entries 0 and 1.
		int size = appVer.length + paramVer.length + VosConfigureInfo.length + AppConfigureInfo.length + 1 + unused.length;
		for(int i = 0; i < fcnt;i++){
			size += arrFileInfo[i].size();
		}
		return size;
	}
	
	
	/**
	 * Field lengths come from the current arrays, so buf must use the same layout that toBytes
	 * produced.
	 */
	public void toBean(byte[] buf){
		byte[] tempbuf;
		tempbuf = new byte[appVer.length];
		ByteUtils.memcpy(tempbuf, 0, buf, 0, tempbuf.length);
		appVer = tempbuf;
		
		
		int off = tempbuf.length;
		tempbuf = new byte[ paramVer.length];
		ByteUtils.memcpy(tempbuf, 0, buf, off, tempbuf.length);
		paramVer = tempbuf;
		off += tempbuf.length;
		
		tempbuf = new byte[VosConfigureInfo.length];
		ByteUtils.memcpy(tempbuf, 0, buf, off, tempbuf.length);
		VosConfigureInfo = tempbuf;
		off += tempbuf.length;
		
		tempbuf = new byte[AppConfigureInfo.length];
		ByteUtils.memcpy(tempbuf, 0, buf, off, tempbuf.length);
		AppConfigureInfo = tempbuf;
		off += tempbuf.length;
		
		tempbuf = new byte[1];
		ByteUtils.memcpy(tempbuf, 0, buf, off, tempbuf.length);
		fcnt = tempbuf[0];
		off += tempbuf.length;
		
		tempbuf = new byte[unused.length];
		ByteUtils.memcpy(tempbuf, 0, buf, off, tempbuf.length);
		unused = tempbuf;
		off += tempbuf.length;
		
		
		// The entry count comes from the leftover bytes divided by entry 0's size, not from fcnt.
		// For example, 276 header bytes plus two entries' worth of bytes gives 2. Entries are
		// filled in place, so those objects must already exist.
		int ObjCount = (buf.length - off) / arrFileInfo[0].size();
		for(int i = 0; i < ObjCount;i++){
			tempbuf = new byte[arrFileInfo[i].size()];
			ByteUtils.memcpy(tempbuf, 0, buf, off, tempbuf.length);
			arrFileInfo[i].toBean(tempbuf);
			off += tempbuf.length;
		}
	}


	public byte[] getAppConfigureInfo() {
		return AppConfigureInfo;
	}

	public byte[] getAppVer() {
		return appVer;
	}

	public I_TMSFileInfo[] getArrFileInfo() {
		return arrFileInfo;
	}

	public byte getFcnt() {
		return fcnt;
	}

	public byte[] getParamVer() {
		return paramVer;
	}

	public byte[] getUnused() {
		return unused;
	}

	public byte[] getVosConfigureInfo() {
		return VosConfigureInfo;
	}

	public void setAppConfigureInfo(byte[] appConfigureInfo) {
		AppConfigureInfo = appConfigureInfo;
	}

	public void setAppVer(byte[] appVer) {
		this.appVer = appVer;
	}

	public void setArrFileInfo(I_TMSFileInfo[] arrFileInfo) {
		this.arrFileInfo = arrFileInfo;
	}

	public void setFcnt(byte fcnt) {
		this.fcnt = fcnt;
	}

	public void setParamVer(byte[] paramVer) {
		this.paramVer = paramVer;
	}

	public void setUnused(byte[] unused) {
		this.unused = unused;
	}

	public void setVosConfigureInfo(byte[] vosConfigureInfo) {
		VosConfigureInfo = vosConfigureInfo;
	}
}
