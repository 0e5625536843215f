/*
 * Converts between bytes, hex text, packed BCD digits, integers and strings for byte-level data,
 * plus a few string and path helpers. The multi-byte integer helpers come in pairs: the plain
 * forms put the lowest byte at index 0, the HighFront forms put the highest byte at index 0, and
 * each to/from pair reverses the other. Text helpers that take no charset argument all use the
 * static encoding field, so setEncoding changes them all for the whole process. The BCD helpers
 * pack two hex digits per byte, high nibble first, and their align argument picks which end is
 * padded or cut.
 */
package com.melmerio.vm20sdk.utils;

import java.io.UnsupportedEncodingException;

public class CommonConvert
{
    /**
     * Charset name read by BytesToString, StringToBytes(String) and both FillStr helpers; it is
     * shared by every caller and changes only through setEncoding.
     */
    private static String encoding = "UTF-8";

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Reads B[0] as the low byte and B[1] as the high byte, so {0x34, 0x12} gives 0x1234; null or
     * any length other than 2 gives 0.
     */
    public static short bytesToShort(byte B[])
    {
        if ((B == null) || (B.length != 2))
            return (short) 0;
        return (short) ((B[0] & 0xFF)| 
                ((B[1] & 0xFF) << 8));
    }

    /**
     * Little-endian: {0x01, 0x00, 0x00, 0x80} gives 0x80000001, which is a negative int; null or a
     * length other than 4 gives 0, the same as four zero bytes.
     */
    public static int bytesToInt(byte B[])
    {
        if ((B == null) || (B.length != 4))
            return 0;
        return ((B[0] & 0xFF)|
                ((B[1] & 0xFF) << 8)|
                ((B[2] & 0xFF) << 16)|
                ((B[3] & 0xFF) << 24));
    }
    /**
     * Treats the bytes as decimal text in the shared encoding, not as a binary number, so the
     * bytes of "123" give 123; text that is not a number makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int bytesToIntValue(byte b[]){
    	String temp = BytesToString(b);
    	int a = Integer.valueOf(temp); 
    	return a;
    	
    }

    /**
     * Uses the same byte order as bytesToInt, but the result is widened to long without sign
     * extension.
     */
    public static long bytesToLong(byte B[])
    {
        if ((B == null) || (B.length != 4))
            return 0L;
        // The OR is done as an int and then masked to 32 bits, so a B[3] of 0x80 or more still
        // gives the unsigned value.
        return ((B[0] & 0xFF)|
                ((B[1] & 0xFF) << 8)|
                ((B[2] & 0xFF) << 16)|
                ((B[3] & 0xFF) << 24)) & 0xFFFFFFFFL;
    }

    /**
     * Big-endian counterpart of bytesToInt: {0x12, 0x34, 0x56, 0x78} gives 0x12345678, with the
     * same null and length rules.
     */
    public static int bytesToIntHighFront(byte B[])
    {
        if ((B == null) || (B.length != 4))
            return 0;
        return ((B[3] & 0xFF)|
                ((B[2] & 0xFF) << 8)|
                ((B[1] & 0xFF) << 16)|
                ((B[0] & 0xFF) << 24));
    }

    public static long bytesToLongHighFront(byte B[])
    {
        if ((B == null) || (B.length != 4))
            return 0L;
        // The OR is done as an int and then masked to 32 bits, so a B[0] of 0x80 or more still
        // gives the unsigned value.
        return ((B[3] & 0xFF)|
                ((B[2] & 0xFF) << 8)|
                ((B[1] & 0xFF) << 16)|
                ((B[0] & 0xFF) << 24)) & 0xFFFFFFFFL;
    }

