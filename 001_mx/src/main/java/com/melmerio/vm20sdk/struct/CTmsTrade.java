/*
 * Holds a trade type, a response code and message, two counters, 20 file entries and a digest
 * area, and converts them to and from one binary record. toBytes writes the scalar fields first,
 * then each CFileStruct's own bytes in array order, then md5data, mdlen and deviceType. toBean
 * reads the same sequence and hands each file slice to CFileStruct.toBean. The record is 140 bytes
 * plus 20 times the size of one CFileStruct.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class CTmsTrade  {
    public int trade_type;
    public byte[] respCode = new byte[16];
    public byte[] respMsg = new byte[32];
    public int fnum;
    public int curfindex;
    /**
     * Always 20 slots, each created in the constructor. size() multiplies file[0].size() by 20, so
     * every entry must have that same size and no slot may be null.
     */
    public CFileStruct[] file = new CFileStruct[20];
    public byte[] md5data = new byte[64];
    public int mdlen;
    public byte[] deviceType = new byte[8];
    public CTmsTrade(){
        for(int i = 0;i < 20;i++){
            file[i] = new CFileStruct();
        }
    }

    public byte[] toBytes(){
        byte[] data = new byte[size()];
        byte[] trade_type = CommonConvert.intToBytes(this.trade_type);
        int position = 0;
        System.arraycopy(trade_type,0,data,position,trade_type.length);
        position += trade_type.length;
        byte[] respCode  = new byte[this.respCode.length];
        System.arraycopy(this.respCode,0,data,position,respCode.length);
        position += respCode.length;
        byte[] respMsg  = new byte[this.respMsg.length];
        System.arraycopy(this.respMsg,0,data,position,respMsg.length);
        position += respMsg.length;
        byte[] fnum = CommonConvert.intToBytes(this.fnum);
        System.arraycopy(fnum,0,data,position,fnum.length);
        position += fnum.length;
        byte[] curfindex = CommonConvert.intToBytes(this.curfindex);
        System.arraycopy(curfindex,0,data,position,curfindex.length);
        position += curfindex.length;
        // The 60 bytes of scalar fields come first, so entry i starts at 60 + i × file[0].size().
        for (CFileStruct cFileStruct : file) {
            byte[] fileByte = cFileStruct.toBytes();
            System.arraycopy(fileByte, 0, data, position, fileByte.length);
            position += fileByte.length;
        }
        // md5data follows the last entry, at 60 + 20 × file[0].size().
        byte[] md5data  = new byte[this.md5data.length];
        System.arraycopy(this.md5data,0,data,position,md5data.length);
        position += md5data.length;
        byte[] mdlen = CommonConvert.intToBytes(this.mdlen);
        System.arraycopy(mdlen,0,data,position,mdlen.length);
        position += mdlen.length;
        byte[] deviceType  = new byte[this.deviceType.length];
        System.arraycopy(this.deviceType,0,data,position,deviceType.length);
        return data;
    }

    /**
     * 4 + 16 + 32 + 4 + 4 + 64 + 4 + 8 = 140 fixed bytes, plus 20 × file[0].size(). Both 140 and
     * any multiple of 20 divide by 4, so the padding branch adds nothing.
     */
    public int size(){
        int total = 0;
        total += 4;
        total += respCode.length;
        total += 4;
        total += respMsg.length;
        total += 4;
        total += 4;
        total += file[0].size() * 20;
        total += md5data.length;
        total += 4;
        total += deviceType.length;

        int mod = total % 4;
        if(mod != 0){
            total += (4 - mod);
        }
        return total;
    }

    /**
     * Reads in the same order that toBytes writes, so data needs at least size() bytes or
     * arraycopy throws. respCode, respMsg, md5data and deviceType are replaced by new arrays.
     */
    public void toBean(byte[] data){
        byte[] trade_type = new byte[4];
        int position = 0;
        System.arraycopy(data,position,trade_type,0,4);
        this.trade_type = CommonConvert.bytesToInt(trade_type);
        position += 4;
        this.respCode  = new byte[this.respCode.length];
        System.arraycopy(data,position,this.respCode,0,this.respCode.length);
        position += this.respCode.length;
        this.respMsg  = new byte[this.respMsg.length];
        System.arraycopy(data,position,this.respMsg,0,this.respMsg.length);
        position += this.respMsg.length;
        byte[] fnum = new byte[4];
        System.arraycopy(data,position,fnum,0,fnum.length);
        this.fnum = CommonConvert.bytesToInt(fnum);
        position += fnum.length;
        byte[] curfindex = new byte[4];
        System.arraycopy(data,position,curfindex,0,fnum.length);
        this.curfindex = CommonConvert.bytesToInt(curfindex);
        position += curfindex.length;
        // One buffer of file[0].size() bytes is refilled for every entry before that entry's
        // toBean call, and position moves by that same length each time.
        byte[] fileByte = new byte[this.file[0].size()];
        for (CFileStruct cFileStruct : this.file) {
            System.arraycopy(data, position, fileByte, 0, fileByte.length);
            cFileStruct.toBean(fileByte);
            position += fileByte.length;
        }
        this.md5data  = new byte[this.md5data.length];
        System.arraycopy(data,position,this.md5data,0,this.md5data.length);
        position += this.md5data.length;
        byte[] mdlen = new byte[4];
        System.arraycopy(data,position,mdlen,0,mdlen.length);
        this.mdlen = CommonConvert.bytesToInt(mdlen);
        position += mdlen.length;
        this.deviceType  = new byte[this.deviceType.length];
        System.arraycopy(data,position,this.deviceType,0,this.deviceType.length);
    }
}
