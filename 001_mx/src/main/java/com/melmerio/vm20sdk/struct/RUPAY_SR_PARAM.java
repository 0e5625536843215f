/*
 * Holds one fixed-layout parameter record and converts it to and from a flat byte array. The
 * record is a run of one-byte length fields, each followed by a fixed-size byte array, and ends
 * with a one-byte key index. The array setters zero the target and copy at most its capacity, so
 * buffer sizes do not change through them. toBytes and toBean walk the fields in the same
 * declaration order, and size() gives the padded buffer length they share. The length bytes are
 * stored as given and are never checked against, or used to limit, the array contents.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class RUPAY_SR_PARAM {
	/**
	 * Each ...Len byte is written and read as-is and never derived from its matching array, so
	 * callers must set it to match the data they load.
	 */
	public byte SrIdLen;
	public byte[] SrID = new byte[2];
	public byte SrQuaDataLen;
	public byte[] SrQuaData = new byte[5];
	public byte SrDataLen;
	/**
	 * SrData is the largest block at 256 bytes; together the nine arrays take 319 bytes of the
	 * record.
	 */
	public byte[] SrData = new byte[256];
	public byte PRMissLen;
	public byte[] PRMissData = new byte[16];
	public byte PRMacqLegcyLen;
	public byte[] PRMacqLegcyData = new byte[16];
	public byte PRMacqNoLegcyLen;
	public byte[] PRMacqNoLegcyData = new byte[16];
	public byte PRMacLegCyKCVqLen;
	public byte[] PRMacLegCyKCVData = new byte[3];
	public byte PRMacNoLegCyKCVqLen;
	public byte[] PRMacNoLegCyKCVData = new byte[3];
	public byte SrMiLen;
	public byte[] SrMi = new byte[2];
	public byte PRMacKeyIndxLen;
	/**
	 * A single byte, not an array, so it is written directly after its length byte.
	 */
	public byte PRMacKeyIndx;

	/**
	 * Zero-fills SrID, then copies min(2, input length) bytes: a 1-byte input leaves the second
	 * byte 0, and a 4-byte input keeps only its first 2. A null argument throws
	 * NullPointerException at the length check.
	 */
	public void setSrID(byte[] sRID) {
		int source = 0;
		source = SrID.length > sRID.length ? sRID.length : SrID.length;
		// Clearing first keeps bytes from an earlier, longer value from surviving behind a shorter
		// one.
		ByteUtils.memset(SrID, (byte) 0x00, SrID.length);
		System.arraycopy(sRID, 0, SrID, 0, source);
	}

	/**
	 * Same truncate-or-zero-pad copy into the 5-byte SrQuaData; for example, a 3-byte input yields
	 * those 3 bytes followed by two zeros.
	 */
	public void setSrQuaData(byte[] sRQuaData) {
		int source = 0;
		source = SrQuaData.length > sRQuaData.length ? sRQuaData.length : SrQuaData.length;
		ByteUtils.memset(SrQuaData, (byte) 0x00, SrQuaData.length);
		System.arraycopy(sRQuaData, 0, SrQuaData, 0, source);
	}

	/**
	 * Input beyond 256 bytes is dropped without any error rather than rejected.
	 */
	public void setSrData(byte[] sRData) {
		int source = 0;
		source = SrData.length > sRData.length ? sRData.length : SrData.length;
		ByteUtils.memset(SrData, (byte) 0x00, SrData.length);
		System.arraycopy(sRData, 0, SrData, 0, source);
	}

	/**
	 * Same clear-then-copy rule for the 16-byte PRMissData.
	 */
	public void setPRMissData(byte[] pRMissData) {
		int source = 0;
		source = PRMissData.length > pRMissData.length ? pRMissData.length : PRMissData.length;
		ByteUtils.memset(PRMissData, (byte) 0x00, PRMissData.length);
		System.arraycopy(pRMissData, 0, PRMissData, 0, source);
	}

	/**
	 * Same rule for the 16-byte PRMacqLegcyData.
	 */
	public void setPRMacqLegcyData(byte[] pRMacqLegcyData) {
		int source = 0;
		source = PRMacqLegcyData.length > pRMacqLegcyData.length ? pRMacqLegcyData.length : PRMacqLegcyData.length;
		ByteUtils.memset(PRMacqLegcyData, (byte) 0x00, PRMacqLegcyData.length);
		System.arraycopy(pRMacqLegcyData, 0, PRMacqLegcyData, 0, source);
	}

	/**
	 * Same rule for the 16-byte PRMacqNoLegcyData.
	 */
	public void setPRMacqNoLegcyData(byte[] pRMacqNoLegcyData) {
		int source = 0;
		source = PRMacqNoLegcyData.length > pRMacqNoLegcyData.length ? pRMacqNoLegcyData.length : PRMacqNoLegcyData.length;
		ByteUtils.memset(PRMacqNoLegcyData, (byte) 0x00, PRMacqNoLegcyData.length);
		System.arraycopy(pRMacqNoLegcyData, 0, PRMacqNoLegcyData, 0, source);
	}

	/**
	 * Fills the 3-byte PRMacLegCyKCVData; a longer input keeps only its first 3 bytes.
	 */
	public void setPRMacLegCyKCVData(byte[] pRMacLegCyKCVData) {
		int source = 0;
		source = PRMacLegCyKCVData.length > pRMacLegCyKCVData.length ? pRMacLegCyKCVData.length : PRMacLegCyKCVData.length;
		ByteUtils.memset(PRMacLegCyKCVData, (byte) 0x00, PRMacLegCyKCVData.length);
		System.arraycopy(pRMacLegCyKCVData, 0, PRMacLegCyKCVData, 0, source);
	}

	/**
	 * Same 3-byte clear-then-copy for PRMacNoLegCyKCVData.
	 */
	public void setPRMacNoLegCyKCVData(byte[] pRMacNoLegCyKCVData) {
		int source = 0;
		source = PRMacNoLegCyKCVData.length > pRMacNoLegCyKCVData.length ? pRMacNoLegCyKCVData.length : PRMacNoLegCyKCVData.length;
		ByteUtils.memset(PRMacNoLegCyKCVData, (byte) 0x00, PRMacNoLegCyKCVData.length);
		System.arraycopy(pRMacNoLegCyKCVData, 0, PRMacNoLegCyKCVData, 0, source);
	}

	/**
	 * Same rule for the 2-byte SrMi.
	 */
	public void setSrMi(byte[] sRMi) {
		int source = 0;
		source = SrMi.length > sRMi.length ? sRMi.length : SrMi.length;
		ByteUtils.memset(SrMi, (byte) 0x00, SrMi.length);
		System.arraycopy(sRMi, 0, SrMi, 0, source);
	}

	/**
	 * Serializes fields in declaration order, each length byte immediately before its array, into
	 * a buffer of size() bytes. Arrays are written at full capacity regardless of their length
	 * byte, so unused tails go out as zeros.
	 */
	public byte[] toBytes() {
		byte[] destTemp = null;
		int position = 0;
		// Because the buffer is allocated at size() up front, the padding region already holds
		// zeros.
		byte[] dest = new byte[this.size()];
		destTemp = new byte[] { SrIdLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		// destTemp is allocated here only to supply the step length; the copy reads straight from
		// SrID.
		destTemp = new byte[SrID.length];
		System.arraycopy(SrID, 0, dest, position, SrID.length);
		position = position + destTemp.length;
		destTemp = new byte[] { SrQuaDataLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[SrQuaData.length];
		System.arraycopy(SrQuaData, 0, dest, position, SrQuaData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { SrDataLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[SrData.length];
		System.arraycopy(SrData, 0, dest, position, SrData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { PRMissLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[PRMissData.length];
		System.arraycopy(PRMissData, 0, dest, position, PRMissData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { PRMacqLegcyLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[PRMacqLegcyData.length];
		System.arraycopy(PRMacqLegcyData, 0, dest, position, PRMacqLegcyData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { PRMacqNoLegcyLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[PRMacqNoLegcyData.length];
		System.arraycopy(PRMacqNoLegcyData, 0, dest, position, PRMacqNoLegcyData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { PRMacLegCyKCVqLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[PRMacLegCyKCVData.length];
		System.arraycopy(PRMacLegCyKCVData, 0, dest, position, PRMacLegCyKCVData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { PRMacNoLegCyKCVqLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[PRMacNoLegCyKCVData.length];
		System.arraycopy(PRMacNoLegCyKCVData, 0, dest, position, PRMacNoLegCyKCVData.length);
		position = position + destTemp.length;
		destTemp = new byte[] { SrMiLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[SrMi.length];
		System.arraycopy(SrMi, 0, dest, position, SrMi.length);
		position = position + destTemp.length;
		destTemp = new byte[] { PRMacKeyIndxLen };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[] { PRMacKeyIndx };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		// pad to a 4-byte boundary
		if (position % 4 != 0) {
			// With the default sizes, position is 330 here, so 2 zero bytes pad the record to 332.
			// The copy only rewrites bytes that the fresh array already holds as zero.
			destTemp = new byte[4 - position % 4];
			System.arraycopy(destTemp, 0, dest, position, destTemp.length);
		}

		return dest;
	}

	/**
	 * Counts every array at its current length plus 11 single bytes (ten length bytes and the key
	 * index), then rounds up to a multiple of 4. For example, 319 + 11 = 330, and 330 % 4 = 2, so
	 * 2 is added to give 332.
	 */
	public int size() {
		int size = 0;
		// The 2 after SrID.length counts SrIdLen and SrQuaDataLen, each later 1 counts the next
		// length byte, and the final 2 covers PRMacKeyIndxLen and PRMacKeyIndx.
		size = SrID.length + 2 + SrQuaData.length + 1
				+ SrData.length + 1 + PRMissData.length
				+ 1 + PRMacqLegcyData.length + 1
				+ PRMacqNoLegcyData.length + 1
				+ PRMacLegCyKCVData.length
				+ 1 + PRMacNoLegCyKCVData.length + 1 + SrMi.length + 2;
		if (size % 4 != 0) {
			size += 4 - size % 4;
		}
		return size;
	}

	/**
	 * Parses data in the order toBytes writes it, reading 330 bytes and ignoring any padding. A
	 * null array throws NullPointerException. A shorter array makes System.arraycopy throw
	 * IndexOutOfBoundsException partway through, with the earlier fields already overwritten.
	 */
	public void toBean(byte[] data) {
		int position = 0;
		byte[] destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		SrIdLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[SrID.length];
		System.arraycopy(data, position, destTemp, 0, SrID.length);
		// Each array field is replaced by a new array of its own current length, so sizes stay
		// fixed. Any array a caller got earlier from a getter no longer tracks this object.
		SrID = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		SrQuaDataLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[SrQuaData.length];
		System.arraycopy(data, position, destTemp, 0, SrQuaData.length);
		SrQuaData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		SrDataLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[SrData.length];
		System.arraycopy(data, position, destTemp, 0, SrData.length);
		SrData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMissLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[PRMissData.length];
		System.arraycopy(data, position, destTemp, 0, PRMissData.length);
		PRMissData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMacqLegcyLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[PRMacqLegcyData.length];
		System.arraycopy(data, position, destTemp, 0, PRMacqLegcyData.length);
		PRMacqLegcyData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMacqNoLegcyLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[PRMacqNoLegcyData.length];
		System.arraycopy(data, position, destTemp, 0,
				PRMacqNoLegcyData.length);
		PRMacqNoLegcyData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMacLegCyKCVqLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[PRMacLegCyKCVData.length];
		System.arraycopy(data, position, destTemp, 0,
				PRMacLegCyKCVData.length);
		PRMacLegCyKCVData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMacNoLegCyKCVqLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[PRMacNoLegCyKCVData.length];
		System.arraycopy(data, position, destTemp, 0,
				PRMacNoLegCyKCVData.length);
		PRMacNoLegCyKCVData = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		SrMiLen = destTemp[0];
		position = position + 1;
		destTemp = new byte[SrMi.length];
		System.arraycopy(data, position, destTemp, 0, SrMi.length);
		SrMi = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMacKeyIndxLen = destTemp[0];
		position = position + 1;
		// destTemp is still the 1-byte array from the length read, reused here for the final
		// key-index byte.
		System.arraycopy(data, position, destTemp, 0, 1);
		PRMacKeyIndx = destTemp[0];
	}

	public byte getPRMacKeyIndx() {
		return PRMacKeyIndx;
	}

	public byte getPRMacKeyIndxLen() {
		return PRMacKeyIndxLen;
	}

	/**
	 * Array getters return the live field, not a copy, so writing into the result changes what
	 * toBytes emits.
	 */
	public byte[] getPRMacLegCyKCVData() {
		return PRMacLegCyKCVData;
	}

	public byte getPRMacLegCyKCVqLen() {
		return PRMacLegCyKCVqLen;
	}

	public byte[] getPRMacNoLegCyKCVData() {
		return PRMacNoLegCyKCVData;
	}

	public byte getPRMacNoLegCyKCVqLen() {
		return PRMacNoLegCyKCVqLen;
	}

	public byte[] getPRMacqLegcyData() {
		return PRMacqLegcyData;
	}

	public byte getPRMacqLegcyLen() {
		return PRMacqLegcyLen;
	}

	public byte[] getPRMacqNoLegcyData() {
		return PRMacqNoLegcyData;
	}

	public byte getPRMacqNoLegcyLen() {
		return PRMacqNoLegcyLen;
	}

	public byte[] getPRMissData() {
		return PRMissData;
	}

	public byte getPRMissLen() {
		return PRMissLen;
	}

	public byte[] getSrData() {
		return SrData;
	}

	public byte getSrDataLen() {
		return SrDataLen;
	}

	public byte[] getSrID() {
		return SrID;
	}

	public byte getSrIdLen() {
		return SrIdLen;
	}

	public byte[] getSrMi() {
		return SrMi;
	}

	public byte getSrMiLen() {
		return SrMiLen;
	}

	public byte[] getSrQuaData() {
		return SrQuaData;
	}

	public byte getSrQuaDataLen() {
		return SrQuaDataLen;
	}

	/**
	 * Stored as-is and serialized as the last byte before padding.
	 */
	public void setPRMacKeyIndx(byte pRMacKeyIndx) {
		PRMacKeyIndx = pRMacKeyIndx;
	}

	public void setPRMacKeyIndxLen(byte pRMacKeyIndxLen) {
		PRMacKeyIndxLen = pRMacKeyIndxLen;
	}

	public void setPRMacLegCyKCVqLen(byte pRMacLegCyKCVqLen) {
		PRMacLegCyKCVqLen = pRMacLegCyKCVqLen;
	}

	public void setPRMacNoLegCyKCVqLen(byte pRMacNoLegCyKCVqLen) {
		PRMacNoLegCyKCVqLen = pRMacNoLegCyKCVqLen;
	}

	public void setPRMacqLegcyLen(byte pRMacqLegcyLen) {
		PRMacqLegcyLen = pRMacqLegcyLen;
	}

	public void setPRMacqNoLegcyLen(byte pRMacqNoLegcyLen) {
		PRMacqNoLegcyLen = pRMacqNoLegcyLen;
	}

	public void setPRMissLen(byte pRMissLen) {
		PRMissLen = pRMissLen;
	}

	public void setSrDataLen(byte sRDataLen) {
		SrDataLen = sRDataLen;
	}

	public void setSrIdLen(byte sRIdLen) {
		SrIdLen = sRIdLen;
	}

	public void setSrMiLen(byte sRMiLen) {
		SrMiLen = sRMiLen;
	}

	public void setSrQuaDataLen(byte sRQuaDataLen) {
		SrQuaDataLen = sRQuaDataLen;
	}

}
