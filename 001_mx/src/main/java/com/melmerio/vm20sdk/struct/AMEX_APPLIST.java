package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * name：EMV transaction parameter for AEIES,
 * function：EMV transaction parameter for AEIES
 */
public class AMEX_APPLIST {

    /**
     * Aid
     */
    public byte [] AID = new byte[16];

    /**
     * The length of AID
     */
    public byte AidLen;

    /**
     * Version
     */
    public byte [] Version = new byte[2];

    /**
     * The kernel  identifier
     */
    public byte KernelID;

    /**
     * Kernel configuration
     */
    public byte KernelConfig;

    /**
     * Contactless Transaction Limit Checking indicator
     */
    public byte TransLimitCheck;

    /**
     * Contactless CVM Limit Checking indicator
     */
    public byte CVMLimitCheck;

    /**
     * Contactless Floor Limit Checking indicator
     */
    public byte FloorLimitCheck;

    /**
     * Contactless Transaction Limit(Unit Cent)
     */
    public int TransLimit;

    /**
     * Contactless CVM Limit(Unit Cent)
     */
    public int CVMLimit;

    /**
     * Contactless Floor Limit(Unit Cent)
     */
    public int FloorLimit;

    /**
     * Enhanced Contactless reader Transaction Limit(Unit Cent)
     */
    public int CLTransLimit;

    /**
     * Terminal Action Codes(TAC)-Denial
     */
    public byte [] TACDenial = new byte[6];

    /**
     * Terminal Action Codes(TAC)-Online
     */
    public byte [] TACOnline = new byte[6];

    /**
     * Terminal Action Codes(TAC)-Default
     */
    public byte [] TACDefault = new byte[6];

    /**
     * Reserved for future use
     */
    public byte [] reserved = new byte[128];

    /**
     * The layout is fixed at 186 data bytes padded to 188. Every offset follows from the current
     * array lengths. Giving AID, Version, a TAC array or reserved an array of another length moves
     * every later field and changes size().
     */
    public AMEX_APPLIST(){}

