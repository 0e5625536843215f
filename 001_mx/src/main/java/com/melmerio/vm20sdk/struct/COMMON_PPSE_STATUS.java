/*
 * Holds a status word, a return code and an FCI template buffer, and converts them to and from a
 * fixed, 4-byte-aligned binary record. Setters copy caller data into the fixed-size arrays.
 * toBytes sizes its output with size() and writes retCode, SW, FCITemplateLen and FCITemplate in
 * that order, and toBean reads them back from the same offsets.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class COMMON_PPSE_STATUS {
    public byte[] SW = new byte[2];/*状态字*/
    public int FCITemplateLen;
    public byte[] FCITemplate = new byte[256];/*FCI数据*/
    public int retCode;

    public COMMON_PPSE_STATUS(){
    }


    public byte[] getFCITemplate() {
        return FCITemplate;
    }

    public int getFCITemplateLen() {
        return FCITemplateLen;
    }

    public int getRetCode() {
        return retCode;
    }

    public byte[] getSW() {
        return SW;
    }

    /**
     * Copies at most 256 bytes and zeroes the buffer first, so a 10-byte input leaves bytes 10 to
     * 255 at 0. FCITemplateLen is not touched here and is set on its own. A null argument throws
     * NullPointerException when its length is read.
     */
    public void setFCITemplate(byte[] ucFCITemplate) {
        int size = FCITemplate.length;
        if(size > ucFCITemplate.length){
            size = ucFCITemplate.length;
        }
        ByteUtils.memset(FCITemplate,0,FCITemplate.length);
        System.arraycopy(ucFCITemplate,0,FCITemplate,0,size);
    }

    public void setFCITemplateLen(int usFCITemplateLen) {
        this.FCITemplateLen = usFCITemplateLen;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * Same rule for the 2-byte status word: a 1-byte input leaves SW[1] at 0, and input bytes past
     * the second are ignored.
     */
    public void setSW(byte[] ucSW) {
        int size = SW.length;
        if(size > ucSW.length){
            size = ucSW.length;
        }
        ByteUtils.memset(SW,0,SW.length);
        System.arraycopy(ucSW,0,SW,0,size);
    }

    /**
     * Offsets are retCode 0-3, SW 4-5, FCITemplateLen 6-9 and FCITemplate 10-265. The last 2 of
     * the 268 bytes are padding and stay zero because the array is newly allocated.
     */
    public byte[] toBytes(){
        byte[] data = new byte[size()];
        byte[] retCode = CommonConvert.intToBytes(this.retCode);
        int position = 0;
        System.arraycopy(retCode,0,data,position,retCode.length);
        position += 4;
        byte[] SW = new byte[this.SW.length];
        System.arraycopy(this.SW,0,data,position,SW.length);
        position += SW.length;
        byte[] FCITemplateLen = CommonConvert.intToBytes(this.FCITemplateLen);
        System.arraycopy(FCITemplateLen,0,data,position,FCITemplateLen.length);
        position += FCITemplateLen.length;
        byte[] FCITemplate = new byte[this.FCITemplate.length];
        System.arraycopy(this.FCITemplate,0,data,position,FCITemplate.length);
        position += FCITemplate.length;

        int mod = position % 4;
        if(mod != 0){
            System.arraycopy(new byte[4 - mod],0,data,position,(4 - mod));
        }

        return data;
    }

    /**
     * 4 + 2 + 4 + 256 = 266, and 266 % 4 is 2, so 2 bytes are added to reach 268.
     */
    public int size(){
        int total = 4;
        total += SW.length;
        total += 4;
        total += FCITemplate.length;
        int mod = total % 4;
        if(mod != 0){
            total += (4 - mod);
        }
        return total;
    }

    /**
     * Reads the toBytes offsets, so data needs at least 266 bytes or arraycopy throws. SW and
     * FCITemplate become new arrays, so arrays taken earlier from the getters stop tracking this
     * object. FCITemplateLen is kept as read, with no check against 256.
     */
    public void toBean(byte[] data){
        byte[] retCode = new byte[4];
        int position = 0;
        System.arraycopy(data,position,retCode,0,4);
        this.retCode = CommonConvert.bytesToInt(retCode);
        position += 4;
        SW = new byte[SW.length];
        System.arraycopy(data,position,SW,0,SW.length);
        position += SW.length;
        byte[] FCITemplateLen = new byte[4];
        System.arraycopy(data,position,FCITemplateLen,0,FCITemplateLen.length);
        this.FCITemplateLen = CommonConvert.bytesToInt(FCITemplateLen);
        position += 4;
        FCITemplate = new byte[FCITemplate.length];
        System.arraycopy(data,position,FCITemplate,0,FCITemplate.length);
    }


}
