package com.melmerio.vm20sdk.utils;

/**
 * C-style helpers on byte arrays. A zero byte ends a "string" for the str* methods; the mem*
 * methods use explicit lengths.
 */
public class ByteUtils {
	/**
     * 功能：比较两个字节数组的前len个值是否相等
     * 说明：data1和data2不可以为空,否则会返回1
     * @param data1  比较参数1
     * @param data2  比较参数2
     * @param len	   比较长度   
     * @return 
     * 0：前len个值均相同<br>
     * 1：data1[0...len]中存在大于data2[0...len]
     * -1：data1[0...len]中存在小于data2[0...len]
    */
	public static int memcmp(byte[] data1,byte[] data2,int len){
		if(data1 == null && data2 == null){
			return 0;
		}
		// A null data1 gives -1. If only data1 is shorter than len the result is -1; if only data2
		// is shorter it is 1. When both are shorter, the loop runs.
		if((data1 == null && data2!= null) || (data2 != null && data1.length<len && data2.length >= len)){
			return -1;
		}else if((data1 != null && data2 == null) || data1.length>=len && data2.length < len){
			return 1;
		}else{
			for(int i = 0; i < len; i++){
				try{
					if((data1[i] & 0xFF) > (data2[i] & 0xFF)){
						return 1;
					}
					if((data1[i] & 0xFF) < (data2[i] & 0xFF)){
						return -1;
					}
				}catch(Exception e){
					return data1.length<data2.length?-1:(data1.length>data2.length?1:0);
				}
			}
		}
		return 0;
	}
    /**
     * 功能：比较两个字节数组的前len个值是否相等
     * 说明：data1和data2不可以为空,否则会返回1
     * @param data1 比较参数1
     * @param data2 比较参数2
     * @param len	 比较长度   
     * @return 
     * 0：前len个值均相同<br>
     * 1：data1[0...len]中存在大于data2[0...len]<br>
     * -1：data1[0...len]中存在小于data2[0...len]
    */
	public static int memcmpHex(byte[] data1,String data2,int len){
		if(data1 == null && data2 == null){
			return 0;
		}
		if((data1 == null && data2!= null) || (data2 != null && data1.length<len && CommonConvert.hexStringToByte(data2).length >= len)){
			return -1;
		}else if((data1 != null && data2 == null) || data1.length>=len && CommonConvert.hexStringToByte(data2).length < len){
			return 1;
		}else{
			byte[] temp_data2 = CommonConvert.hexStringToByte(data2);
			for(int i = 0; i < len; i++){
				try{
					if((data1[i] & 0xFF) > (temp_data2[i] & 0xFF)){
						return 1;
					}
					if((data1[i] & 0xFF) < (temp_data2[i] & 0xFF)){
						return -1;
					}
				}catch(Exception e){
					return data1.length<temp_data2.length?-1:(data1.length>temp_data2.length?1:0);
				}
			}
		}
		return 0;
	}
    /**
     * 数组是否为空
     * @param data
     * @return
     */
	public static boolean isByteEmpty(byte[] data){
		// Also true for a zero-length array and for any array made only of zero bytes.
		if(data == null){
			return true;
		}else{
			int i = 0;
			for(int j =0; j < data.length; j++){
				if(data[j] == 0){
					i++;
				}
			}
			return i == data.length;
		}
	}
    /**
     * 数组长度
     * @param buf 数组
     * @return 如果遇到0x00则返回0~0x00的下标，否则返回数组长度
     */
	public static int strlen(byte[] buf){
		// An all-zero or null buffer gives 0. Otherwise the result is the index of the first zero,
		// or the full length when there is none.
		if(isByteEmpty(buf)){
			return 0;
		}
		for(int i = 0; i<buf.length;i++){
			if(buf[i]==0x00){
				return i;
			}
		}
		return buf.length;
	}
    /**
     * 数组长度
     * @param buf		数组
     * @param begin	开始位置
     * @return 如果遇到0x00则返回0~0x00的下标，否则返回数组长度
     */
	public static int strlen(byte[] buf,int begin){
		byte[] temp_buf = subBytes(buf,begin);
		if(isByteEmpty(temp_buf)){
			return 0;
		}
		for(int i = 0; i < temp_buf.length; i++){
			if(temp_buf[i] == 0x00){
				return i;
			}
		}
		return temp_buf.length;
	}
    /**
     * 复制N个byte数据
     * @param buf	目的
     * @param data	源
     * @param len  长度
     */
	public static void memcpyHex(byte[] buf, String data,int len) {
		byte[] temp_buf = CommonConvert.hexStringToByte(data);
		// Copies no more than the decoded length, so a shorter hex string leaves the rest of buf
		// untouched.
		System.arraycopy(temp_buf, 0, buf, 0, temp_buf.length<len?temp_buf.length:len);
	}
    /**
     * 复制N个byte数据
     * @param buf		目的
     * @param data		源
     * @param target	替换(null)
     * @param replace	替换
     * @param len		长度
     */
	public static void memcpyHex(byte[] buf, String data,String target,String replace,int len) {
		data = StringUtils.replace(data, target, replace);
		byte[] temp_buf = CommonConvert.hexStringToByte(data);
		System.arraycopy(temp_buf, 0, buf, 0, temp_buf.length<len?temp_buf.length:len);
	}
    /**
     * 子数组
     * @param src		源数组
     * @param begin	开始位置
     * @param len		长度
     * @return
     */
	public static byte[] subBytes(byte[] src, int begin, int len) {
		byte[] bs = new byte[len];
		for (int i=begin; i<begin+len; i++)
		bs[i-begin] = src[i];
		return bs;
	}
    /**
     * 子数组
     * @param src		源数组
     * @param begin	开始位置
     * @return
     */
	public static byte[] subBytes(byte[] src, int begin) {
		return subBytes(src,begin,src.length-begin);
	}
    /**
     * 子数组(String)
     * @param src		源数组
     * @param begin	开始位置
     * @param len		长度
     * @return
     */
	public static String subBytesToString(byte[] src, int begin, int len) {
		byte[] bs = new byte[len];
		for (int i=begin; i<begin+len; i++)
		bs[i-begin] = src[i];
		return new String(bs);
	}
    /**
     * 子数组(String)
     * @param src		源数组
     * @param begin	开始位置
     * @return
     */
	public static String subBytesToString(byte[] src, int begin) {
		return subBytesToString(src,begin,src.length-begin);
	}
	/**
     * 功能：比较两个字符串的大小
     * 说明：data1和data2都可以为空<br>
     * @param data1  比较参数1
     * @param data2  比较参数2
     * @return 
     * 0：前len个值均相同<br>
     * 1：data1存在大于data2
     * -1：data1存在小于data2
    */
	public static int strcmp(byte[] data1,byte[] data2){		
		int len1,len2,max_len;
		if(data1 == null && data2 == null){
			return 0;
		}
		if(data1 == null && data2 != null){
			return -1;
		}
		if(data1 != null && data2 == null){
			return 1;
		}
		len1 = strlen(data1);
		len2 = strlen(data2);
		max_len = len1>len2?len1:len2;
		for(int i = 0;i < max_len; i++){
			try{
				// Bytes are compared signed here, unlike memcmp. Values 0x80 to 0xFF therefore
				// sort below 0x01 to 0x7F.
				if(data1[i] > data2[i]){
					return 1;
				}
				if(data1[i] < data2[i]){
					return -1;
				}
			} catch (Exception e){
				if(len1>len2){
					return 1;
				}else{
					return -1;
				}
			}
		}
		return 0;
	}
    /**
     * 功能：比较两个字符串的大小
     * 说明：data1可以为空<br>
     * @param data1  比较参数1
     * @param data2  比较参数2
     * @return 
     * 0：前len个值均相同<br>
     * 1：data1存在大于data2
     * -1：data1存在小于data2
    */
	public static int strcmp(byte[] data1,String data2){		
		return strcmp(data1,CommonConvert.StringToBytes(data2));
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     * @param len
     */
	public static void memcpy(byte[] buf, byte[] data,int len) {
		System.arraycopy(data, 0,buf, 0, len);
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     */
	public static void memcpy(byte[] buf, byte[] data) {
		memcpy(buf, data, data.length);
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     */
	public static void memcpy(byte[] buf, String data) {
		byte[] temp_buf = CommonConvert.StringToBytes(data);
		System.arraycopy(temp_buf, 0, buf, 0, temp_buf.length);
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     */
	public static void memcpy(byte[] buf, String data,int len) {
		byte[] temp_buf = CommonConvert.StringToBytes(data);
		System.arraycopy(temp_buf, 0, buf, 0, len);
	}
    /**
     * 复制定长数组
     * @param buf		目的
     * @param bufbegin	目的开始
     * @param data	源
     * @param databegin	源开始
     * @param len		长度
     */
	public static void memcpy(byte[] buf,int bufbegin, byte[] data,int databegin, int len) {
		System.arraycopy(data,databegin, buf,bufbegin, len);
	}
    /**
     * 复制定长数组
     * @param buf		目的
     * @param bufbegin	目的开始
     * @param data	源
     * @param databegin	源开始
     * @param len		长度
     */
	public static void memcpy(byte[] buf,int bufbegin, String data,int databegin, int len) {
		// If "/x" appears anywhere, every "/x" is removed and the rest is parsed as hex. Otherwise
		// the platform default charset is used.
		if(data.indexOf(HEXTAG)>=0){
			data = StringUtils.replace(data, HEXTAG, "");
			byte[] temp_data = CommonConvert.hexStringToByte(data);
			System.arraycopy(temp_data,databegin, buf,bufbegin, len);
		}else{
			byte[] temp_data = data.getBytes();
			System.arraycopy(temp_data,databegin, buf,bufbegin, len);
		}
		
	}
    /**
     * 设置数组值
     * @param buf
     * @param value
     * @param len
     */
	public static void memset(byte[] buf,int value,int len){
		for(int i= 0; i<len; i++){
			buf[i] = (byte)value;
		}
	}
    /**
     * 设置定长数组值
     * @param buf
     * @param begin
     * @param value
     * @param len
     */
	public static void memset(byte[] buf,int begin,int value,int len){
		for(int i= begin; i<len+begin; i++){
			buf[i] = (byte)value;
		}
	}
    /**
     * 设置数组值
     * @param buf
     * @param value
     * @param len
     */
	public static void memset(byte[] buf,char value,int len){
		for(int i= 0; i<len; i++){
			buf[i] = (byte)value;
		}
	}
    /**
     * 设置定长数组值
     * @param buf
     * @param begin
     * @param value
     * @param len
     */
	public static void memset(byte[] buf,int begin,char value,int len){
		for(int i= begin; i<len+begin; i++){
			buf[i] = (byte)value;
		}
	}
	/**
     * 复制数组
     * @param buf
     * @param data
     * @param len
     */
	public static void strcpy(byte[] buf, byte[] data,int len) {
		System.arraycopy(data, 0,buf, 0, len);
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     */
	public static void strcpy(byte[] buf, byte[] data) {
		memcpy(buf, data,  strlen(data));
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     */
	public static void strcpy(byte[] buf, String data,int len) {
		byte[] temp_buf = CommonConvert.StringToBytes(data);
		System.arraycopy(temp_buf, 0, buf, 0, len);
	}
    /**
     * 复制数组
     * @param buf
     * @param data
     */
	public static void strcpy(byte[] buf, String data) {
		byte[] temp_buf = CommonConvert.StringToBytes(data);
		System.arraycopy(temp_buf, 0, buf, 0, temp_buf.length);
	}
    /**
     * 复制定长数组
     * @param buf		目的
     * @param bufbegin	目的开始
     * @param data	源
     * @param databegin	源开始
     * @param len		长度
     */
	public static void strcpy(byte[] buf,int bufbegin, byte[] data,int databegin, int len) {
		System.arraycopy(data,databegin, buf,bufbegin, len);
	}
    /**
     * 复制定长数组
     * @param buf		目的
     * @param bufbegin	目的开始
     * @param data	源
     * @param databegin	源开始
     * @param len		长度
     */
	public static void strcpy(byte[] buf,int bufbegin, String data,int databegin, int len) {
		if(data.indexOf(HEXTAG)>=0){
			data = StringUtils.replace(data, HEXTAG, "");
			byte[] temp_data = CommonConvert.hexStringToByte(data);
			System.arraycopy(temp_data,databegin, buf,bufbegin, len);
		}else{
			byte[] temp_data = data.getBytes();
			System.arraycopy(temp_data,databegin, buf,bufbegin, len);
		}
	}
    /**
     * 连接数组
     * @param buf
     * @param data
     */
	public static void strcat(byte[] buf,byte[] data){
		// Writes at buf's first zero and copies only up to data's first zero. No terminator is
		// written, so buf must already hold zeros after the joined text.
		System.arraycopy(data, 0, buf, strlen(buf), strlen(data));
	}
    /**
     * 连接数组
     * @param buf
     * @param data
     */
	public static void strcat(byte[] buf,String data){
		int len = strlen(buf);
		System.arraycopy(CommonConvert.StringToBytes(data), 0, buf, len, CommonConvert.StringToBytes(data).length);
	}
    /**
     * 查找一个字符在字符串中第一次出现的位置
     * @param buf	字符串
     * @param c	查找字符
     * @return	查找到的字符串
     */
	public static byte[] strchr(byte[] buf,char c){
		// Returns the tail starting at the match, or null. The comparison widens the byte as
		// signed, so chars above 0x7F never match.
		for(int i = 0; i<buf.length;i++){
			if(buf[i]==c){
				return subBytes(buf, i);
			}
		}
		return null;
	}
    /**
     * 查找一个字符在字符串中第一次出现的位置
     * @param buf	字符串
     * @param c	查找字符
     * @param begin	返回的位置
     * @return	查找到的字符串
     */
	public static byte[] strchr(byte[] buf,char c,byte[] begin){
		for(int i = 0; i < buf.length;i++){
			if(buf[i] == c){
				// begin must be at least as long as the array intToBytes returns.
				memcpy(begin, CommonConvert.intToBytes(i));
				return subBytes(buf, i);
			}
		}
		return null;
	}
    /**
     * 通过指定的字符来分割字符串
     * @param startstr		为将被分割的字符串，在第二次以后调用时，应把str指向为NULL
     * @param seperate	参数为分隔符字符串，这些分隔符字符串能够同时使用。
     * @return
     */
	public static byte[] strtok(byte[] startstr,String seperate){
		// State between calls lives in the static TOKBUF. Passing null continues the previous
		// input. For example, "ab,c" with "," gives "ab", then "c", then null; with "ab," the
		// second call returns an empty array, not null.
		int i,j,len;
		byte[] temp_buf = null;
		if(startstr != null){
			TOKBUF = startstr;
		}
		if(startstr == null && TOKBUF == null){
			return null;
		}
		i = 0;len = 0;
		while(i < TOKBUF.length){
			j = 0;
			while(j<seperate.length()){
				if(TOKBUF[i] == seperate.charAt(j)){
					// A separator at position 0 is cut off alone. The check below then sets len
					// back to 0 and i to -1, so the scan restarts at index 0 of the shortened
					// buffer.
					if(i == 0){
						len = i+1;
					}else{
						len = i;
					}
					temp_buf = subBytes(TOKBUF, 0, len);
					TOKBUF = subBytes(TOKBUF, len);
					 for(int t = 0; t<seperate.length(); t++){
						 if(temp_buf[0] == seperate.charAt(t)){
							 i--;
							 len = 0;
							 break;
						 }
					 }
					 // TOKBUF has been cut, so stop checking further separators at this position
					 break;
				}
				j++;
			}
			if(len != 0){
				return temp_buf;
			}
			i++;
		}
		// No separator was left, so the remainder is the last token and TOKBUF is cleared so that
		// the next null call returns null.
		if(len == 0){
			temp_buf = TOKBUF;
			TOKBUF = null;
			return temp_buf;
		}
		return null;
	}
    /**
     * 复制指定长度字符串
     * @param dst_buf 	目标字符串指针
     * @param src_buf	源字符串指针
     * @param num		复制长度
     * @return			返回复制后的字符串
     */
	public static byte[] strncpy(byte[] dst_buf,byte[] src_buf,int num){
		// num may not exceed dst_buf. After the first zero in src_buf, src_buf is no longer read
		// and dst_buf is zero-filled up to num; the end of a shorter src_buf counts as that zero.
		int srclen = src_buf.length;
		int ch = 0;
		if(num > dst_buf.length){
			return null;
		}
		for(int i = 0; i < num; i++){
			 if((ch == 1) || i >= srclen || (src_buf[i] == 0)){
		         dst_buf[i] = 0;
		         ch = 1;
		     }else{
		         dst_buf[i] = src_buf[i];
		     }
		}
		return dst_buf;
	}
    /**
     * 合并两个byte数组
     * @param byte1
     * @param byte2
     * @return
     */
	static public byte[] mergeByte(byte[] byte1 ,byte[] byte2){
		// With one argument null the other array itself is returned, not a new one. Both null
		// gives null.
		if(byte1 == null){
			return byte2;
		}else if(byte2 == null){
			return byte1;
		}
		
		byte[] temp_buf = new byte[byte1.length + byte2.length];
		System.arraycopy(byte1, 0, temp_buf, 0, byte1.length);
		System.arraycopy(byte2, 0, temp_buf, byte1.length, byte2.length);
		return temp_buf;
	}
    /**
     * 查找一个字符在字符串第一次出现的位置
     * @param src
     * @param str 查找字符
     * @return
     */
	static public byte[] strstr(byte[] src,String str){
		if(src == null || str.length() <= 0 || src.length < str.length()){
			return null; // 没有合理的查找
		}
		// This overwrites the same TOKBUF used by strtok, so a strstr call in the middle of a
		// strtok sequence changes where that sequence continues.
		TOKBUF = src;
		byte[] byte_str_buf = str.getBytes();
		for(int i =0; i <= TOKBUF.length-byte_str_buf.length; i++){
			if(memcmp(subBytes(TOKBUF,i,byte_str_buf.length),byte_str_buf,byte_str_buf.length) == 0){
				return subBytes(TOKBUF,i,TOKBUF.length-i);
			}
		}
		return null;
	}
    /**
     * 查找一个字符在字符串中第一次出现的位置
     * @param buf	字符串
     * @param c	查找字符
     * @param len	位置
     * @return
     */
	public static byte[] strchr(byte[] buf,char c,int[] len){
		// Unlike the other strchr forms, this returns the head up to and including the match.
		// len[0] is set to that head's length, i + 1.
		for(int i = 0; i < buf.length;i++){
			if(buf[i] == c){
				len[0] = i+1;
				return subBytes(buf, 0, i+1);
			}
		}
		return null;
	}
    /**
     * 由于java中byte是有符号，当byte_data>127时为负值<br>
     * @param byte_data
     * @return
     */
	public static boolean isdigit(byte byte_data){
		// ASCII '0' to '9' only. Negative bytes never match.
		if(byte_data>=0x30 && byte_data <=0x39){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * One static field shared by every caller of strtok and strstr.
	 */
	public static byte[] TOKBUF = null;
	public static String HEXTAG = "/x";
}