    /**
     * @Title: toBean
     * @Description: bytes to bean
     */
    public byte [] toBean(byte [] data) {
        //The length of data is a multiple of 4 bytes
        byte [] result = new byte[size()];
        // leng is the read offset into data. data must hold at least 188 bytes: the padding step
        // reads bytes 186 and 187, and System.arraycopy throws IndexOutOfBoundsException if they
        // are missing.
        int leng = 0;

        //Aid
        byte[] AIDTemp = new byte[AID.length];
        System.arraycopy(data,leng,AIDTemp,0,AIDTemp.length);
        // The field gets a new array, so a reference kept to the old AID array does not see the
        // parsed bytes. The same holds for Version, the TAC arrays and reserved.
        AID = AIDTemp;
        leng += AID.length;

        //The length of AID
        byte[] AidLenTemp = new byte[1];
        System.arraycopy(data,leng,AidLenTemp,0,AidLenTemp.length);
        // AidLen at offset 16 is stored as read and is not checked against the 16-byte AID array.
        AidLen = AidLenTemp[0];
        leng += 1;

        //Version
        byte[] VersionTemp = new byte[Version.length];
        System.arraycopy(data,leng,VersionTemp,0,VersionTemp.length);
        Version = VersionTemp;
        leng += Version.length;

        //The kernel  identifier
        byte[] KernelIDTemp = new byte[1];
        System.arraycopy(data,leng,KernelIDTemp,0,KernelIDTemp.length);
        KernelID = KernelIDTemp[0];
        leng += 1;

        //Kernel configuration
        byte[] KernelConfigTemp = new byte[1];
        System.arraycopy(data,leng,KernelConfigTemp,0,KernelConfigTemp.length);
        KernelConfig = KernelConfigTemp[0];
        leng += 1;

        //Contactless Transaction Limit Checking indicator
        byte[] TransLimitCheckTemp = new byte[1];
        System.arraycopy(data,leng,TransLimitCheckTemp,0,TransLimitCheckTemp.length);
        TransLimitCheck = TransLimitCheckTemp[0];
        leng += 1;

        //Contactless CVM Limit Checking indicator
        byte[] CVMLimitCheckTemp = new byte[1];
        System.arraycopy(data,leng,CVMLimitCheckTemp,0,CVMLimitCheckTemp.length);
        CVMLimitCheck = CVMLimitCheckTemp[0];
        leng += 1;

        //Contactless Floor Limit Checking indicator
        byte[] FloorLimitCheckTemp = new byte[1];
        System.arraycopy(data,leng,FloorLimitCheckTemp,0,FloorLimitCheckTemp.length);
        FloorLimitCheck = FloorLimitCheckTemp[0];
        leng += 1;

        //Contactless Transaction Limit(Unit Cent)
        byte[] TransLimitTemp = new byte[4];
        // The four limits sit at offsets 24, 28, 32 and 36, four bytes each, and
        // CommonConvert.bytesToInt decodes them.
        System.arraycopy(data,leng,TransLimitTemp,0,TransLimitTemp.length);
        TransLimit = CommonConvert.bytesToInt(TransLimitTemp);
        leng += 4;

        //Contactless CVM Limit(Unit Cent)
        byte[] CVMLimitTemp = new byte[4];
        System.arraycopy(data,leng,CVMLimitTemp,0,CVMLimitTemp.length);
        CVMLimit = CommonConvert.bytesToInt(CVMLimitTemp);
        leng += 4;

        //Contactless Floor Limit(Unit Cent)
        byte[] FloorLimitTemp = new byte[4];
        System.arraycopy(data,leng,FloorLimitTemp,0,FloorLimitTemp.length);
        FloorLimit = CommonConvert.bytesToInt(FloorLimitTemp);
        leng += 4;

        //Enhanced Contactless reader Transaction Limit(Unit Cent)
        byte[] CLTransLimitTemp = new byte[4];
        System.arraycopy(data,leng,CLTransLimitTemp,0,CLTransLimitTemp.length);
        CLTransLimit = CommonConvert.bytesToInt(CLTransLimitTemp);
        leng += 4;

        //Terminal Action Codes(TAC)-Denial
        byte[] TACDenialTemp = new byte[TACDenial.length];
        // TACDenial, TACOnline and TACDefault start at offsets 40, 46 and 52. reserved follows
        // from 58 up to 185.
        System.arraycopy(data,leng,TACDenialTemp,0,TACDenialTemp.length);
        TACDenial = TACDenialTemp;
        leng += TACDenial.length;

        //Terminal Action Codes(TAC)-Online
        byte[] TACOnlineTemp = new byte[TACOnline.length];
        System.arraycopy(data,leng,TACOnlineTemp,0,TACOnlineTemp.length);
        TACOnline = TACOnlineTemp;
        leng += TACOnline.length;

        //Terminal Action Codes(TAC)-Default
        byte[] TACDefaultTemp = new byte[TACDefault.length];
        System.arraycopy(data,leng,TACDefaultTemp,0,TACDefaultTemp.length);
        TACDefault = TACDefaultTemp;
        leng += TACDefault.length;

        //Reserved for future use
        byte[] reservedTemp = new byte[reserved.length];
        System.arraycopy(data,leng,reservedTemp,0,reservedTemp.length);
        reserved = reservedTemp;
        leng += reserved.length;

        // 186 % 4 is 2, so the two padding bytes at 186 and 187 are read and discarded without
        // setting any field.
        if (leng % 4 != 0) {
             int A  = 4 - (leng % 4);
            byte[] paddingTemp = new byte[A];
            System.arraycopy(data,leng,paddingTemp,0,paddingTemp.length);
        }

        // The returned array is a new zero-filled array of size() bytes. The parsed values are
        // only in the fields.
        return result;
    }

