/*
 * Holds the result of a card APDU exchange and converts it to and from the device's byte layout.
 * The result is a success flag, a response length, response data and two status bytes. toBytes
 * writes the flag, LenOut, the whole dataOut array, SWA and SWB in that order, padded to a
 * multiple of 4. toBean reads the same order but keeps only LenOut data bytes, clamped to what the
 * buffer holds. Because toBean replaces dataOut with an array of that length, later calls to
 * size(), toBytes and setDataOut work on the shorter array.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * name：APDU contact card data
 * function：APDU contact card data
 */
public class ApduResp  implements StructInterface {

    /**
     * Read card data success flag【1：success、0：fail】
     */
    public byte readCardDataOk;

    /**
     * The length of return data
     */
    public short LenOut;

    /**
     * Data out
     */
	public byte [] dataOut = new byte[300];

    /**
     *SWA value
     */
    public byte sWA;

    /**
     * SWB value
     */
    public byte sWB;

    public ApduResp(){}

	public byte[] getDataOut() {
		return dataOut;
	}

	public void setDataOut(byte[] vl) {
		// Copies min(dataOut.length, vl.length) bytes after zeroing the whole array, so a 10-byte
		// input into the 300-byte default leaves bytes 10..299 zero, and longer input is cut at
		// dataOut.length.
		int iMinLen = this.dataOut.length;
		if(iMinLen>(vl.length))
		{
			iMinLen = vl.length;
		}
		ByteUtils.memset(this.dataOut,0,this.dataOut.length);
		System.arraycopy(vl, 0, this.dataOut,0, iMinLen);
	}

    public short getLenOut() {
        return LenOut;
    }

    public byte getReadCardDataOk() {
        return readCardDataOk;
    }

    public byte getsWA() {
        return sWA;
    }

    public byte getsWB() {
        return sWB;
    }

    public void setLenOut(short lenOut1) {
        LenOut = lenOut1;
    }

    public void setReadCardDataOk(byte readCardDataOk1) {
        readCardDataOk = readCardDataOk1;
    }

    public void setsWA(byte sWA1) {
        sWA = sWA1;
    }

    public void setsWB(byte sWB1) {
        sWB = sWB1;
    }

    @Override
    public byte [] toBytes() {
        //var result
        byte [] result = new byte[this.size()];
        int leng = 0;

        //ReadCardDataOk
        byte [] readCardDataOkTemp = new byte[1];
        readCardDataOkTemp[0] = this.readCardDataOk;
        System.arraycopy(readCardDataOkTemp, 0, result, leng, readCardDataOkTemp.length);
        leng += readCardDataOkTemp.length;

        //LenOut
        byte [] lenOutTemp;
        lenOutTemp = CommonConvert.shortToBytes(this.LenOut);
        System.arraycopy(lenOutTemp, 0, result, leng, lenOutTemp.length);
        leng += 2;

        //Data out
        byte [] dataOutTemp = new byte[this.dataOut.length];
        dataOutTemp = this.dataOut;
        // The full dataOut array is written whatever LenOut says; with the 300-byte default,
        // dataOut occupies offsets 3..302 and SWA and SWB land at 303 and 304.
        System.arraycopy(dataOutTemp, 0, result, leng, dataOutTemp.length);
        leng += dataOutTemp.length;

        //SWA
        byte [] sWATemp = new byte[1];
        sWATemp[0] = this.sWA;
        System.arraycopy(sWATemp, 0, result, leng, sWATemp.length);
        leng += sWATemp.length;

        //SWB
        byte [] sWBTemp = new byte[1];
        sWBTemp[0] = this.sWB;
        System.arraycopy(sWBTemp, 0, result, leng, sWBTemp.length);
        leng += sWBTemp.length;

        //The length of data is a multiple of 4 bytes
        if (leng % 4 != 0) {
            int A  = 4 - (leng % 4);
            byte[] AA = new byte[A];
            System.arraycopy(AA, 0, result, leng, A);
        }

        return result;
    }


    @Override
    public int size() {
        int size;

        // With the default array the sum is 1 + 2 + 300 + 1 + 1 = 305, which is rounded up to 308.
        size = 1
                + 2
                + dataOut.length
                + 1
                + 1;

        //The length of data is a multiple of 4 bytes
        if ((size % 4) != 0) {
            int A  = (4 - (size % 4));
            size += A;
        }

        return size;
    }

    /* (non-Javadoc)
     * @see com.melmerio.vm20sdk.struct.StructInterface#toBean(byte[])
     */
    @Override
    public void toBean(byte[] data) {
        int leng = 0;

        //ReadCardDataOk
        byte [] readCardDataOkTemp = new byte[1];
        System.arraycopy(data, leng, readCardDataOkTemp, 0, readCardDataOkTemp.length);
        this.readCardDataOk = readCardDataOkTemp[0];
        leng += readCardDataOkTemp.length;

        //LenOut
        byte [] lenOutTemp = new byte[2];
        System.arraycopy(data, leng, lenOutTemp, 0, lenOutTemp.length);
        this.LenOut = CommonConvert.bytesToShort(lenOutTemp);
        leng += lenOutTemp.length;

        //Data out, bounded by the bytes left before SWA and SWB
        int dataLen = Math.max(0, Math.min(this.LenOut, data.length - leng - 2));
        // LenOut is overwritten with the clamped count so that it matches the new dataOut length.
        this.LenOut = (short) dataLen;
        byte [] dataOutTemp = new byte[dataLen];
        System.arraycopy(data, leng, dataOutTemp, 0, dataOutTemp.length);
        this.dataOut = dataOutTemp;
        leng += dataOutTemp.length;

        //SWA
        byte [] sWATemp = new byte[1];
        // SWA and SWB are read right after the data, at offsets 3 + dataLen and 4 + dataLen, not
        // at fixed positions.
        System.arraycopy(data, leng, sWATemp, 0, sWATemp.length);
        this.sWA = sWATemp[0];
        leng += sWATemp.length;

        //SWB
        byte [] sWBTemp = new byte[1];
        System.arraycopy(data, leng, sWBTemp, 0, sWBTemp.length);
        this.sWB = sWBTemp[0];
        leng += sWBTemp.length;
    }

}
