/*
 * Holds a card outcome record as fixed-size byte fields plus a nested torn record, and converts it
 * to and from one flat buffer. size() gives the buffer length, toBytes() fills a buffer of that
 * length field by field at running offsets, and toBean() reads the same offsets back. The three
 * methods must stay in step: a field added to one has to go at the same position in the others.
 * The torn record is always written, but it is read only when its flag word equals 1.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class PAYPASS_OUTCOME {
    /**
     * Array lengths define the layout: size(), toBytes() and toBean() all read them, so replacing
     * one of these arrays with one of another length shifts every later offset.
     */
    public byte[] OPS = new byte[8];                           // 输出参数集
    public byte[] UIRD = new byte[22];                         // 用户接口请求数据包
    public byte[] EI = new byte[6];                            // 错误指示
    public byte[] balance_pg = new byte[6];                    // GenAC前余额
    public byte[] balance_ag = new byte[6];                    // GenAC后余额
    /**
     * Written and read as a 4-byte integer through CommonConvert at offset 48; nothing in this
     * class ties it to the bytes actually held in DDCard_Track1.
     */
    public int DDCardLen_Track1;                               // Track1 数据信息长度：4
    public byte[] DDCard_Track1 = new byte[56];                // DDCard信息，磁道信息
    public int DDCardLen_Track2;                               // Track2 数据信息长度：4
    public byte[] DDCard_Track2 = new byte[16];                // DDCard信息，磁道信息
    public PAYPASS_TORN_RECORD tornRecord = new PAYPASS_TORN_RECORD(); // 撕裂记录

    /**
     * 数据转结构体
     */
    public byte[] toBytes() {
        int totalLen = size();
        byte[] bodyBuff = new byte[totalLen];
        int length = 0;
        byte[] OPSBuff = new byte[OPS.length];
        System.arraycopy(OPS,0,bodyBuff,length,OPS.length);
        length+=OPS.length;
        byte[] UIRDBuff = new byte[UIRD.length];
        System.arraycopy(UIRD,0,bodyBuff,length,UIRD.length);
        length+=UIRD.length;
        byte[] EIBuff = new byte[EI.length];
        System.arraycopy(EI,0,bodyBuff,length,EI.length);
        length+=EI.length;
        byte[] balance_pgBuff = new byte[balance_pg.length];
        System.arraycopy(balance_pg,0,bodyBuff,length,balance_pg.length);
        length+=balance_pg.length;
        byte[] balance_agBuff = new byte[balance_ag.length];
        System.arraycopy(balance_ag,0,bodyBuff,length,balance_ag.length);
        length+=balance_ag.length;
        // The offset advances by a fixed 4 rather than by the converted array's length, so the
        // layout relies on intToBytes yielding 4 bytes; Track1 data then starts at offset 52.
        byte[] DDCardLen_Track1_b = CommonConvert.intToBytes(DDCardLen_Track1);
        System.arraycopy(DDCardLen_Track1_b,0,bodyBuff,length,DDCardLen_Track1_b.length);
        length+=4;
        byte[] DDCard_Track1Buff = new byte[DDCard_Track1.length];
        System.arraycopy(DDCard_Track1,0,bodyBuff,length,DDCard_Track1.length);
        length+=DDCard_Track1.length;
        byte[] DDCardLen_Track2_b = CommonConvert.intToBytes(DDCardLen_Track2);
        System.arraycopy(DDCardLen_Track2_b,0,bodyBuff,length,DDCardLen_Track2_b.length);
        length+=4;
        byte[] DDCard_Track2Buff = new byte[DDCard_Track2.length];
        System.arraycopy(DDCard_Track2,0,bodyBuff,length,DDCard_Track2.length);
        length+=DDCard_Track2.length;
        //标志为1时才有撕裂记录数据
        byte[] tornFlag_b = CommonConvert.intToBytes(1);
        System.arraycopy(tornFlag_b,0,bodyBuff,length,tornFlag_b.length);
        // Skips 8 bytes although the flag takes 4: the next 4 bytes stay zero from allocation, and
        // the torn record starts at 136, the same offset toBean() uses.
        length+=8;
        byte[] tornRecordBuff = new byte[tornRecord.size()];
        tornRecordBuff = tornRecord.toBytes();
        System.arraycopy(tornRecordBuff,0,bodyBuff,length,tornRecordBuff.length);
        length+=tornRecordBuff.length;
        //4字节对齐
        if(length % 4 !=0){
            // The buffer from size() already includes this padding, and new arrays start as zeros,
            // so the copy only writes zeros into the tail; for instance, a 30-byte torn record
            // ends at 166, and bytes 166 and 167 pad the buffer to 168.
            byte[] padding = new byte[4-(length % 4)];
            System.arraycopy(padding,0,bodyBuff,length,padding.length);
        }
        return bodyBuff;
    }

    /**
     * 对象长度
     */
    public int size() {
        // The fixed fields take 8+22+6+6+6+4+56+4+16 = 128 bytes. A 4-byte flag and 4 more bytes
        // follow, then the torn record, and the sum is rounded up to a multiple of 4.
        int totalLen = OPS.length+UIRD.length+EI.length+balance_pg.length+balance_ag.length+
                4+DDCard_Track1.length+4+DDCard_Track2.length+8+tornRecord.size();
        if(totalLen%4 != 0){
            totalLen +=4-(totalLen%4);
        }
        return totalLen;
    }

    /**
     * 结构体转对象
     */
    public void toBean(byte[] bodyBuff){
        // Each field gets a new array of its current length, so references taken before the call
        // keep the old contents. bodyBuff must hold at least the 132 bytes up to and including the
        // flag, or System.arraycopy throws ArrayIndexOutOfBoundsException.
        byte[] temp = new byte[OPS.length];
        int length = 0;
        System.arraycopy(bodyBuff,length,temp,0,OPS.length);
        length+=OPS.length;
        OPS = temp;
        temp = new byte[UIRD.length];
        System.arraycopy(bodyBuff,length,temp,0,UIRD.length);
        length+=UIRD.length;
        UIRD = temp;
        temp = new byte[EI.length];
        System.arraycopy(bodyBuff,length,temp,0,EI.length);
        length+=EI.length;
        EI = temp;
        temp = new byte[balance_pg.length];
        System.arraycopy(bodyBuff,length,temp,0,balance_pg.length);
        length+=balance_pg.length;
        balance_pg = temp;
        temp = new byte[balance_ag.length];
        System.arraycopy(bodyBuff,length,temp,0,balance_ag.length);
        length+=balance_ag.length;
        balance_ag = temp;

        temp = new byte[4];
        System.arraycopy(bodyBuff,length,temp,0,4);
        DDCardLen_Track1 = CommonConvert.bytesToInt(temp);
        length +=4;
        temp = new byte[DDCard_Track1.length];
        System.arraycopy(bodyBuff,length,temp,0,DDCard_Track1.length);
        DDCard_Track1 = temp;
        length+=DDCard_Track1.length;

        temp = new byte[4];
        System.arraycopy(bodyBuff,length,temp,0,4);
        DDCardLen_Track2 = CommonConvert.bytesToInt(temp);
        length +=4;
        temp = new byte[DDCard_Track2.length];
        System.arraycopy(bodyBuff,length,temp,0,DDCard_Track2.length);
        DDCard_Track2 = temp;
        length+=DDCard_Track2.length;
        temp = new byte[4];
        System.arraycopy(bodyBuff,length,temp,0,4);
        //标志为1时才有撕裂记录数据
        if(CommonConvert.bytesToInt(temp) == 1) {
            length +=8;
            temp = new byte[tornRecord.size()];
            System.arraycopy(bodyBuff, length, temp, 0, temp.length);
            tornRecord.toBean(temp);
            length +=tornRecord.size();
        }
    }
}
