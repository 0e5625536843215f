/*
 * Holds terminal parameters as single bytes and fixed-length byte arrays, and maps them to and
 * from a 168-byte buffer. The array setters copy caller data into the existing arrays, cut or
 * zero-padded to their lengths, so the layout keeps its size. size() sums the field lengths to 165
 * and rounds up to 168. toBytes() writes the fields in declaration order at running offsets, and
 * toBean() reads them back in the same order, so field order must match across all three methods.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class PAYPASS_TERM_PARAM {
    public byte SecurityCapability;
    public byte CardDataInputCapability;
    /**
     * Array lengths fix the buffer offsets: ExCapability fills offsets 2 to 6, so changing its
     * length would move every field after it.
     */
    public byte[] ExCapability = new byte[5];
    public byte TransCategoryCode;
    public byte MaxTornTransNum;
    public byte[] MaxTornTransTime = new byte[2];
    public byte[] MessageHoldTime = new byte[3];
    public byte ReadBalanceBeforeGenAC;
    public byte ReadBalanceAfterGenAC;
    public byte[] MerchantCustomData = new byte[21];
    public byte[] ExpRRTCAPDU = new byte[2];
    public byte[] ExpRRTRAPDU = new byte[2];
    public byte[] MinRRTGrace = new byte[2];
    public byte[] MaxRRTGrace = new byte[2];
    public byte RRTThresholdM;
    public byte[] RRTThresholdA = new byte[2];
    public byte AccountType;
    public byte[] BalanceBG = new byte[6];
    public byte[] BalanceAG = new byte[6];
    /**
     * Fills offsets 61 to 164, the last data before the 3 padding bytes; it is written and read
     * like any other field.
     */
    public byte[] reserved = new byte[104];

    /**
     * Each array setter zero-fills its target through ByteUtils.memset, then copies the smaller of
     * the two lengths from the start, keeping the same target array and length. For BalanceBG, a
     * 4-byte source leaves bytes 4 and 5 zero, and an 8-byte source keeps only its first 6 bytes.
     * A null source fails at .length with a NullPointerException.
     */
    public void setBalanceBG(byte[] BalanceBG) {
        // Taking the smaller length keeps System.arraycopy within both arrays whichever one is
        // longer.
        int len =  (this.BalanceBG.length>BalanceBG.length)?BalanceBG.length:this.BalanceBG.length;
        // Clearing first matters when the source is shorter: otherwise the tail of the previous
        // value would remain.
        ByteUtils.memset(this.BalanceBG,0,this.BalanceBG.length);
        System.arraycopy(BalanceBG,0,this.BalanceBG,0,len);
    }
    public void setBalanceAG(byte[] BalanceAG) {
        int len =  (this.BalanceAG.length>BalanceAG.length)?BalanceAG.length:this.BalanceAG.length;
        ByteUtils.memset(this.BalanceAG,0,this.BalanceAG.length);
        System.arraycopy(BalanceAG,0,this.BalanceAG,0,len);
    }
    /**
     * Same cut-and-pad rule, for the 2 bytes at offsets 37 and 38.
     */
    public void setExpRRTCAPDU(byte[] ExpRRTCAPDU) {
        int len =  (this.ExpRRTCAPDU.length>ExpRRTCAPDU.length)?ExpRRTCAPDU.length:this.ExpRRTCAPDU.length;
        ByteUtils.memset(this.ExpRRTCAPDU,0,this.ExpRRTCAPDU.length);
        System.arraycopy(ExpRRTCAPDU,0,this.ExpRRTCAPDU,0,len);
    }
    public void setExpRRTRAPDU(byte[] ExpRRTRAPDU) {
        int len =  (this.ExpRRTRAPDU.length>ExpRRTRAPDU.length)?ExpRRTRAPDU.length:this.ExpRRTRAPDU.length;
        ByteUtils.memset(this.ExpRRTRAPDU,0,this.ExpRRTRAPDU.length);
        System.arraycopy(ExpRRTRAPDU,0,this.ExpRRTRAPDU,0,len);
    }
    /**
     * Covers offsets 41 and 42; MaxRRTGrace follows at 43 and 44.
     */
    public void setMinRRTGrace(byte[] MinRRTGrace) {
        int len =  (this.MinRRTGrace.length>MinRRTGrace.length)?MinRRTGrace.length:this.MinRRTGrace.length;
        ByteUtils.memset(this.MinRRTGrace,0,this.MinRRTGrace.length);
        System.arraycopy(MinRRTGrace,0,this.MinRRTGrace,0,len);
    }
    public void setMaxRRTGrace(byte[] MaxRRTGrace) {
        int len =  (this.MaxRRTGrace.length>MaxRRTGrace.length)?MaxRRTGrace.length:this.MaxRRTGrace.length;
        ByteUtils.memset(this.MaxRRTGrace,0,this.MaxRRTGrace.length);
        System.arraycopy(MaxRRTGrace,0,this.MaxRRTGrace,0,len);
    }
    /**
     * Covers offsets 46 and 47; the single-byte RRTThresholdM sits just before it, at offset 45.
     */
    public void setRRTThresholdA(byte[] RRTThresholdA) {
        int len =  (this.RRTThresholdA.length>RRTThresholdA.length)?RRTThresholdA.length:this.RRTThresholdA.length;
        ByteUtils.memset(this.RRTThresholdA,0,this.RRTThresholdA.length);
        System.arraycopy(RRTThresholdA,0,this.RRTThresholdA,0,len);
    }
    /**
     * A shorter source leaves the trailing capability bytes zero instead of keeping the old ones.
     */
    public void setExCapability(byte[] ExCapability) {
        int len =  (this.ExCapability.length>ExCapability.length)?ExCapability.length:this.ExCapability.length;
        ByteUtils.memset(this.ExCapability,0,this.ExCapability.length);
        System.arraycopy(ExCapability,0,this.ExCapability,0,len);
    }
    /**
     * 2 bytes at offsets 9 and 10, right after MaxTornTransNum at offset 8.
     */
    public void setMaxTornTransTime(byte[] MaxTornTransTime) {
        int len =  (this.MaxTornTransTime.length>MaxTornTransTime.length)?MaxTornTransTime.length:this.MaxTornTransTime.length;
        ByteUtils.memset(this.MaxTornTransTime,0,this.MaxTornTransTime.length);
        System.arraycopy(MaxTornTransTime,0,this.MaxTornTransTime,0,len);
    }
    /**
     * 3 bytes at offsets 11 to 13; passing 2 bytes leaves offset 13 zero.
     */
    public void setMessageHoldTime(byte[] MessageHoldTime) {
        int len =  (this.MessageHoldTime.length>MessageHoldTime.length)?MessageHoldTime.length:this.MessageHoldTime.length;
        ByteUtils.memset(this.MessageHoldTime,0,this.MessageHoldTime.length);
        System.arraycopy(MessageHoldTime,0,this.MessageHoldTime,0,len);
    }
    /**
     * 21 bytes at offsets 16 to 36; longer data is cut to 21 bytes without any error.
     */
    public void setMerchantCustomData(byte[] MerchantCustomData) {
        int len =  (this.MerchantCustomData.length>MerchantCustomData.length)?MerchantCustomData.length:this.MerchantCustomData.length;
        ByteUtils.memset(this.MerchantCustomData,0,this.MerchantCustomData.length);
        System.arraycopy(MerchantCustomData,0,this.MerchantCustomData,0,len);
    }
    /**
     * Copying into the existing 104-byte array keeps the buffer at 168 bytes whatever the source
     * length.
     */
    public void setReserved(byte[] reserved) {
        int len =  (this.reserved.length>reserved.length)?reserved.length:this.reserved.length;
        ByteUtils.memset(this.reserved,0,this.reserved.length);
        System.arraycopy(reserved,0,this.reserved,0,len);
    }



    /**
     * 数据转结构体
     */
    public byte[] toBytes() {
        int totalLen = size();
        byte[] bodyBuff = new byte[totalLen];
        int length = 0;
        // Single bytes are wrapped in one-element arrays so that every field goes through the same
        // arraycopy-and-advance step.
        byte[] SecurityCapabilityBuff = new byte[]{SecurityCapability};
        System.arraycopy(SecurityCapabilityBuff,0,bodyBuff,length,SecurityCapabilityBuff.length);
        length+=SecurityCapabilityBuff.length;
        byte[] CardDataInputCapabilityBuff = new byte[]{CardDataInputCapability};
        System.arraycopy(CardDataInputCapabilityBuff,0,bodyBuff,length,CardDataInputCapabilityBuff.length);
        length+=CardDataInputCapabilityBuff.length;
        byte[] ExCapabilityBuff = new byte[ExCapability.length];
        System.arraycopy(ExCapability,0,bodyBuff,length,ExCapability.length);
        length+=ExCapabilityBuff.length;
        byte[] TransCategoryCodeBuff = new byte[]{TransCategoryCode};
        System.arraycopy(TransCategoryCodeBuff,0,bodyBuff,length,TransCategoryCodeBuff.length);
        length+=TransCategoryCodeBuff.length;
        byte[] MaxTornTransNumBuff = new byte[]{MaxTornTransNum};
        System.arraycopy(MaxTornTransNumBuff,0,bodyBuff,length,MaxTornTransNumBuff.length);
        length+=MaxTornTransNumBuff.length;
        byte[] MaxTornTransTimeBuff = new byte[MaxTornTransTime.length];
        System.arraycopy(MaxTornTransTime,0,bodyBuff,length,MaxTornTransTime.length);
        length+=MaxTornTransTime.length;
        byte[] MessageHoldTimeBuff = new byte[MessageHoldTime.length];
        System.arraycopy(MessageHoldTime,0,bodyBuff,length,MessageHoldTime.length);
        length+=MessageHoldTime.length;
        // The two read-balance flags sit at offsets 14 and 15; size() counts them together as the
        // literal 2.
        byte[] ReadBalanceBeforeGenACBuff = new byte[]{ReadBalanceBeforeGenAC};
        System.arraycopy(ReadBalanceBeforeGenACBuff,0,bodyBuff,length,ReadBalanceBeforeGenACBuff.length);
        length+=ReadBalanceBeforeGenACBuff.length;
        byte[] ReadBalanceAfterGenACBuff = new byte[]{ReadBalanceAfterGenAC};
        System.arraycopy(ReadBalanceAfterGenACBuff,0,bodyBuff,length,ReadBalanceAfterGenACBuff.length);
        length+=ReadBalanceAfterGenACBuff.length;
        byte[] MerchantCustomDataBuff = new byte[MerchantCustomData.length];
        System.arraycopy(MerchantCustomData,0,bodyBuff,length,MerchantCustomData.length);
        length+=MerchantCustomData.length;
        byte[] ExpRRTCAPDUBuff = new byte[ExpRRTCAPDU.length];
        System.arraycopy(ExpRRTCAPDU,0,bodyBuff,length,ExpRRTCAPDU.length);
        length+=ExpRRTCAPDU.length;
        byte[] ExpRRTRAPDUBuff = new byte[ExpRRTRAPDU.length];
        System.arraycopy(ExpRRTRAPDU,0,bodyBuff,length,ExpRRTRAPDU.length);
        length+=ExpRRTRAPDU.length;
        byte[] MinRRTGraceBuff = new byte[MinRRTGrace.length];
        System.arraycopy(MinRRTGrace,0,bodyBuff,length,MinRRTGrace.length);
        length+=MinRRTGrace.length;
        byte[] MaxRRTGraceBuff = new byte[MaxRRTGrace.length];
        System.arraycopy(MaxRRTGrace,0,bodyBuff,length,MaxRRTGrace.length);
        length+=MaxRRTGrace.length;
        byte[] RRTThresholdMBuff = new byte[]{RRTThresholdM};
        System.arraycopy(RRTThresholdMBuff,0,bodyBuff,length,RRTThresholdMBuff.length);
        length+=RRTThresholdMBuff.length;
        byte[] RRTThresholdABuff = new byte[RRTThresholdA.length];
        System.arraycopy(RRTThresholdA,0,bodyBuff,length,RRTThresholdA.length);
        length+=RRTThresholdA.length;
        // AccountType lands at offset 48, followed by the two 6-byte balances at 49 and 55.
        byte[] AccountTypeBuff = new byte[]{AccountType};
        System.arraycopy(AccountTypeBuff,0,bodyBuff,length,AccountTypeBuff.length);
        length+=AccountTypeBuff.length;
        byte[] BalanceBGBuff = new byte[BalanceBG.length];
        System.arraycopy(BalanceBG,0,bodyBuff,length,BalanceBG.length);
        length+=BalanceBG.length;
        byte[] BalanceAGBuff = new byte[BalanceAG.length];
        System.arraycopy(BalanceAG,0,bodyBuff,length,BalanceAG.length);
        length+=BalanceAG.length;
        byte[] reservedBuff = new byte[reserved.length];
        System.arraycopy(reserved,0,bodyBuff,length,reserved.length);
        length+=reserved.length;
        //4字节对齐
        if(length % 4 !=0){
            byte[] padding = new byte[4-(length % 4)];
            System.arraycopy(padding,0,bodyBuff,length,padding.length);
        }
        return bodyBuff;
    }

    /**
     * 对象长度
     */
    public int size() {
        // With the declared lengths this sums to 165 (1+1+5+1+1+2+3+2+21+2+2+2+2+1+2+1+6+6+104),
        // where the lone 2 stands for the two read-balance bytes; it reads the arrays' current
        // lengths, so an array assigned directly with another length changes the result.
        int totalLen = 1+1+ExCapability.length+1+1+MaxTornTransTime.length+MessageHoldTime.length+2+MerchantCustomData.length+ExpRRTCAPDU.length+
                ExpRRTRAPDU.length+MinRRTGrace.length+MaxRRTGrace.length+1+RRTThresholdA.length+1+BalanceBG.length+
                BalanceAG.length+reserved.length;
        // 165 % 4 is 1, so 3 is added, which gives 168.
        if(totalLen%4 != 0){
            totalLen +=4-(totalLen%4);
        }
        return totalLen;
    }

    /**
     * 结构体转对象
     */
    public void toBean(byte[] bodyBuff){
        // Reads in the same order and at the same offsets as toBytes(); bodyBuff needs at least
        // 165 bytes, the padding is never read, and a shorter buffer makes System.arraycopy throw
        // ArrayIndexOutOfBoundsException.
        byte[] temp = new byte[1];
        int length = 0;
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        SecurityCapability = temp[0];
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        CardDataInputCapability = temp[0];
        temp = new byte[ExCapability.length];
        System.arraycopy(bodyBuff,length,temp,0,ExCapability.length);
        length += ExCapability.length;
        // Array fields are replaced by new arrays rather than overwritten, so a reference obtained
        // earlier from a getter keeps the old values.
        ExCapability = temp;
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        TransCategoryCode = temp[0];
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        MaxTornTransNum = temp[0];
        temp = new byte[MaxTornTransTime.length];
        System.arraycopy(bodyBuff,length,temp,0,MaxTornTransTime.length);
        length +=MaxTornTransTime.length;
        MaxTornTransTime = temp;
        temp = new byte[MessageHoldTime.length];
        System.arraycopy(bodyBuff,length,temp,0,MessageHoldTime.length);
        length +=MessageHoldTime.length;
        MessageHoldTime = temp;
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        // ReadBalanceBeforeGenAC comes from offset 14 and ReadBalanceAfterGenAC from offset 15.
        ReadBalanceBeforeGenAC = temp[0];
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        ReadBalanceAfterGenAC = temp[0];
        temp = new byte[MerchantCustomData.length];
        System.arraycopy(bodyBuff,length,temp,0,MerchantCustomData.length);
        length +=MerchantCustomData.length;
        MerchantCustomData = temp;
        temp = new byte[ExpRRTCAPDU.length];
        System.arraycopy(bodyBuff,length,temp,0,ExpRRTCAPDU.length);
        length +=ExpRRTCAPDU.length;
        ExpRRTCAPDU = temp;
        temp = new byte[ExpRRTRAPDU.length];
        System.arraycopy(bodyBuff,length,temp,0,ExpRRTRAPDU.length);
        length +=ExpRRTRAPDU.length;
        ExpRRTRAPDU = temp;
        temp = new byte[MinRRTGrace.length];
        System.arraycopy(bodyBuff,length,temp,0,MinRRTGrace.length);
        length +=MinRRTGrace.length;
        MinRRTGrace = temp;
        temp = new byte[MaxRRTGrace.length];
        System.arraycopy(bodyBuff,length,temp,0,MaxRRTGrace.length);
        length +=MaxRRTGrace.length;
        MaxRRTGrace = temp;
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        RRTThresholdM = temp[0];
        temp = new byte[RRTThresholdA.length];
        System.arraycopy(bodyBuff,length,temp,0,RRTThresholdA.length);
        length +=RRTThresholdA.length;
        RRTThresholdA = temp;
        temp = new byte[1];
        System.arraycopy(bodyBuff,length,temp,0,1);
        length+=1;
        AccountType = temp[0];
        temp = new byte[BalanceBG.length];
        System.arraycopy(bodyBuff,length,temp,0,BalanceBG.length);
        length +=BalanceBG.length;
        BalanceBG = temp;
        temp = new byte[BalanceAG.length];
        System.arraycopy(bodyBuff,length,temp,0,BalanceAG.length);
        length +=BalanceAG.length;
        BalanceAG = temp;
        temp = new byte[reserved.length];
        System.arraycopy(bodyBuff,length,temp,0,reserved.length);
        length +=reserved.length;
        // The running offset ends at 165 and is not used after this point.
        reserved = temp;
    }

    public byte getAccountType() {
        return AccountType;
    }

    /**
     * Array getters return the field's own array, so writing into the result changes what
     * toBytes() produces until toBean() replaces the array.
     */
    public byte[] getBalanceAG() {
        return BalanceAG;
    }

    public byte[] getBalanceBG() {
        return BalanceBG;
    }

    public byte getCardDataInputCapability() {
        return CardDataInputCapability;
    }

    public byte[] getExCapability() {
        return ExCapability;
    }

    public byte[] getExpRRTCAPDU() {
        return ExpRRTCAPDU;
    }

    public byte[] getExpRRTRAPDU() {
        return ExpRRTRAPDU;
    }

    public byte[] getMaxRRTGrace() {
        return MaxRRTGrace;
    }

    public byte getMaxTornTransNum() {
        return MaxTornTransNum;
    }

    public byte[] getMaxTornTransTime() {
        return MaxTornTransTime;
    }

    public byte[] getMerchantCustomData() {
        return MerchantCustomData;
    }

    public byte[] getMessageHoldTime() {
        return MessageHoldTime;
    }

    public byte[] getMinRRTGrace() {
        return MinRRTGrace;
    }

    public byte[] getRRTThresholdA() {
        return RRTThresholdA;
    }

    public byte getRRTThresholdM() {
        return RRTThresholdM;
    }

    public byte getReadBalanceAfterGenAC() {
        return ReadBalanceAfterGenAC;
    }

    public byte getReadBalanceBeforeGenAC() {
        return ReadBalanceBeforeGenAC;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public byte getSecurityCapability() {
        return SecurityCapability;
    }

    public byte getTransCategoryCode() {
        return TransCategoryCode;
    }

    /**
     * Single-byte setters assign directly, since there is no length to keep, unlike the array
     * setters.
     */
    public void setAccountType(byte accountType) {
        AccountType = accountType;
    }

    public void setCardDataInputCapability(byte cardDataInputCapability) {
        CardDataInputCapability = cardDataInputCapability;
    }

    public void setMaxTornTransNum(byte maxTornTransNum) {
        MaxTornTransNum = maxTornTransNum;
    }



    public void setRRTThresholdM(byte RRTThresholdM) {
        this.RRTThresholdM = RRTThresholdM;
    }

    public void setReadBalanceAfterGenAC(byte readBalanceAfterGenAC) {
        ReadBalanceAfterGenAC = readBalanceAfterGenAC;
    }

    public void setReadBalanceBeforeGenAC(byte readBalanceBeforeGenAC) {
        ReadBalanceBeforeGenAC = readBalanceBeforeGenAC;
    }

    public void setSecurityCapability(byte securityCapability) {
        SecurityCapability = securityCapability;
    }

    public void setTransCategoryCode(byte transCategoryCode) {
        TransCategoryCode = transCategoryCode;
    }



}