    /**
     * Each byte becomes two uppercase hex digits with a leading zero where needed, so {0x0A, 0xFF}
     * gives "0AFF"; a null array throws.
     */
    public static String bytesToHexString(byte[] bArray){
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp = null;

        for (int i = 0; i < bArray.length; i++)
        {
            // Masking with 0xFF stops a negative byte from turning into eight hex digits.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * Copies from the start of srcArry into destArry, at most destArry.length bytes, and returns
     * destArry itself; any bytes of destArry past the copied part keep their old values.
     */
    public static byte[] buildByteArray(byte[] srcArry, byte[] destArry)
    {
        int srcLength = srcArry.length;
        System.arraycopy(srcArry, 0, destArry, 0, (srcArry.length > destArry.length ? destArry.length : srcLength));
        return destArry;
    }

    /**
     * Builds the same text as bytesToHexString, but by string concatenation.
     */
    public static String bytes2HexString(byte[] b)
    {
        String ret = "";
        for (int i = 0; i < b.length; i++)
        {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    public static String byte2HexString(byte b)
    {
        String ret = "";
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1)
        {
            hex = '0' + hex;
        }
        ret += hex.toUpperCase();
        return ret;
    }

    /**
     * Both align values are compared case-insensitively against ALIGN_RIGHT, so any other value,
     * including null, acts as left.
     */
    public static String ALIGN_LEFT = "left";
    public static String ALIGN_RIGHT = "right";
    public static byte[] ascStringToBCD(String ascString)
    {
        return ascStringToBCD(ascString, ALIGN_LEFT);
    }
    //文本补齐为最小长度
    public static byte[] ascStringToBCD(String ascString,int len)
    {
        // The text is first handed to StringUtils.FillStr with '0' and a target of len*2
        // characters, and only then packed.
        return ascStringToBCD(StringUtils.FillStr(ascString,'0',len*2), ALIGN_LEFT);
    }

    /**
     * Packs each pair of characters as one hex byte: "1234" gives {0x12, 0x34}. An odd-length
     * string gets a '0' in front for right align, so "123" gives {0x01, 0x23}; otherwise the '0'
     * goes at the end, giving {0x12, 0x30}. A character that is not a hex digit makes parseInt
     * throw.
     */
    public static byte[] ascStringToBCD(String ascString, String align)
    {
        //确保这个字符长度是偶数
        if (ascString.length() % 2 == 1)
        {
            if (ALIGN_RIGHT.equalsIgnoreCase(align))
                ascString = "0" + ascString;
            else
                ascString = ascString + "0";
        }
        int nLen = ascString.length();

        byte[] bcdData = new byte[nLen / 2];

        for (int i = 0; i < nLen; i++)
        {
            // Bytes are written only at odd indexes, where the pair i-1..i is complete, so each
            // output byte is set exactly once.
            if ((i % 2) == 1){
                int temp = Integer.parseInt(ascString.substring(i - 1, i + 1), 16);
                // Values above 127 are reduced by 256 to fit the signed byte range: 0x9A = 154 is
                // stored as -102, which has the same bit pattern.
                if(temp<=127) {
                    bcdData[i / 2] = (byte) temp;	//java Byte范围-128~127
                }else{
                    bcdData[i / 2] = (byte) (temp-256);
                }
            }
        }
        return bcdData;
    }

    /**
     * Reverses ascStringToBCD: each byte gives two characters, high nibble first, so {0x12, 0xAB}
     * gives "12AB". Nibbles 10 to 15 become 'A' to 'F' by adding 0x37 (10 + 0x37 is 'A'), and 0 to
     * 9 become digits by adding 0x30.
     */
    public static String bcdToASCString(byte[] bts){
        byte[] text = new byte[bts.length * 2];

        for (int i = 0; i < bts.length; i++)
        {

            byte resultL = (byte) (bts[i] & 0x0F);
            byte resultH = (byte) ((bts[i] & 0xf0) >> 4 & 0x0F);   //这个高字节最后会有符号，转成16进制正16进制显示为 f，所以加非运算

            if (resultH > 9)
                resultH += 0x37;
            else
                resultH += 0x30;
            text[2 * i] = resultH;

            if (resultL > 9)
                resultL += 0x37;
            else
                resultL += 0x30;

            text[2 * i + 1] = resultL;

        }

        // Every byte is an ASCII digit or letter, so decoding with the platform default charset
        // maps them one to one.
        String floatStr = new String(text);
        return floatStr;
    }

    /**
     * data_len 长度
     */
    public static String bcdToASCString(byte[] bts, int offset, int data_len)
    {
        //保证参数范围
        if (offset < 0)
            offset = 0;
        // A negative offset is moved to 0 and a length running past the end is cut back, so offset
        // 1 and data_len 10 on a 4-byte array decode bytes 1 to 3 into 6 characters; an offset
        // past the end makes data_len negative and the array allocation throws.
        if (data_len > bts.length - offset)
            data_len = bts.length - offset;

        byte[] text = new byte[data_len * 2];

        for (int i = offset; i < offset + data_len; i++)
        {

            byte resultH = (byte) ((bts[i] & 0xf0) >> 4 & 0x0F);  //这个高字节最后会有符号，转成16进制正16进制显示为 f，所以加非运算
            byte resultL = (byte) (bts[i] & 0x0F);

            if (resultH > 9)
                resultH += 0x37;
            else
                resultH += 0x30;

            // Output positions are counted from offset, so the first decoded byte always lands at
            // text[0].
            text[2 * (i - offset)] = resultH;
            if (resultL > 9)
                resultL += 0x37;
            else
                resultL += 0x30;

            text[2 * (i - offset) + 1] = resultL;

        }

        String floatStr = new String(text);
        return floatStr;
    }

    //按对齐方式截取实际长度
    public static String bcdToASCString(byte[] bts, int offset, int dataLen, int realLen, String align)
    {
        // Decodes dataLen bytes and keeps realLen characters, the last ones for right align and
        // the first ones otherwise: {0x01, 0x23} with realLen 3 gives "123" right-aligned and
        // "012" left-aligned. A realLen longer than the decoded text makes substring throw.
        String tmp = bcdToASCString(bts, offset, dataLen);

        if (ALIGN_RIGHT.equalsIgnoreCase(align))
            return tmp.substring(tmp.length() - realLen);
        else
            return tmp.substring(0, realLen);
    }

    //按对齐方式截取实际长度
    public static String bcdToASCString(byte[] bts, int realLen, String align)
    {
        // Unlike the offset variant, a realLen at or above the decoded length returns the whole
        // text instead of throwing.
        String tmp = bcdToASCString(bts);

        if (tmp.length() <= realLen)
            return tmp;

        if (ALIGN_RIGHT.equalsIgnoreCase(align))
            return tmp.substring(tmp.length() - realLen);
        else
            return tmp.substring(0, realLen);
    }

    /**
     * Reads eight '0'/'1' characters per byte, the first character being the top bit, so
     * "1000000100000001" gives {0x81, 0x01}; if the length is not a multiple of 8, the last
     * substring runs past the end and throws.
     */
    public static byte[] binaryStringToBytes(String binary)
    {
        byte bs[] = new byte[binary.length() / 8];
        int pos = 0;
        while (pos < binary.length())
        {
            int biValue = Integer.parseInt(binary.substring(pos, pos + 8), 2);
            Integer inInteger = new Integer(biValue);
            // byteValue keeps the low eight bits, so 129 becomes -127, with the same bit pattern.
            byte btbyte = inInteger.byteValue();
            bs[pos / 8] = btbyte;
            pos = pos + 8;
        }
        return bs;
    }

    /**
     * Null gives null here, while the longer overloads pass the array straight to the String
     * constructor.
     */
    public static String bytesToString(byte buf[], String encoding)
    {
        if (buf == null)
            return null;
        return bytesToString(buf, 0, buf.length, encoding);
    }

    /**
     * Decodes with the platform default charset, not the shared encoding field.
     */
    public static String bytesToString(byte buf[], int off, int len)
    {
        return new String(buf, off, len);
    }

    public static String bytesToString(byte buf[], int off, int len, String encoding)
    {
        return bytesToString(buf, off, len, encoding, "");
    }

    /**
     * Any failure, such as an unknown charset name or an off/len outside the array, returns
     * defaultValue instead of throwing; the four-argument overload passes "" as that default.
     */
    public static String bytesToString(byte buf[], int off, int len, String encoding, String defaultValue)
    {
        try
        {
            return new String(buf, off, len, encoding);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    //截取到第一个0字节为止的字符串
    public static String bytesToStringTerminalByZero(byte buf[], int off, int len)
    {
        //第一个字符就是0的
        if (buf[off] == 0)
        {
            return "";
        }
        else
        {
            // k = 0 stands for "no zero byte found". This works because a zero at index off has
            // already returned above, and when off is above 0 the scan never reaches index 0.
            int i, k = 0;
            for (i = off; i < off + len; i++)
            {
                if (buf[i] == 0)
                {
                    k = i;
                    break;
                }
            }
            if (k == 0) //不包含0
            {
                return new String(buf, off, len);
            }
            else
            {
                // Decodes only the bytes before the first zero: {'A', 'B', 0, 'C'} with off 0 and
                // len 4 gives "AB"; decoding uses the platform default charset.
                return new String(buf, off, k - off);
            }
        }
    }

    public static String getFirstLine(String s)
    {
        if (s == null || s.length() == 0)
            return "";
        int pos = s.indexOf("\n");
        // The test is pos > 0, so a string that starts with "\n" comes back whole rather than as
        // "".
        if (pos > 0)
            return s.substring(0, pos);
        else
            return s;
    }

    public static String trimToEmpty(String s)
    {
        if (s == null || s.length() == 0)
            return "";
        else
            return s.trim();
    }

    /**
     * Cuts at the first "\n" or at maxlength characters, whichever comes first: "abc\ndef" gives
     * "ab" with maxlength 2 and "abc" with 10. Unlike the one-argument form, a leading "\n" gives
     * "".
     */
    public static String getFirstLine(String s, int maxlength)
    {
        if (s == null || s.length() == 0 || maxlength <= 0)
            return "";
        int pos = s.indexOf("\n");
        if (pos < 0)
            pos = s.length();
        return s.substring(0, (maxlength >= pos ? pos : maxlength));
    }

    public static boolean containsSeparator(String path)
    {
        return path.indexOf('\\') >= 0 || path.indexOf('/') >= 0;
    }

    /**
     * Only swaps backslashes for forward slashes; the path is not otherwise normalised.
     */
    public static String getCanonicalPath(String folderPath)
    {
        return folderPath.replace('\\', '/');
    }

    /**
     * Gives the same two uppercase digits as byte2HexString, from the high nibble k and the low
     * nibble (value minus k*16): 0xA7 gives k = 10 and low 7, so "A7".
     */
    public static String hexDump(byte b)
    {
        char[] v = new char[2];
        int k = ((int) b & 0xFF) >> 4;
        v[0] = Character.toUpperCase(Character.forDigit(k, 16));
        v[1] = Character.toUpperCase(Character.forDigit(((int) b & 0xFF) - (k << 4), 16));
        return new String(v);
    }

    public static String hexDump(byte buf[])
    {
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 0; i < buf.length; i++)
            sb.append(hexDump(buf[i]));
        return sb.toString();
    }

    public static String hexDump(byte buf[], int offset, int length)
    {
        StringBuilder sb = new StringBuilder();
        int i;

        // Clamps offset and length the same way as the offset variant of bcdToASCString.
        if (offset < 0)
            offset = 0;
        if (length > buf.length - offset)
            length = buf.length - offset;

        for (i = offset; i < offset + length; i++)
            sb.append(hexDump(buf[i]));
        return sb.toString();
    }

    public static String trim(String str)
    {
        return (null != str) ? str.trim() : "";
    }

    /**
     * Strips every leading and trailing c; a string made only of c gives "", and null also gives
     * "".
     */
    public static String trim(String str, char c)
    {
        String tmp = "";
        int begin, end, len;

        if (str == null)
            return "";

        len = str.length();
        begin = 0;
        while (begin < len && str.charAt(begin) == c)
            begin++;
        end = str.length();
        while (end > 0 && str.charAt(end - 1) == c)
            end--;
        if (begin < end)
            tmp = str.substring(begin, end);
        return tmp;
    }

    public static String trimLeft(String str, char c)
    {
        String tmp = "";
        int begin, end;

        if (str == null)
            return "";

        end = str.length();
        begin = 0;
        while (begin < end && str.charAt(begin) == c)
            begin++;
        if (begin < end)
            tmp = str.substring(begin, end);
        return tmp;
    }

    public static String trimRight(String str, char c)
    {
        String tmp = "";
        int begin, end;

        if (str == null)
            return "";

        end = str.length();
        while (end > 0 && str.charAt(end - 1) == c)
            end--;
        // end reaches 0 only when every character is c or the string is empty, which leaves "".
        if (end > 0)
            tmp = str.substring(0, end);
        return tmp;
    }

    /**
     * XORs buf[offset] up to buf[len - 1] into eight slots, each byte going to slot i % 8 by its
     * absolute index, so with offset 3 the first byte lands in slot 3; the eight slots are
     * returned as 16 hex characters.
     */
    public static String mac(byte buf[], int offset, int len)
    {
        byte[] lrc = new byte[8];
        int i = 0;
        for (i = offset; i < len; i++)
        {
            lrc[i % 8] ^= buf[i];
        }
        return hexDump(lrc).toUpperCase();
    }

    public static byte[] intToBCD(int iVal)
    {
        // Packs the decimal digits of iVal: 1234 gives {0x12, 0x34}, and an odd digit count gets a
        // trailing '0' through the left-align default, so 123 gives {0x12, 0x30}.
        return ascStringToBCD(String.valueOf(iVal));
    }

    public static byte[] intToBCD(int iVal, int len)
    {
        // Uses StringUtils.FillStr, not this class's FillStr, with a target of len*2 characters
        // before packing.
        return ascStringToBCD(StringUtils.FillStr(iVal,'0', len*2));
    }

    public static int bcdToINT(byte[] data)
    {
        // Decodes the bytes to hex-digit text and parses that text as decimal, so {0x01, 0x23}
        // gives 123; a nibble above 9 makes parseInt throw NumberFormatException.
        return Integer.parseInt(bcdToASCString(data));
    }

    private static byte toByte(char c)
    {
        byte b = (byte) "0123456789ABCDEFabcdef".indexOf(c);
        return b;
    }

    private static byte uniteBytes(byte src0, byte src1)
    {
        // Each ASCII byte is decoded as a single hex digit, and the first one is shifted into the
        // high nibble, so '9' and 'A' give 0x9A; a character that is not a hex digit throws
        // NumberFormatException.
        byte b0 = Byte.decode("0x".concat(new String(new byte[]{src0}))).byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x".concat(new String(new byte[]{src1}))).byteValue();
        return (byte) (b0 | b1);
    }


    /**
     * Reads the hex text two characters per byte, high digit first, so "0AFF" gives {0x0A, 0xFF};
     * a final odd character is ignored.
     */
    public static byte[] hexStringToByte(String src){
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < src.length() / 2; i++)
        {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    /**
     * Pads desc on the left with fill up to len characters, then encodes it with the shared
     * encoding: "7", '0', 3 gives the bytes of "007". Text already len characters or longer is not
     * cut.
     */
    public static byte[] FillStr(String desc,char fill,int len){
        int i =0;
        if(len> desc.length()){
            int count = len - desc.length();
            for(i=0;i<count;i++){
                desc=fill+desc;
            }
        }
        return StringToBytes(desc);
    }

    public static byte[] FillStr(int desc,char fill,int len){
        int i =0;
        String dest = String.valueOf(desc);
        if(len> dest.length()){
            int count = len - dest.length();
            for(i=0;i<count;i++){
                dest=fill+dest;
            }
        }
        return StringToBytes(dest);
    }

    //将传入的字符串先去0+增加00 在加入小数点
    public static String StringFToAmtConvert(String desc){
        int i =0;
        desc = String.valueOf(Integer.parseInt(desc));
        if(desc.length()<3){
            int count = 3-desc.length();
            for(i=0;i<count;i++){
                desc=("0"+desc);
            }
        }
        return desc.substring(0,desc.length()-2)+"."+desc.substring(desc.length()-2,desc.length());
    }
    //将BCDF码数据通过增加小数点放回到金额数据
    public static String BCDFToAmtConvert(byte[] pSrc){
        int i =0;
        String desc = bcdToASCString(pSrc);
        desc = String.valueOf(Integer.parseInt(desc));

        if(desc.length()<3){
            int count = 3-desc.length();
            for(i=0;i<count;i++){
                desc=("0"+desc);
            }
        }
        return desc.substring(0,desc.length()-2)+"."+desc.substring(desc.length()-2,desc.length());
    }

    /**
     * Decodes with the shared encoding; an unsupported charset name is printed and null is
     * returned.
     */
    public static String BytesToString(byte[] buf){
        try {
            return new String(buf,encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] StringToBytes(String str){
        try {
            // An unsupported shared charset name is printed and null is returned, so callers such
            // as FillStr pass that null on.
            return str.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static byte[] StringToBytes(String str,String encoding){
        try {
            return str.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getEncoding() {
        return encoding;
    }

    public static String getNull() {
        return null;
    }

    //int转字节数组
    public static byte[] intToBytes(int n) {
        // Puts the low byte first, the reverse of bytesToInt: 0x12345678 gives {0x78, 0x56, 0x34,
        // 0x12}.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }
    public static byte[] intToBytesHighFront(int n) {
        // Puts the highest byte first, the reverse of bytesToIntHighFront.
        byte[] b = new byte[4];
        b[0] = (byte) (n >> 24 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[3] = (byte) (n & 0xff);
        return b;
    }
    //Long转字节数组
    public static byte[] longToBytes(long n) {
        // Keeps only the low 32 bits of n, in the order bytesToLong reads back; any higher bits
        // are dropped.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }

    public static byte[] longToBytesHighFront(long n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n >> 24 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[3] = (byte) (n & 0xff);
        return b;
    }

    public static void setEncoding(String encoding) {
        // Affects every caller of the shared-encoding helpers in the process; the name is not
        // checked here, so a bad name only shows up later as null results.
        CommonConvert.encoding = encoding;
    }

    public static byte[] shortToBytes(short data)
    {
        // Puts the low byte at index 0, the reverse of bytesToShort.
        byte B[] = new byte[2];
        B[1] = (byte) (data >> 8 & 0xff);
        B[0] = (byte) (data & 0xff);
        return B;
    }

};
