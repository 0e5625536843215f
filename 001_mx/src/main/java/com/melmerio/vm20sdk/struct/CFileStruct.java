/*
 * Describes one file for download as fixed-width byte fields followed by four ints. The fields are
 * name, type, version, path, MD5 digest, size, start position, status and a download flag, where 1
 * means the file needs downloading and 0 means it does not. toBytes and toBean walk the same order
 * with a running offset. size() is the plain sum of the field widths, 195 bytes with the defaults,
 * with no rounding to a multiple of 4. toBean replaces each array field with a new copy taken from
 * the buffer.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class CFileStruct {

    /**文件名称*/
    public byte [] name = new byte[32];

    /**文件类型*/
    public byte [] type = new byte[5];

    /**文件版本*/
    public byte [] version = new byte[26];

    /**文件路径*/
    public byte [] filePath = new byte[100];

    /**文件MD5值*/
    public byte [] md5 = new byte[16];

    /**文件大小*/
    public int fsize;

    /**下载开始的位置*/
    public int startPosi;

    /**文件状态*/
    public int status;

    /**1--需要下载  0--不需要下载*/
    public int NeedDownload;

    public CFileStruct(){}

    public byte[] toBytes(){

        //var  result
        byte[] result = new byte[this.size()];
        int leng = 0;

        //文件名称
        byte[] nameTemp = new byte[name.length];
        nameTemp = name;
        // Fixed widths put name at 0..31, type at 32..36, version at 37..62, filePath at 63..162
        // and md5 at 163..178; each whole array is copied, so its length sets its width in the
        // output.
        System.arraycopy(nameTemp,0,result,0,nameTemp.length);
        leng += nameTemp.length;

        //文件类型
        byte[] typeTemp = new byte[type.length];
        typeTemp = type;
        System.arraycopy(typeTemp, 0, result, leng,typeTemp.length);
        leng += typeTemp.length;

        //文件版本
        byte[] versionTemp = new byte[version.length];
        versionTemp = version;
        System.arraycopy(versionTemp,0,result,leng,versionTemp.length);
        leng +=versionTemp.length;

        //文件路径
        byte[] filePathTemp = new byte[filePath.length];
        filePathTemp = filePath;
        System.arraycopy(filePathTemp,0,result,leng,filePathTemp.length);
        leng += filePathTemp.length;

        //文件MD5值
        byte [] md5Temp = new byte[md5.length];
        md5Temp = md5;
        System.arraycopy(md5Temp, 0, result, leng,md5Temp.length);
        leng += md5Temp.length;

        //文件大小
        byte[] fsizeTemp;
        // The ints follow at offsets 179, 183, 187 and 191, and size() reserves 4 bytes for each.
        fsizeTemp = CommonConvert.intToBytes(fsize);
        System.arraycopy(fsizeTemp,0,result,leng,fsizeTemp.length);
        leng += fsizeTemp.length;

        //下载开始的位置
        byte[] startPosiTemp;
        startPosiTemp = CommonConvert.intToBytes(startPosi);
        System.arraycopy(startPosiTemp, 0, result,leng,startPosiTemp.length);
        leng += startPosiTemp.length;

        //文件状态
        byte[] statusTemp;
        statusTemp = CommonConvert.intToBytes(status);
        System.arraycopy(statusTemp, 0, result,leng,statusTemp.length);
        leng += statusTemp.length;

        //1--需要下载  0--不需要下载
        byte[] NeedDownloadTemp;
        NeedDownloadTemp = CommonConvert.intToBytes(NeedDownload);
        System.arraycopy(NeedDownloadTemp, 0, result, leng,NeedDownloadTemp.length);
        leng += NeedDownloadTemp.length;

        return result;
    }

    public int size(){
        int size;

        // With the default arrays the sum is 32 + 5 + 26 + 100 + 16 + 4 * 4 = 195.
        size = name.length
                + type.length
                + version.length
                + filePath.length
                + md5.length
                + 4
                + 4
                + 4
                + 4;
        return size;
    }

    public void toBean(byte[] data){

        int leng = 0;

        //文件名称
        byte[] nameTemp = new byte[name.length];
        // data needs at least 195 bytes; a shorter buffer makes System.arraycopy throw
        // IndexOutOfBoundsException partway, with the earlier fields already updated.
        System.arraycopy(data,leng,nameTemp,0,nameTemp.length);
        this.name = nameTemp;
        leng += nameTemp.length;

        //文件类型
        byte[] typeTemp = new byte[type.length];
        System.arraycopy(data, leng, typeTemp,0,typeTemp.length);
        this.type = typeTemp;
        leng += typeTemp.length;

        //文件版本
        byte[] versionTemp = new byte[version.length];
        System.arraycopy(data,leng,versionTemp,0,versionTemp.length);
        this.version = versionTemp;
        leng +=versionTemp.length;

        //文件路径
        byte[] filePathTemp = new byte[filePath.length];
        System.arraycopy(data,leng,filePathTemp,0,filePathTemp.length);
        this.filePath = filePathTemp;
        leng += filePathTemp.length;

        //文件MD5值
        byte [] md5Temp = new byte[md5.length];
        System.arraycopy(data, leng, md5Temp,0,md5Temp.length);
        this.md5 = md5Temp;
        leng += md5Temp.length;

        //文件大小
        byte[] fsizeTemp = new byte[4];
        System.arraycopy(data,leng,fsizeTemp,0,fsizeTemp.length);
        // Each int is read from 4 bytes with CommonConvert.bytesToInt, at the same offsets toBytes
        // writes.
        this.fsize = CommonConvert.bytesToInt(fsizeTemp);
        leng += fsizeTemp.length;

        //下载开始位置
        byte[] startPosiTemp = new byte[4];
        System.arraycopy(data, leng, startPosiTemp,0,startPosiTemp.length);
        this.startPosi = CommonConvert.bytesToInt(startPosiTemp);
        leng += startPosiTemp.length;

        //文件状态
        byte[] statusTemp = new byte[4];
        System.arraycopy(data, leng, statusTemp,0,statusTemp.length);
        this.status = CommonConvert.bytesToInt(statusTemp);
        leng += statusTemp.length;

        //1--需要下载  0--不需要下载
        byte[] NeedDownloadTemp = new byte[4];
        System.arraycopy(data, leng, NeedDownloadTemp,0,NeedDownloadTemp.length);
        // The flag is read as a full int, so values other than 1 and 0 pass through unchanged.
        this.NeedDownload = CommonConvert.bytesToInt(NeedDownloadTemp);
        leng += NeedDownloadTemp.length;

    }
}