    /**
     * @Title: toBytes
     * @Description: bean to bytes
     */
    public byte [] toBytes() {

        //var  result
        byte [] result = new byte[this.size()];
        // result starts zero-filled, so any byte not written below, including the padding, is
        // zero.
        int leng = 0;

        //Aid
        byte [] aidTemp = new byte[AID.length];
        // AID must keep its length of 16: the copy writes AID.length bytes, and size() counts the
        // same length.
        aidTemp = AID;
        System.arraycopy(aidTemp, 0, result, 0, aidTemp.length);
        leng += aidTemp.length;

        //The length of AID
        byte [] aidLenTemp = new byte[1];
        aidLenTemp[0] = AidLen;
        System.arraycopy(aidLenTemp, 0, result, leng, aidLenTemp.length);
        leng += aidLenTemp.length;

        //Version
        byte [] versionTemp = new byte[Version.length];
        versionTemp = Version;
        System.arraycopy(versionTemp, 0, result, leng, versionTemp.length);
        leng += versionTemp.length;

        //The kernel  identifier
        byte [] kernelIDTemp = new byte[1];
        kernelIDTemp[0] = KernelID;
        System.arraycopy(kernelIDTemp, 0, result, leng, kernelIDTemp.length);
        leng += kernelIDTemp.length;

        //Kernel configuration
        byte [] kernelConfigTemp = new byte[1];
        kernelConfigTemp[0] = KernelConfig;
        System.arraycopy(kernelConfigTemp, 0, result, leng, kernelConfigTemp.length);
        leng += kernelConfigTemp.length;

        //Contactless Transaction Limit Checking indicator
        byte [] transLimitCheckTemp = new byte[1];
        transLimitCheckTemp[0] = TransLimitCheck;
        System.arraycopy(transLimitCheckTemp, 0, result, leng, transLimitCheckTemp.length);
        leng += transLimitCheckTemp.length;

        //Contactless CVM Limit Checking indicator
        byte [] CVMLimitCheckTemp = new byte[1];
        CVMLimitCheckTemp[0] = CVMLimitCheck;
        System.arraycopy(CVMLimitCheckTemp, 0, result, leng, CVMLimitCheckTemp.length);
        leng += CVMLimitCheckTemp.length;

        //Contactless Floor Limit Checking indicator
        byte [] floorLimitCheckTemp = new byte[1];
        floorLimitCheckTemp[0] = FloorLimitCheck;
        System.arraycopy(floorLimitCheckTemp, 0, result, leng, floorLimitCheckTemp.length);
        leng += floorLimitCheckTemp.length;

        //Contactless Transaction Limit(Unit Cent)
        byte [] transLimitTemp = new byte[4];
        // The offset advances by a fixed 4 for each limit, matching the 4 bytes size() counts for
        // it.
        transLimitTemp = CommonConvert.longToBytes(TransLimit);
        System.arraycopy(transLimitTemp, 0, result, leng, transLimitTemp.length);
        leng += 4;

        //Contactless CVM Limit(Unit Cent)
        byte [] CVMLimitTemp = new byte[4];
        CVMLimitTemp = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(CVMLimitTemp, 0, result, leng, CVMLimitTemp.length);
        leng += 4;

        //Contactless Floor Limit(Unit Cent)
        byte [] floorLimitTemp = new byte[4];
        floorLimitTemp = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(floorLimitTemp, 0, result, leng, floorLimitTemp.length);
        leng += 4;

        //Enhanced Contactless reader Transaction Limit(Unit Cent)
        byte [] clTransLimitTemp = new byte[4];
        clTransLimitTemp = CommonConvert.longToBytes(CLTransLimit);
        System.arraycopy(clTransLimitTemp, 0, result, leng, clTransLimitTemp.length);
        leng += 4;

        //Terminal Action Codes(TAC)-Denial
        byte [] TACDenialTemp = new byte[TACDenial.length];
        TACDenialTemp = TACDenial;
        System.arraycopy(TACDenialTemp, 0, result, leng, TACDenialTemp.length);
        leng += TACDenialTemp.length;

        //Terminal Action Codes(TAC)-Online
        byte [] TACOnlineTemp = new byte[TACOnline.length];
        TACOnlineTemp = TACOnline;
        System.arraycopy(TACOnlineTemp, 0, result, leng, TACOnlineTemp.length);
        leng += TACOnlineTemp.length;

        //Terminal Action Codes(TAC)-Default
        byte [] TACDefaultTemp = new byte[TACDefault.length];
        TACDefaultTemp = TACDefault;
        System.arraycopy(TACDefaultTemp, 0, result, leng, TACDefaultTemp.length);
        leng += TACDefaultTemp.length;

        //Reserved for future use
        byte [] reservedTemp = new byte[reserved.length];
        reservedTemp = reserved;
        System.arraycopy(reservedTemp, 0, result, leng, reservedTemp.length);
        leng += reservedTemp.length;

        //The length of data is a multiple of 4 bytes
        if (leng % 4 != 0) {
            // Here leng is 186, giving AA = 2. The copied zeros leave bytes 186 and 187 at zero.
            int AA = 4 - (leng % 4);
            byte [] AATemp = new byte[AA];
            System.arraycopy(AATemp, 0, result, leng, AA);
        }

        return result;
    }


    /**
     * @Title: size
     * @Description: get the total size,unit byte
     */
    public int size() {
        int size;

        // 16 + 1 + 2 + 5 single bytes + 4 x 4 + 3 x 6 + 128 = 186.
        size = AID.length + 1
                + Version.length
                + 1
                + 1
                + 1
                + 1
                + 1
                + 4
                + 4
                + 4
                + 4
                + TACDenial.length
                + TACOnline.length
                + TACDefault.length
                + reserved.length;

        //The length of data is a multiple of 4 bytes
        if ((size % 4) != 0) {
            // 186 % 4 is 2, so 2 is added and size() returns 188. toBean and toBytes both rely on
            // this value.
            int A  = (4 - (size % 4));
            size += A;
        }

        return size;
    }
}
