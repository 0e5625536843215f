/*
 * Holds twelve fixed-length byte arrays, each paired with a one-byte presence flag, and converts
 * them to and from one flat byte buffer. toBytes() and toBean() walk the fields in the same fixed
 * order, writing or reading each presence byte right before its array, and size() must agree with
 * that walk. The array setters copy caller data into the existing arrays, truncating or
 * zero-filling it, and never change the presence bytes, so callers set those separately through
 * the setHas methods. clear() resets only the presence bytes, and the getters hand out the live
 * arrays.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class PAYPASS_DE_PARAM {	
    /**
     * The array lengths fix the wire layout, because size(), toBytes() and toBean() all use
     * .length. Changing one length shifts every later offset and the total size.
     */
    public byte [] TagsToRead=new byte[256];                   //byte[256]
    public byte [] TagsToWriteBeforeGenAC=new byte[256];       //byte[256]
    public byte [] TagsToWriteAfterGenAC=new byte[256];        //byte[256]
    public byte [] ProceedToFirstWriteFlag=new byte[2];        //byte[2]
    public byte [] DSVNTerm=new byte[256];                     //byte[256]
    public byte [] DSRequestedOperatorID=new byte[9];          //byte[9]
    public byte [] DSACType=new byte[2];                       //byte[2]
    public byte [] DSInputCard=new byte[9];                    //byte[9]
    public byte [] DSInputTerm=new byte[9];                    //byte[9]
    public byte [] DSODSInfo=new byte[2];                      //byte[2]
    public byte [] DSODSInfoForReader=new byte[2];             //byte[2]
    public byte [] DSODSTerm=new byte[161];                    //byte[161]
    /**
     * Each presence byte is serialized immediately before its array. The array setters leave it
     * unchanged.
     */
    public byte hasTagsToRead;                                 //是否有效
    public byte hasTagsToWriteBeforeGenAC;                     //是否有效
    public byte hasTagsToWriteAfterGenAC;                      //是否有效
    public byte hasProceedToFirstWriteFlag;                    //是否有效
    public byte hasDSVNTerm;                                   //是否有效
    public byte hasDSRequestedOperatorID;                      //是否有效
    public byte hasDSACType;                                   //是否有效
    public byte hasDSInputCard;                                //是否有效
    public byte hasDSInputTerm;                                //是否有效
    public byte hasDSODSInfo;                                  //是否有效
    public byte hasDSODSInfoForReader;                         //是否有效
    public byte hasDSODSTerm;                                  //是否有效
    
    
	/**
	 * Copies at most the field's length from the argument. A longer input is cut, so 300 bytes
	 * keep only the first 256. A shorter input fills the front of the field. A null argument
	 * throws NullPointerException at the length check. Every array setter below follows the same
	 * pattern.
	 */
	public void setTagsToRead(byte[] tagsToRead) {
		int itemLen=TagsToRead.length;
		if(itemLen>tagsToRead.length){
			itemLen=tagsToRead.length;
		}
		// memset is given zero and the full field length before the copy, so bytes past a short
		// input do not keep data from an earlier call.
		ByteUtils.memset(TagsToRead, (byte)0, TagsToRead.length);
		// The field keeps its array reference and only its contents change, so arrays obtained
		// earlier from the getters see the new data.
		System.arraycopy(tagsToRead, 0, TagsToRead, 0, itemLen);
	}

	public void setTagsToWriteBeforeGenAC(byte[] tagsToWriteBeforeGenAC) {
		int itemLen=TagsToWriteBeforeGenAC.length;
		if(itemLen>tagsToWriteBeforeGenAC.length){
			itemLen=tagsToWriteBeforeGenAC.length;
		}
		ByteUtils.memset(TagsToWriteBeforeGenAC, (byte)0, TagsToWriteBeforeGenAC.length);
		System.arraycopy(tagsToWriteBeforeGenAC, 0, TagsToWriteBeforeGenAC, 0, itemLen);
	}

	public void setTagsToWriteAfterGenAC(byte[] tagsToWriteAfterGenAC) {
		int itemLen=TagsToWriteAfterGenAC.length;
		if(itemLen>tagsToWriteAfterGenAC.length){
			itemLen=tagsToWriteAfterGenAC.length;
		}
		ByteUtils.memset(TagsToWriteAfterGenAC, (byte)0, TagsToWriteAfterGenAC.length);
		System.arraycopy(tagsToWriteAfterGenAC, 0, TagsToWriteAfterGenAC, 0, itemLen);
	}

	/**
	 * Example: a 1-byte input sets ProceedToFirstWriteFlag[0] and leaves [1] zero, while a 3-byte
	 * input keeps only its first 2 bytes.
	 */
	public void setProceedToFirstWriteFlag(byte[] proceedToFirstWriteFlag) {
		int itemLen=ProceedToFirstWriteFlag.length;
		if(itemLen>proceedToFirstWriteFlag.length){
			itemLen=proceedToFirstWriteFlag.length;
		}
		ByteUtils.memset(ProceedToFirstWriteFlag, (byte)0, ProceedToFirstWriteFlag.length);
		System.arraycopy(proceedToFirstWriteFlag, 0, ProceedToFirstWriteFlag, 0, itemLen);
	}

	public void setDSVNTerm(byte[] dSVNTerm) {
		int itemLen=DSVNTerm.length;
		if(itemLen>dSVNTerm.length){
			itemLen=dSVNTerm.length;
		}
		ByteUtils.memset(DSVNTerm, (byte)0, DSVNTerm.length);
		System.arraycopy(dSVNTerm, 0, DSVNTerm, 0, itemLen);
	}

	public void setDSRequestedOperatorID(byte[] dSRequestedOperatorID) {
		int itemLen=DSRequestedOperatorID.length;
		if(itemLen>dSRequestedOperatorID.length){
			itemLen=dSRequestedOperatorID.length;
		}
		ByteUtils.memset(DSRequestedOperatorID, (byte)0, DSRequestedOperatorID.length);
		System.arraycopy(dSRequestedOperatorID, 0, DSRequestedOperatorID, 0, itemLen);
	}

	public void setDSACType(byte[] dSACType) {
		int itemLen=DSACType.length;
		if(itemLen>dSACType.length){
			itemLen=dSACType.length;
		}
		ByteUtils.memset(DSACType, (byte)0, DSACType.length);
		System.arraycopy(dSACType, 0, DSACType, 0, itemLen);
	}

	public void setDSInputCard(byte[] dSInputCard) {
		int itemLen=DSInputCard.length;
		if(itemLen>dSInputCard.length){
			itemLen=dSInputCard.length;
		}
		ByteUtils.memset(DSInputCard, (byte)0, DSInputCard.length);
		System.arraycopy(dSInputCard, 0, DSInputCard, 0, itemLen);
	}

	public void setDSInputTerm(byte[] dSInputTerm) {
		int itemLen=DSInputTerm.length;
		if(itemLen>dSInputTerm.length){
			itemLen=dSInputTerm.length;
		}
		ByteUtils.memset(DSInputTerm, (byte)0, DSInputTerm.length);
		System.arraycopy(dSInputTerm, 0, DSInputTerm, 0, itemLen);
	}

	public void setDSODSInfo(byte[] dSODSInfo) {
		int itemLen=DSODSInfo.length;
		if(itemLen>dSODSInfo.length){
			itemLen=dSODSInfo.length;
		}
		ByteUtils.memset(DSODSInfo, (byte)0, DSODSInfo.length);
		System.arraycopy(dSODSInfo, 0, DSODSInfo, 0, itemLen);
	}

	public void setDSODSInfoForReader(byte[] dSODSInfoForReader) {
		int itemLen=DSODSInfoForReader.length;
		if(itemLen>dSODSInfoForReader.length){
			itemLen=dSODSInfoForReader.length;
		}
		ByteUtils.memset(DSODSInfoForReader, (byte)0, DSODSInfoForReader.length);
		System.arraycopy(dSODSInfoForReader, 0, DSODSInfoForReader, 0, itemLen);
	}

	/**
	 * Input longer than 161 bytes is truncated to the first 161. A shorter input leaves the
	 * remaining bytes zero.
	 */
	public void setDSODSTerm(byte[] dSODSTerm) {
		int itemLen=DSODSTerm.length;
		if(itemLen>dSODSTerm.length){
			itemLen=dSODSTerm.length;
		}
		ByteUtils.memset(DSODSTerm, (byte)0, DSODSTerm.length);
		System.arraycopy(dSODSTerm, 0, DSODSTerm, 0, itemLen);
	}
	
	/**
	 * 结构体转byte[]
	 * @return
	 */
	public byte[] toBytes(){
		// The buffer length comes from size(), so the writes below must fit inside it. With the
		// current lengths, offset ends at exactly 1232.
		byte[] bytes=new byte[this.size()];
		int offset=0;
		// The layout is a presence byte followed by the array contents, for each field in
		// declaration order. toBean() reads back in this same order.
		bytes[offset]=hasTagsToRead;
		offset+=1;
		
		byte[] TagsToReadBytes=new byte[TagsToRead.length];
		System.arraycopy(TagsToRead, 0, bytes, offset, TagsToRead.length);
		offset+=TagsToRead.length;
		
		// Offset here is 257: one presence byte plus the 256 bytes of TagsToRead.
		bytes[offset]=hasTagsToWriteBeforeGenAC;
		offset+=1;
		
		byte[] TagsToWriteBeforeGenACBytes=new byte[TagsToWriteBeforeGenAC.length];
		System.arraycopy(TagsToWriteBeforeGenAC, 0, bytes, offset, TagsToWriteBeforeGenAC.length);
		offset+=TagsToWriteBeforeGenAC.length;
		
		bytes[offset]=hasTagsToWriteAfterGenAC;
		offset+=1;
		
		byte[] TagsToWriteAfterGenACBytes=new byte[TagsToWriteAfterGenAC.length];
		System.arraycopy(TagsToWriteAfterGenAC, 0, bytes, offset, TagsToWriteAfterGenAC.length);
		offset+=TagsToWriteAfterGenAC.length;
		
		// Offset here is 771, after three presence bytes and three 256-byte arrays.
		bytes[offset]=hasProceedToFirstWriteFlag;
		offset+=1;
		
		byte[] ProceedToFirstWriteFlagBytes=new byte[ProceedToFirstWriteFlag.length];
		System.arraycopy(ProceedToFirstWriteFlag, 0, bytes, offset, ProceedToFirstWriteFlag.length);
		offset+=ProceedToFirstWriteFlag.length;
		
		bytes[offset]=hasDSVNTerm;
		offset+=1;
		
		byte[] DSVNTermBytes=new byte[DSVNTerm.length];
		System.arraycopy(DSVNTerm, 0, bytes, offset, DSVNTerm.length);
		offset+=DSVNTerm.length;
		
		bytes[offset]=hasDSRequestedOperatorID;
		offset+=1;
		
		byte[] DSRequestedOperatorIDBytes=new byte[DSRequestedOperatorID.length];
		System.arraycopy(DSRequestedOperatorID, 0, bytes, offset, DSRequestedOperatorID.length);
		offset+=DSRequestedOperatorID.length;
		
		bytes[offset]=hasDSACType;
		offset+=1;
		
		byte[] DSACTypeBytes=new byte[DSACType.length];
		System.arraycopy(DSACType, 0, bytes, offset, DSACType.length);
		offset+=DSACType.length;
		
		bytes[offset]=hasDSInputCard;
		offset+=1;
		
		byte[] DSInputCardBytes=new byte[DSInputCard.length];
		System.arraycopy(DSInputCard, 0, bytes, offset, DSInputCard.length);
		offset+=DSInputCard.length;
		
		bytes[offset]=hasDSInputTerm;
		offset+=1;
		
		byte[] DSInputTermBytes=new byte[DSInputTerm.length];
		System.arraycopy(DSInputTerm, 0, bytes, offset, DSInputTerm.length);
		offset+=DSInputTerm.length;
		
		bytes[offset]=hasDSODSInfo;
		offset+=1;
		
		byte[] DSODSInfoBytes=new byte[DSODSInfo.length];
		System.arraycopy(DSODSInfo, 0, bytes, offset, DSODSInfo.length);
		offset+=DSODSInfo.length;
		
		bytes[offset]=hasDSODSInfoForReader;
		offset+=1;
		
		byte[] DSODSInfoForReaderBytes=new byte[DSODSInfoForReader.length];
		System.arraycopy(DSODSInfoForReader, 0, bytes, offset, DSODSInfoForReader.length);
		offset+=DSODSInfoForReader.length;
		
		// Offset here is 1070, so DSODSTerm fills offsets 1071 through 1231.
		bytes[offset]=hasDSODSTerm;
		offset+=1;
		
		byte[] DSODSTermBytes=new byte[DSODSTerm.length];
		System.arraycopy(DSODSTerm, 0, bytes, offset, DSODSTerm.length);
		offset+=DSODSTerm.length;
		
		// Pads offset up to a multiple of 4. New Java arrays start zeroed, so the copied
		// appendByte only writes zeros. With the current 1232-byte body, mod is 0 and this branch
		// is skipped. A 1230-byte body would give mod 2 and two pad bytes.
		int mod=offset%4;
		if(mod!=0){
			int appendLen=4-mod;//需要补充的字节数
			byte[] appendByte=new byte[appendLen];
			System.arraycopy(appendByte, 0, bytes, offset, appendLen);
			offset+=appendLen;
		}
		return bytes;
	}
	
	/**
	 * 获取结构体长度
	 * @return
	 */
	public int size(){
		// Adds each array length plus one presence byte: 1220 array bytes + 12 flags = 1232. It
		// then rounds up to a multiple of 4, so 1232 stays 1232. This must stay in step with the
		// field order and lengths used by toBytes() and toBean().
		int size=0;
		//位数不够4的倍数  补充
		
		size+=TagsToRead.length+1;
		
		size+=TagsToWriteBeforeGenAC.length+1;
		
		size+=TagsToWriteAfterGenAC.length+1;
		
		size+=ProceedToFirstWriteFlag.length+1;
		
		size+=DSVNTerm.length+1;
		
		size+=DSRequestedOperatorID.length+1;
		
		size+=DSACType.length+1;
		
		size+=DSInputCard.length+1;
		
		size+=DSInputTerm.length+1;
		
		size+=DSODSInfo.length+1;
		
		size+=DSODSInfoForReader.length+1;
		
		size+=DSODSTerm.length+1;
		
		// Rounding example: a sum of 1233 gives mod 1, so 3 bytes are added, making 1236.
		int mod=size%4;
		if(mod!=0){
			int appendLen=4-mod;//需要补充的字节数
			size+=appendLen;
		}
		
		
		return size;
	}
	
	/**
	 * byte[]转结构体
	 * @param bytes
	 */
	public void toBean(byte[] bytes){
		// Reads from offset 0 in the same order that toBytes() writes. The input must hold at
		// least 1232 bytes, or System.arraycopy throws IndexOutOfBoundsException partway through,
		// after earlier fields have already been replaced. A null input throws
		// NullPointerException. Any trailing padding is not read.
		int offset=0;
		byte[] hasTagsToReadBytes=new byte[1];
		System.arraycopy(bytes, offset, hasTagsToReadBytes, 0, 1);
		hasTagsToRead=hasTagsToReadBytes[0];
		offset+=1;
		
		// Each array field is replaced by a fresh array of the same length rather than filled in
		// place. Arrays returned earlier by the getters therefore keep the old contents.
		byte[] TagsToReadBytes=new byte[TagsToRead.length];
		System.arraycopy(bytes, offset, TagsToReadBytes, 0, TagsToReadBytes.length);
		TagsToRead=TagsToReadBytes;
		offset+=TagsToReadBytes.length;
		
		byte[] hasTagsToWriteBeforeGenACBytes=new byte[1];
		System.arraycopy(bytes, offset, hasTagsToWriteBeforeGenACBytes, 0, 1);
		hasTagsToWriteBeforeGenAC=hasTagsToWriteBeforeGenACBytes[0];
		offset+=1;
		
		byte[] TagsToWriteBeforeGenACBytes=new byte[TagsToWriteBeforeGenAC.length];
		System.arraycopy(bytes, offset, TagsToWriteBeforeGenACBytes, 0, TagsToWriteBeforeGenACBytes.length);
		TagsToWriteBeforeGenAC=TagsToWriteBeforeGenACBytes;
		offset+=TagsToWriteBeforeGenACBytes.length;

		
		byte[] hasTagsToWriteAfterGenACBytes=new byte[1];
		System.arraycopy(bytes, offset, hasTagsToWriteAfterGenACBytes, 0, 1);
		hasTagsToWriteAfterGenAC=hasTagsToWriteAfterGenACBytes[0];
		offset+=1;
		
		byte[] TagsToWriteAfterGenACBytes=new byte[TagsToWriteAfterGenAC.length];
		System.arraycopy(bytes, offset, TagsToWriteAfterGenACBytes, 0, TagsToWriteAfterGenACBytes.length);
		TagsToWriteAfterGenAC=TagsToWriteAfterGenACBytes;
		offset+=TagsToWriteAfterGenACBytes.length;
		
		// Reads the presence byte at offset 771, the same position toBytes() writes it.
		byte[] hasProceedToFirstWriteFlagBytes=new byte[1];
		System.arraycopy(bytes, offset, hasProceedToFirstWriteFlagBytes, 0, 1);
		hasProceedToFirstWriteFlag=hasProceedToFirstWriteFlagBytes[0];
		offset+=1;
		
		byte[] ProceedToFirstWriteFlagBytes=new byte[ProceedToFirstWriteFlag.length];
		System.arraycopy(bytes, offset, ProceedToFirstWriteFlagBytes, 0, ProceedToFirstWriteFlagBytes.length);
		ProceedToFirstWriteFlag=ProceedToFirstWriteFlagBytes;
		offset+=ProceedToFirstWriteFlagBytes.length;

		
		byte[] hasDSVNTermBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSVNTermBytes, 0, 1);
		hasDSVNTerm=hasDSVNTermBytes[0];
		offset+=1;
		
		byte[] DSVNTermBytes=new byte[DSVNTerm.length];
		System.arraycopy(bytes, offset, DSVNTermBytes, 0, DSVNTermBytes.length);
		DSVNTerm=DSVNTermBytes;
		offset+=DSVNTermBytes.length;
		
		byte[] hasDSRequestedOperatorIDBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSRequestedOperatorIDBytes, 0, 1);
		hasDSRequestedOperatorID=hasDSRequestedOperatorIDBytes[0];
		offset+=1;
		
		byte[] DSRequestedOperatorIDBytes=new byte[DSRequestedOperatorID.length];
		System.arraycopy(bytes, offset, DSRequestedOperatorIDBytes, 0, DSRequestedOperatorIDBytes.length);
		DSRequestedOperatorID=DSRequestedOperatorIDBytes;
		offset+=DSRequestedOperatorIDBytes.length;
		
		byte[] hasDSACTypeBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSACTypeBytes, 0, 1);
		hasDSACType=hasDSACTypeBytes[0];
		offset+=1;
		
		byte[] DSACTypeBytes=new byte[DSACType.length];
		System.arraycopy(bytes, offset, DSACTypeBytes, 0, DSACTypeBytes.length);
		DSACType=DSACTypeBytes;
		offset+=DSACTypeBytes.length;
		
		byte[] hasDSInputCardBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSInputCardBytes, 0, 1);
		hasDSInputCard=hasDSInputCardBytes[0];
		offset+=1;
		
		byte[] DSInputCardBytes=new byte[DSInputCard.length];
		System.arraycopy(bytes, offset, DSInputCardBytes, 0, DSInputCardBytes.length);
		DSInputCard=DSInputCardBytes;
		offset+=DSInputCardBytes.length;
		
		byte[] hasDSInputTermBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSInputTermBytes, 0, 1);
		hasDSInputTerm=hasDSInputTermBytes[0];
		offset+=1;
		
		byte[] DSInputTermBytes=new byte[DSInputTerm.length];
		System.arraycopy(bytes, offset, DSInputTermBytes, 0, DSInputTermBytes.length);
		DSInputTerm=DSInputTermBytes;
		offset+=DSInputTermBytes.length;
		
		byte[] hasDSODSInfoBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSODSInfoBytes, 0, 1);
		hasDSODSInfo=hasDSODSInfoBytes[0];
		offset+=1;
		
		byte[] DSODSInfoBytes=new byte[DSODSInfo.length];
		System.arraycopy(bytes, offset, DSODSInfoBytes, 0, DSODSInfoBytes.length);
		DSODSInfo=DSODSInfoBytes;
		offset+=DSODSInfoBytes.length;
		
		byte[] hasDSODSInfoForReaderBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSODSInfoForReaderBytes, 0, 1);
		hasDSODSInfoForReader=hasDSODSInfoForReaderBytes[0];
		offset+=1;
		
		byte[] DSODSInfoForReaderBytes=new byte[DSODSInfoForReader.length];
		System.arraycopy(bytes, offset, DSODSInfoForReaderBytes, 0, DSODSInfoForReaderBytes.length);
		DSODSInfoForReader=DSODSInfoForReaderBytes;
		offset+=DSODSInfoForReaderBytes.length;
		
		byte[] hasDSODSTermBytes=new byte[1];
		System.arraycopy(bytes, offset, hasDSODSTermBytes, 0, 1);
		hasDSODSTerm=hasDSODSTermBytes[0];
		offset+=1;
		
		// This is the last field, so offset is not advanced after it.
		byte[] DSODSTermBytes=new byte[DSODSTerm.length];
		System.arraycopy(bytes, offset, DSODSTermBytes, 0, DSODSTermBytes.length);
		DSODSTerm=DSODSTermBytes;
		
	}
	
	/**
	 * 清空
	 */
	public void clear(){
		// Only the presence bytes are reset. The array contents stay as they were and are still
		// written out by toBytes().
		this.hasTagsToRead=0;
		this.hasTagsToWriteBeforeGenAC=0;
		this.hasTagsToWriteAfterGenAC=0;
		this.hasProceedToFirstWriteFlag=0;
		this.hasDSVNTerm=0;
		this.hasDSRequestedOperatorID=0;
		this.hasDSACType=0;
		this.hasDSInputCard=0;
		this.hasDSInputTerm=0;
		this.hasDSODSInfo=0;
		this.hasDSODSInfoForReader=0;
		this.hasDSODSTerm=0;
	}

	/**
	 * The getters return the internal arrays, not copies. Writing into a returned array changes
	 * what toBytes() produces, until toBean() swaps the array for a new one.
	 */
	public byte[] getDSACType() {
		return DSACType;
	}

	public byte[] getDSInputCard() {
		return DSInputCard;
	}

	public byte[] getDSInputTerm() {
		return DSInputTerm;
	}

	public byte[] getDSODSInfo() {
		return DSODSInfo;
	}

	public byte[] getDSODSInfoForReader() {
		return DSODSInfoForReader;
	}

	public byte[] getDSODSTerm() {
		return DSODSTerm;
	}

	public byte[] getDSRequestedOperatorID() {
		return DSRequestedOperatorID;
	}

	public byte[] getDSVNTerm() {
		return DSVNTerm;
	}

	/**
	 * The presence-byte getters and setters read and store the byte as given. Any value, not only
	 * 0 or 1, passes through toBytes() and toBean() unchanged.
	 */
	public byte getHasDSACType() {
		return hasDSACType;
	}

	public byte getHasDSInputCard() {
		return hasDSInputCard;
	}

	public byte getHasDSInputTerm() {
		return hasDSInputTerm;
	}

	public byte getHasDSODSInfo() {
		return hasDSODSInfo;
	}

	public byte getHasDSODSInfoForReader() {
		return hasDSODSInfoForReader;
	}

	public byte getHasDSODSTerm() {
		return hasDSODSTerm;
	}

	public byte getHasDSRequestedOperatorID() {
		return hasDSRequestedOperatorID;
	}

	public byte getHasDSVNTerm() {
		return hasDSVNTerm;
	}

	public byte getHasProceedToFirstWriteFlag() {
		return hasProceedToFirstWriteFlag;
	}

	public byte getHasTagsToRead() {
		return hasTagsToRead;
	}

	public byte getHasTagsToWriteAfterGenAC() {
		return hasTagsToWriteAfterGenAC;
	}

	public byte getHasTagsToWriteBeforeGenAC() {
		return hasTagsToWriteBeforeGenAC;
	}

	public byte[] getProceedToFirstWriteFlag() {
		return ProceedToFirstWriteFlag;
	}

	public byte[] getTagsToRead() {
		return TagsToRead;
	}

	public byte[] getTagsToWriteAfterGenAC() {
		return TagsToWriteAfterGenAC;
	}

	public byte[] getTagsToWriteBeforeGenAC() {
		return TagsToWriteBeforeGenAC;
	}

	/**
	 * Setting a presence byte does not touch the matching array, so the array must be filled
	 * through its own setter to carry data.
	 */
	public void setHasDSACType(byte hasDSACType) {
		this.hasDSACType = hasDSACType;
	}

	public void setHasDSInputCard(byte hasDSInputCard) {
		this.hasDSInputCard = hasDSInputCard;
	}

	public void setHasDSInputTerm(byte hasDSInputTerm) {
		this.hasDSInputTerm = hasDSInputTerm;
	}

	public void setHasDSODSInfo(byte hasDSODSInfo) {
		this.hasDSODSInfo = hasDSODSInfo;
	}

	public void setHasDSODSInfoForReader(byte hasDSODSInfoForReader) {
		this.hasDSODSInfoForReader = hasDSODSInfoForReader;
	}

	public void setHasDSODSTerm(byte hasDSODSTerm) {
		this.hasDSODSTerm = hasDSODSTerm;
	}

	public void setHasDSRequestedOperatorID(byte hasDSRequestedOperatorID) {
		this.hasDSRequestedOperatorID = hasDSRequestedOperatorID;
	}

	public void setHasDSVNTerm(byte hasDSVNTerm) {
		this.hasDSVNTerm = hasDSVNTerm;
	}

	public void setHasProceedToFirstWriteFlag(byte hasProceedToFirstWriteFlag) {
		this.hasProceedToFirstWriteFlag = hasProceedToFirstWriteFlag;
	}

	public void setHasTagsToRead(byte hasTagsToRead) {
		this.hasTagsToRead = hasTagsToRead;
	}

	public void setHasTagsToWriteAfterGenAC(byte hasTagsToWriteAfterGenAC) {
		this.hasTagsToWriteAfterGenAC = hasTagsToWriteAfterGenAC;
	}

	public void setHasTagsToWriteBeforeGenAC(byte hasTagsToWriteBeforeGenAC) {
		this.hasTagsToWriteBeforeGenAC = hasTagsToWriteBeforeGenAC;
	}
	
	
	
}
