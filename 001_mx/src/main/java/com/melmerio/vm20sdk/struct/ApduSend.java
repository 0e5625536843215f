/*
 * Holds an outgoing APDU command and converts it to and from the device's fixed-size byte layout.
 * The command is 4 command bytes, Lc, up to 300 data bytes, Le and a cancel flag. The setters for
 * the array fields zero the existing array and copy in at most its length, so the arrays keep
 * their default sizes. toBytes and toBean use the same field order, with the size() total padded
 * to a multiple of 4. toBytes writes only the first Lc data bytes but still reserves the full
 * DataIn slot, so Le and EnableCancel sit at fixed offsets.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * name:APDU application protocol data unit
 * function:APDU application protocol data unit
 */
public class ApduSend implements StructInterface {

    /**
     *Command data
     */
    public byte[] Command = new byte[4];

    /**
     * Data IN length
     */
    public short Lc;

    /**
     *Data IN
     */
    public byte[] DataIn = new byte[300];

    /**
     * Reserved fields ,Send the out APDU length
     */
    public short Le;

    /**
     * EnableCancel
     */
    public byte EnableCancel;

    public ApduSend(){}

    public byte[] getCommand() {
        return Command;
    }

    public byte[] getDataIn() {
        return DataIn;
    }

    public byte getEnableCancel() {
        return EnableCancel;
    }

    public short getLc() {
        return Lc;
    }

    public short getLe() {
        return Le;
    }

    public void setCommand(byte[] vl) {
        // A shorter vl fills the front of Command and leaves the rest zero, and bytes past the
        // fourth are ignored.
        int iMinLen = this.Command.length;

        if (iMinLen > (vl.length)) {
            iMinLen = vl.length;
        }

        ByteUtils.memset(this.Command, 0, this.Command.length);
        System.arraycopy(vl, 0, this.Command, 0, iMinLen);
    }

    public void setDataIn(byte[] DataIn) {
        int iMinLen = this.DataIn.length;

        if (iMinLen > (DataIn.length)) {
            iMinLen = DataIn.length;
        }

        ByteUtils.memset(this.DataIn, 0, this.DataIn.length);
        System.arraycopy(DataIn, 0, this.DataIn, 0, iMinLen);
    }

    public void setEnableCancel(byte enableCancel) {
        this.EnableCancel = enableCancel;
    }

    public void setLc(short lc) {
        this.Lc = lc;
    }

    public void setLe(short le) {
        this.Le = le;
    }

    @Override
    public byte [] toBytes() {

        //var  result
        byte [] result = new byte[this.size()];
        int leng = 0;

        //Command data
        byte [] cmdTemp = new byte[this.Command.length];
        cmdTemp = this.Command;
        System.arraycopy(cmdTemp, 0, result, 0, cmdTemp.length);
        leng += cmdTemp.length;

        //Data IN length
        byte [] lcTemp;
        lcTemp = CommonConvert.shortToBytes(this.Lc);
        System.arraycopy(lcTemp, 0, result,leng, lcTemp.length);
        leng += 2;

        //Data IN, only the first Lc bytes are written
        int lcLen = Math.max(0, Math.min(this.Lc, this.DataIn.length));
        byte [] dataInTemp = new byte[lcLen];
        dataInTemp = this.DataIn;
        System.arraycopy(dataInTemp, 0, result, leng, lcLen);
        // Advances by the whole DataIn slot rather than lcLen, so the unused part stays zero and
        // Le always starts at offset 306 with the default 300-byte array.
        leng += this.DataIn.length;

        //Reserved fields ,Send the out APDU length
        byte [] leTemp;
        leTemp = CommonConvert.shortToBytes(this.Le);
        System.arraycopy(leTemp, 0, result,leng, leTemp.length);
        leng += 2;

        //EnableCancel
        byte [] enableCancelTemp = new byte[1];
        // EnableCancel lands at offset 308, and offsets 309..311 are padding.
        enableCancelTemp[0] = this.EnableCancel;
        System.arraycopy(enableCancelTemp, 0, result, leng, enableCancelTemp.length);
        leng += enableCancelTemp.length;

        //The length of data is a multiple of 4 bytes
        if (leng % 4 != 0) {
            int A  = (4 - (leng % 4));
            byte[] AA = new byte[A];
            System.arraycopy(AA, 0, result, leng, AA.length);
        }

        return result;
    }

    @Override
    public int size() {

        int size;

        // The default total is 4 + 2 + 300 + 2 + 1 = 309, which is rounded up to 312.
        size = this.Command.length
                + 2
                + this.DataIn.length
                + 2
                + 1;

        //The length of data is a multiple of 4 bytes
        if ((size % 4) != 0) {
            int A  = (4 - (size % 4));
            size += A;
        }

        return size;
    }

    @Override
    public void toBean(byte[] data) {
        int leng = 0;

        //Command data
        byte [] cmdTemp = new byte[this.Command.length];
        System.arraycopy(data, leng, cmdTemp, 0,cmdTemp.length);
        this.Command = cmdTemp;
        leng += this.Command.length;

        //Data IN length
        byte [] lcTemp = new byte[2];
        System.arraycopy(data, leng, lcTemp, 0,lcTemp.length);
        this.Lc = CommonConvert.bytesToShort(lcTemp);
        leng += lcTemp.length;

        //Data IN
        byte [] dataInTemp = new byte[this.DataIn.length];
        // Reads the full DataIn slot whatever Lc says, so DataIn keeps its length and any bytes
        // beyond Lc come along as stored.
        System.arraycopy(data, leng, dataInTemp, 0,dataInTemp.length);
        this.DataIn = dataInTemp;
        leng += dataInTemp.length;

        //Reserved fields ,Send the out APDU length
        byte [] leTemp = new byte[2];
        System.arraycopy(data, leng, leTemp, 0,leTemp.length);
        this.Le = CommonConvert.bytesToShort(leTemp);
        leng += leTemp.length;

        //EnableCancel
        byte [] enableCancelTemp = new byte[1];
        System.arraycopy(data, leng, enableCancelTemp, 0, enableCancelTemp.length);
        this.EnableCancel = enableCancelTemp[0];
        leng += enableCancelTemp.length;
    }
}
