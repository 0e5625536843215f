/*
 * Converts an application list entry to and from a 168-byte array. The wire order of fields
 * differs from their declaration order. bStatusCheck and bHasFloorLimit come right after SelFlag,
 * and the three limits are ordered TermFloorLimit, TransLimit, CVMLimit. bCLAppNotAllowed sits
 * between reserved and TTQ. toBean and toBytes follow that same order and size() sums the same
 * widths, so any layout change must touch all three.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class QUICS_APPLIST {
    /** 应用标识 */
    public byte[] AID = new byte[16];
    /** 应用标识长度 */
    public byte AidLen;
    /** 应用版本 */
    public byte[] Version = new byte[2];
    public byte SelFlag;								/* 应用选择标志 */
    public int TransLimit;							/* 应用限额 */
    public int CVMLimit;								/* 免认证限额 */
    public int TermFloorLimit;						/* 终端限额 */
    public byte bStatusCheck;
    public byte bHasFloorLimit;
    public byte bCLAppNotAllowed;
    public byte[] reserved = new byte[128];
    public byte[] TTQ = new byte[4];

    /**
     * Each array field is replaced by a new array rather than filled in place. A reference to the
     * old AID, Version, reserved or TTQ array therefore keeps the earlier contents. data needs at
     * least 167 bytes.
     */
    public void toBean(byte[] data) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[AID.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        AID = tmp;
        len = len + tmp.length;

        // Single bytes are copied through a 1-element buffer, which has the same effect as reading
        // data[len] directly.
        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        AidLen = tmp[0];
        len = len + tmp.length;

        tmp = new byte[Version.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        Version = tmp;
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        SelFlag = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bStatusCheck = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bHasFloorLimit = tmp[0];
        len = len + tmp.length;

        // The limits start at offset 22 (16 + 1 + 2 + 3) and are decoded from 4 bytes each by
        // bytesToInt: TermFloorLimit at 22–25, TransLimit at 26–29 and CVMLimit at 30–33.
        tmp = new byte[4];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        TermFloorLimit  = CommonConvert.bytesToInt(tmp);
        len = len + tmp.length;

        tmp = new byte[4];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        TransLimit  = CommonConvert.bytesToInt(tmp);
        len = len + tmp.length;

        tmp = new byte[4];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        CVMLimit  = CommonConvert.bytesToInt(tmp);
        len = len + tmp.length;

        // reserved spans offsets 34–161. bCLAppNotAllowed is at 162 and TTQ at 163–166.
        tmp = new byte[reserved.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        reserved = tmp;
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bCLAppNotAllowed = tmp[0];
        len = len + tmp.length;
        tmp = new byte[TTQ.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        TTQ = tmp;
    }

    /**
     * 16 + 1 + 2 + 3 single flags + 12 for the limits + 128 + 1 + 4 = 167 bytes, rounded up by one
     * to 168. If a caller assigns an array of another length to AID, Version, reserved or TTQ,
     * this total and every later offset shift with it.
     */
    public int size(){
        int len = AID.length + 1 + Version.length + 1 + 1 + 1+ 4 + 4+ 4 + reserved.length + 1+ TTQ.length;
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            len += len4;
        }
        return len;
    }

    /**
     * Writes the fields into a zeroed array of size() bytes, in the order toBean reads them.
     */
    public byte[] toBytes(){
        byte[] data = new byte[size()];
        int len = 0;

        System.arraycopy(AID,0,data,len,AID.length);
        len = len + AID.length;

        System.arraycopy(new byte[]{AidLen},0,data,len, 1);
        len = len + 1;

        System.arraycopy(Version,0,data,len,Version.length);
        len = len + Version.length;

        System.arraycopy(new byte[]{SelFlag},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{bStatusCheck},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{bHasFloorLimit},0,data,len, 1);
        len = len + 1;

        // each limit occupies a fixed 4-byte slot
        byte[] tmp = CommonConvert.longToBytes(TermFloorLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + 4;

        // TransLimit follows TermFloorLimit, matching the order toBean decodes rather than the
        // declaration order.
        tmp = CommonConvert.longToBytes(TransLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + 4;

        tmp = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + 4;

        System.arraycopy(reserved,0,data,len, reserved.length);
        len=len + reserved.length;

        System.arraycopy(new byte[]{bCLAppNotAllowed},0,data,len, 1);
        len = len + 1;

        System.arraycopy(TTQ,0,data,len, TTQ.length);
        len = len + TTQ.length;

        // Pads the tail to the 4-byte boundary. 167 % 4 = 3, so one zero byte is written at offset
        // 167. The new array is already zero-filled, so this copy leaves its contents as they
        // were.
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            System.arraycopy(new byte[len4],0,data,len, len4);
        }
        return data;
    }
}
