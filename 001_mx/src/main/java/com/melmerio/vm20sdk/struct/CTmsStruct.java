/*
 * Holds device, merchant, terminal and host settings as fixed-length byte arrays plus one int, and
 * converts them to and from a 256-byte record. toBytes and toBean walk the fields in declaration
 * order, and each offset is the sum of the array lengths before it; size() adds up the same
 * lengths. There are no setters, so callers write into the public arrays directly. Assigning an
 * array of another length changes size() and shifts every later offset on both sides.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class CTmsStruct  {
    public byte[] version = new byte[32];    //当前终端应用的版本    Ascii(可通过函数SysGetAppVer获取,获取格式如：Cave20 V2.43 20100101 )
    public byte[] sn = new byte[18];    //机器的序列号    Ascii（从底层获取）
    public byte[] manufacturer = new byte[15];   //厂家号    Ascii
    /**
     * 8 bytes, serialized between manufacturer and merNo with no conversion.
     */
    public byte[] deviceType = new byte[8];
    public byte[] merNo = new byte[32];        //商户号    Ascii
    public byte[] termNo = new byte[32];          //终端号    Ascii
    public byte[] hostIP = new byte[16];        //TMS的IP  Ascii，ip地址占表占格式为**.**.**.**如果为域名，取左起最大可能的长度
    public byte[] hostPort = new byte[8];      //TMS的端口号    Ascii
    public byte[] hostDomainName = new byte[64]; //域名地址Ascii hostip和domain只存在一个,host ip存在优先使用hostip
    public byte[] oldAppVer = new byte[26];    //抽取的之前的版本号
    /**
     * The only numeric field; it fills the final 4 data bytes via CommonConvert.
     */
    public int tradeTimeoutValue;
    public CTmsStruct(){
    }

    /**
     * Offsets are version 0-31, sn 32-49, manufacturer 50-64, deviceType 65-72, merNo 73-104,
     * termNo 105-136, hostIP 137-152, hostPort 153-160, hostDomainName 161-224, oldAppVer 225-250
     * and tradeTimeoutValue 251-254. One padding byte sits at 255.
     */
    public byte[] toBytes(){
        byte[] data = new byte[size()];
        byte[] version = new byte[this.version.length];
        int position = 0;
        System.arraycopy(this.version,0,data,position,version.length);
        position += version.length;
        byte[] sn  = new byte[this.sn.length];
        System.arraycopy(this.sn,0,data,position,sn.length);
        position += sn.length;
        byte[] manufacturer  = new byte[this.manufacturer.length];
        System.arraycopy(this.manufacturer,0,data,position,manufacturer.length);
        position += manufacturer.length;
        byte[] deviceType  = new byte[this.deviceType.length];
        System.arraycopy(this.deviceType,0,data,position,deviceType.length);
        position += deviceType.length;
        byte[] merNo  = new byte[this.merNo.length];
        System.arraycopy(this.merNo,0,data,position,merNo.length);
        position += merNo.length;
        byte[] termNo  = new byte[this.termNo.length];
        System.arraycopy(this.termNo,0,data,position,termNo.length);
        position += termNo.length;
        byte[] hostIP  = new byte[this.hostIP.length];
        System.arraycopy(this.hostIP,0,data,position,hostIP.length);
        position += hostIP.length;
        byte[] hostPort  = new byte[this.hostPort.length];
        System.arraycopy(this.hostPort,0,data,position,hostPort.length);
        position += hostPort.length;
        byte[] hostDomainName  = new byte[this.hostDomainName.length];
        System.arraycopy(this.hostDomainName,0,data,position,hostDomainName.length);
        position += hostDomainName.length;
        byte[] oldAppVer  = new byte[this.oldAppVer.length];
        System.arraycopy(this.oldAppVer,0,data,position,oldAppVer.length);
        position += oldAppVer.length;
        byte[] tradeTimeoutValue = CommonConvert.intToBytes(this.tradeTimeoutValue);
        System.arraycopy(tradeTimeoutValue,0,data,position,tradeTimeoutValue.length);
        // Advances 4 for the int, so the padding check below sees 255.
        position += 4;
        // 255 % 4 is 3, so 1 padding byte is needed, and it is already zero in the new array.
        int mod = position % 4;
        if(mod != 0){
            System.arraycopy(new byte[4 - mod],0,data,position,(4 - mod));
        }
        return data;
    }

    /**
     * 32 + 18 + 15 + 8 + 32 + 32 + 16 + 8 + 64 + 26 + 4 = 255, which is rounded up to 256.
     */
    public int size(){
        int total = 0;
        total += version.length;
        total += sn.length;
        total += manufacturer.length;
        total += deviceType.length;
        total += merNo.length;
        total += termNo.length;
        total += hostIP.length;
        total += hostPort.length;
        total += hostDomainName.length;
        total += oldAppVer.length;
        total += 4;
        int mod = total % 4;
        if(mod != 0){
            total += (4 - mod);
        }
        return total;
    }

    /**
     * Needs at least 255 bytes at the toBytes offsets or arraycopy throws; the padding byte is
     * ignored. Every array field is replaced by a newly allocated one, so references held from
     * before no longer reflect this object.
     */
    public void toBean(byte[] data){
        byte[] version = new byte[this.version.length];
        int position = 0;
        System.arraycopy(data,position,version,0,version.length);
        this.version = version;
        position += this.version.length;
        byte[] sn  = new byte[this.sn.length];
        System.arraycopy(data,position,sn,0,sn.length);
        this.sn = sn;
        position += this.sn.length;
        byte[] manufacturer  = new byte[this.manufacturer.length];
        System.arraycopy(data,position,manufacturer,0,manufacturer.length);
        this.manufacturer = manufacturer;
        position += this.manufacturer.length;
        byte[] deviceType  = new byte[this.deviceType.length];
        System.arraycopy(data,position,deviceType,0,deviceType.length);
        this.deviceType = deviceType;
        position += this.deviceType.length;
        byte[] merNo  = new byte[this.merNo.length];
        System.arraycopy(data,position,merNo,0,merNo.length);
        this.merNo = merNo;
        position += this.merNo.length;
        byte[] termNo  = new byte[this.termNo.length];
        System.arraycopy(data,position,termNo,0,termNo.length);
        this.termNo = termNo;
        position += this.termNo.length;
        byte[] hostIP  = new byte[this.hostIP.length];
        System.arraycopy(data,position,hostIP,0,hostIP.length);
        this.hostIP = hostIP;
        position += this.hostIP.length;
        byte[] hostPort  = new byte[this.hostPort.length];
        System.arraycopy(data,position,hostPort,0,hostPort.length);
        this.hostPort = hostPort;
        position += this.hostPort.length;
        byte[] hostDomainName  = new byte[this.hostDomainName.length];
        System.arraycopy(data,position,hostDomainName,0,hostDomainName.length);
        this.hostDomainName = hostDomainName;
        position += this.hostDomainName.length;
        byte[] oldAppVer  = new byte[this.oldAppVer.length];
        System.arraycopy(data,position,oldAppVer,0,oldAppVer.length);
        this.oldAppVer = oldAppVer;
        position += this.oldAppVer.length;
        // The int comes from bytes 251-254 and is converted back through CommonConvert.
        byte[] tradeTimeoutValue = new byte[4];
        System.arraycopy(data,position,tradeTimeoutValue,0,4);
        this.tradeTimeoutValue = CommonConvert.bytesToInt(tradeTimeoutValue);
    }
}
