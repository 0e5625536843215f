/*
 * Holds one EMV application entry, as laid out in the member table below, and converts it to and
 * from a flat byte record. The array setters copy caller data into the existing fixed-size
 * buffers, which keeps every buffer at its declared length. toBytes then writes all fields in
 * table order at a running offset, and toBean reads them back in the same order. size() sums the
 * same widths to 444 bytes, already a multiple of four, so the default buffers get no padding. The
 * class has the same toBytes, size and toBean methods as the other records but does not declare
 * StructInterface.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

//Member Type 	Member Name 	Description
//BYTE 			AID[16] 	Applications Identifiers (AID)
//byte 			AidLen 	Length of AID
//byte[] 		Version[2] 	Application Version Number
//byte 			SelFlag 	Application selection allowed flag
//byte 			TargetPer 	Target percentage to be used for random transaction selection
//byte 			MaxTargetPer 	Maximum target percentage to be used for biased random transaction selection
//byte 			FloorLimitCheck 	Floor Limit checking flag
//byte 			RandTransSel 	Random transaction selection flag
//byte 			VelocityCheck 	Velocity checking flag
//unsigned long 	FloorLimit 	Floor Limit
//unsigned long 	Threshold 	Threshold value for biased random selection
//BYTE[6] 		TACDenial 	Terminal Action Code - Denial
//BYTE[6] 		TACOnline 	Terminal Action Code - Online
//BYTE[6] 		TACDefault 	Terminal Action Code - Default
//BYTE 			dDOL[128] 	Default DDOL
//BYTE 			tDOL[128] 	Default TDOL
//byte 			RiskManData [9] 	Risk management data to be passed to the kernel
//BYTE 			reserved [128] 	Reserved



public class EMV_APPLIST {
	/**
	 * AID is a fixed 16-byte buffer. Its used length is kept separately in AidLen, which setAID
	 * does not update.
	 */
	public byte[] AID=new byte[16];
	public byte AidLen;
	public byte[] Version= new byte[2];
	public byte SelFlag;
	public byte TargetPer;
	public byte MaxTargetPer;
	public byte FloorLimitCheck;
	public byte VelocityCheck;
	/**
	 * FloorLimit and Threshold are Java longs but occupy four bytes each in the record, as size()
	 * and toBean count them.
	 */
	public long FloorLimit;
	public long Threshold;
	/**
	 * Declared after Threshold but serialised between FloorLimitCheck and VelocityCheck, so the
	 * wire order comes from toBytes, not from this declaration order.
	 */
	public byte RandTransSel;
	public byte TACDenial[] = new byte[6];
	public byte TACOnline[] = new byte[6];
	public byte TACDefault[] = new byte[6];
	public byte[] dDOL= new byte[128];
	public byte[] tDOL= new byte[128];
	public byte[] RiskManData= new byte[9];
	public byte[] reserved= new byte[128];
	/**
	 * Copies at most 16 bytes into the existing AID buffer after memset is called with 0 over its
	 * full length. A 7-byte input fills AID[0..6] while bytes 7 to 15 keep the memset value, and a
	 * 20-byte input keeps only its first 16. The array object is kept, so size() is unaffected.
	 */
	public void setAID(byte[] aID) {
		int len = AID.length>aID.length?aID.length:AID.length;
		ByteUtils.memset(AID, (byte)0, AID.length);
		System.arraycopy(aID, 0, AID, 0, len);
	}
	/**
	 * Same shorter-length copy as setAID, for the 2-byte Version buffer.
	 */
	public void setVersion(byte[] version) {
		int len = Version.length>version.length?version.length:Version.length;
		ByteUtils.memset(Version, (byte)0, Version.length);
		System.arraycopy(version, 0, Version, 0, len);
	}
	/**
	 * The three TAC setters share the setAID pattern over 6-byte buffers, so a longer input is cut
	 * to its first 6 bytes.
	 */
	public void setTACDenial(byte[] tACDenial) {
		int len = TACDenial.length>tACDenial.length?tACDenial.length:TACDenial.length;
		ByteUtils.memset(TACDenial, (byte)0, TACDenial.length);
		System.arraycopy(tACDenial, 0, TACDenial, 0, len);
	}
	public void setTACOnline(byte[] tACOnline) {
		int len = TACOnline.length>tACOnline.length?tACOnline.length:TACOnline.length;
		ByteUtils.memset(TACOnline, (byte)0, TACOnline.length);
		System.arraycopy(tACOnline, 0, TACOnline, 0, len);
	}
	public void setTACDefault(byte[] tACDefault) {
		int len = TACDefault.length>tACDefault.length?tACDefault.length:TACDefault.length;
		ByteUtils.memset(TACDefault, (byte)0, TACDefault.length);
		System.arraycopy(tACDefault, 0, TACDefault, 0, len);
	}
	/**
	 * dDOL and tDOL take up to 128 bytes each, and a shorter list is copied into the start of the
	 * buffer.
	 */
	public void setdDOL(byte[] ddOL) {
		int len = dDOL.length>ddOL.length?ddOL.length:dDOL.length;
		ByteUtils.memset(dDOL, (byte)0, dDOL.length);
		System.arraycopy(ddOL, 0, dDOL, 0, len);
	}
	public void settDOL(byte[] tdOL) {
		int len = tDOL.length>tdOL.length?tdOL.length:tDOL.length;
		ByteUtils.memset(tDOL, (byte)0, tDOL.length);
		System.arraycopy(tdOL, 0, tDOL, 0, len);
	}
	public void setRiskManData(byte[] riskManData) {
		int len = RiskManData.length>riskManData.length?riskManData.length:RiskManData.length;
		ByteUtils.memset(RiskManData, (byte)0, RiskManData.length);
		System.arraycopy(riskManData, 0, RiskManData, 0, len);
	}
	/**
	 * A null argument fails at the length comparison before memset runs, here as in every array
	 * setter.
	 */
	public void setreserved(byte[] reservedData) {
		int len = reserved.length>reservedData.length?reservedData.length:reserved.length;
		ByteUtils.memset(reserved, (byte)0, reserved.length);
		System.arraycopy(reservedData, 0, reserved, 0, len);
	}



	/**
	 * Array fields are copied as they are, so their current lengths set the record size. With the
	 * defaults, the offsets are AID 0, AidLen 16, Version 17, the six flag bytes 19 to 24,
	 * FloorLimit 25, Threshold 29, the TACs 33, 39 and 45, dDOL 51, tDOL 179, RiskManData 307 and
	 * reserved 316.
	 */
	public byte[] toBytes() {
		byte temp[] = null;
		byte [] content = new byte[size()];
		int curindex = 0;
		temp = AID;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = AidLen;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = Version;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = SelFlag;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = TargetPer;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = MaxTargetPer;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = FloorLimitCheck;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = RandTransSel;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = new byte[1];
		temp[0] = VelocityCheck;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		// size() and toBean give FloorLimit and Threshold four bytes each, so this step must
		// produce four bytes for the later offsets to line up.
		temp = CommonConvert.longToBytes(FloorLimit);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = CommonConvert.longToBytes(Threshold);
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = TACDenial;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = TACOnline;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = TACDefault;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = dDOL;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = tDOL;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = RiskManData;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		temp = reserved;
		System.arraycopy(temp, 0, content, curindex, temp.length);
		curindex += temp.length;
		// Skipped with the default buffers, since 444 is divisible by four. It only pads if a
		// public array field has been reassigned to another length.
		if(curindex%4!=0) {
			System.arraycopy(new byte[4-curindex%4], 0, content, curindex, 4-curindex%4);
			curindex+= 4-curindex%4;
		}
		return content;
	}

	public int size() {
		int curindex =0;
		curindex += AID.length;
		curindex += 1;
		curindex += Version.length;
		curindex += 1;
		curindex += 1;
		curindex += 1;
		curindex += 1;
		curindex += 1;
		curindex += 1;
		curindex += 4;
		curindex += 4;
		curindex += TACDenial.length;
		curindex += TACOnline.length;
		curindex += TACDefault.length;
		curindex += dDOL.length;
		curindex += tDOL.length;
		curindex += RiskManData.length;
		curindex += reserved.length;
		if(curindex%4!=0) {
			curindex += 4-curindex%4;
		}
		return curindex;
	}
	/**
	 * Expects at least 444 bytes with default buffers and reads fields in the order toBytes writes
	 * them. Each array field is replaced by a fresh array of its previous length, and the two
	 * four-byte limits are converted by bytesToLong.
	 */
	public void toBean(byte[] content) {
		int curindex = 0;
		byte[] temp = null;
		temp = new byte[AID.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		AID = temp;
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		AidLen = temp[0];
		temp = new byte[Version.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		Version = temp;
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		SelFlag = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		TargetPer = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		MaxTargetPer = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		FloorLimitCheck = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		RandTransSel = temp[0];
		temp = new byte[1];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		VelocityCheck = temp[0];
		temp = new byte[4];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		FloorLimit = CommonConvert.bytesToLong(temp);
		temp = new byte[4];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		Threshold = CommonConvert.bytesToLong(temp);
		temp = new byte[TACDenial.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		TACDenial = temp;
		temp = new byte[TACOnline.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		TACOnline = temp;
		temp = new byte[TACDefault.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		TACDefault = temp;
		temp = new byte[dDOL.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		dDOL = temp;
		temp = new byte[tDOL.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		tDOL = temp;
		temp = new byte[RiskManData.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		RiskManData = temp;
		temp = new byte[reserved.length];
		System.arraycopy(content, curindex, temp , 0, temp.length);
		curindex+=temp.length;
		reserved = temp;
	}
	/**
	 * The getters return the live arrays, so writing into a returned array changes what the next
	 * toBytes call emits.
	 */
	public byte[] getAID() {
		return AID;
	}
	public byte getAidLen() {
		return AidLen;
	}
	public long getFloorLimit() {
		return FloorLimit;
	}
	public byte getFloorLimitCheck() {
		return FloorLimitCheck;
	}
	public byte getMaxTargetPer() {
		return MaxTargetPer;
	}
	public byte getRandTransSel() {
		return RandTransSel;
	}
	public byte[] getRiskManData() {
		return RiskManData;
	}
	public byte getSelFlag() {
		return SelFlag;
	}
	public byte[] getTACDefault() {
		return TACDefault;
	}
	public byte[] getTACDenial() {
		return TACDenial;
	}
	public byte[] getTACOnline() {
		return TACOnline;
	}
	public byte getTargetPer() {
		return TargetPer;
	}
	public long getThreshold() {
		return Threshold;
	}
	public byte getVelocityCheck() {
		return VelocityCheck;
	}
	public byte[] getVersion() {
		return Version;
	}
	public byte[] getdDOL() {
		return dDOL;
	}
	public byte[] getreserved() {
		return reserved;
	}
    public byte[] gettDOL() {
        return tDOL;
    }
    public void setAidLen(byte aidLen) {
		AidLen = aidLen;
	}
	/**
	 * Takes an int that Java widens to long, so a negative value is sign-extended, e.g. -1 becomes
	 * -1L.
	 */
	public void setFloorLimit( int floorLimit) {
		FloorLimit = floorLimit;
	}
	public void setFloorLimitCheck(byte floorLimitCheck) {
		FloorLimitCheck = floorLimitCheck;
	}
	public void setMaxTargetPer(byte maxTargetPer) {
		MaxTargetPer = maxTargetPer;
	}
	public void setRandTransSel(byte randTransSel) {
		RandTransSel = randTransSel;
	}
	public void setSelFlag(byte selFlag) {
		SelFlag = selFlag;
	}
	public void setTargetPer(byte targetPer) {
		TargetPer = targetPer;
	}
	/**
	 * Same int-to-long widening as setFloorLimit.
	 */
	public void setThreshold(int threshold) {
		Threshold = threshold;
	}
	public void setVelocityCheck(byte velocityCheck) {
		VelocityCheck = velocityCheck;
	}
	
}
