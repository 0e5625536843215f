/*
 * Provides C-style buffer helpers over Java byte arrays: zero-terminated length, compare, copy,
 * fill, append, search and tokenize. It also converts between bytes and little-endian integers,
 * hex text, BCD digits and GBK text, and offers string trimming, a millisecond timer pair, and an
 * INI reader and writer that find a key inside a named [section]. Most methods are stateless
 * static helpers built on each other: strcmp, strcpy and strcat use strlen, the String-taking
 * copies encode through StringToBytes with the GBK encoding field, and the BCD and hex formatters
 * build on hexDump. strtok keeps its remaining input in the shared static TOKBUF, so a call with a
 * non-null buffer must come before the follow-up calls that pass null.
 */
package com.melmerio.vm20sdk.tms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class I_TmsUtils
{
    public static String HEXTAG = "/x";
    /**
     * 全局变量buf
     */
    public static byte[] TOKBUF = null;
    /**
     * 编码格式
     */
    private static String encoding = "GBK";
    /**
     * Read once when the class loads; the INI writer below does not use it and always writes
     * "\r\n".
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * The BCD helpers compare against this with equalsIgnoreCase, and any other value, null
     * included, takes the left-aligned branch.
     */
    public static String ALIGN_LEFT = "left";
    public static String ALIGN_RIGHT = "right";

    /**
     * 内存比较
     * @param buf1
     * @param buf2
     * @param size
     * @return
     */
    public static int memcmp(byte[] buf1, byte[] buf2, int size)
    {
        // Two nulls compare equal; a null array sorts before any non-null one.
        if (buf1 == null && buf2 == null)
        {
            return 0;
        }
        // An array holding fewer than size bytes sorts before one holding at least size bytes, so
        // the loop below runs only when both are long enough or both are short.
        if ((buf1 == null && buf2 != null) || (buf2 != null && buf1.length < size && buf2.length >= size))
        {
            return -1;
        }
        if ((buf1 != null && buf2 == null) || (buf1.length >= size && buf2.length < size))
        {
            return 1;
        }
        int i;
        // Bytes are compared as unsigned values 0-255 through & 0xFF, so 0x80 ranks above 0x7F
        // here, unlike the signed comparison in strcmp.
        for (i = 0; i < size; i++)
        {
            // When both arrays are shorter than size, indexing past the end throws and the catch
            // returns 1.
            try
            {
                if ((buf1[i] & 0xFF) > (buf2[i] & 0xFF))
                {
                    return 1;
                }
                if ((buf1[i] & 0xFF) < (buf2[i] & 0xFF))
                {
                    return -1;
                }
            }
            catch (Exception e)
            {
                return 1;
            }
        }
        return 0;
    }

    /*
     * 内容判断是否为空
     * 
     * @param buf
     * @return
     */
    public static boolean isByteEmpty(byte[] buf)
    {   
        // A null buffer counts as empty, and so does a zero-length one, because the zero count
        // then equals the length.
        if (buf == null)
        {
            return true;
        }
        int i = 0;
        int count = 0;
        // Counts zero bytes over the whole array; the buffer is empty only when every byte is
        // zero.
        for (i = 0; i < buf.length; i++)
        {
            if (buf[i] == 0)
            {
                count++;
            }
        }
        if (count == buf.length)
        {
            return true;
        }
        return false;
    }

    /**
     * 获取buf长度
     * 
     * @param buf
     * @return
     */
    public static int strlen(byte[] buf)
    {
        // Returns the index of the first zero byte, like C strlen, e.g. {0x41,0x42,0,0x43} gives
        // 2; null, zero-length or all-zero buffers give 0.
        if (isByteEmpty(buf))
        {
            return 0;
        }
        int i;
        for (i = 0; i < buf.length; i++)
        {
            if (buf[i] == 0)
            {
                return i;
            }
        }
        // No zero terminator, so the whole array counts as the string.
        return buf.length;
    }

    /**
     * 获取buf长度
     * 
     * @param buf
     * @return
     */
    public static int strlen(byte[] buf, int position)
    {
        // Measures from position by copying the tail with subBytes, so the result is relative to
        // position: {A,B,0} from position 1 gives 1.
        byte[] tmpbuf = subBytes(buf, position);
        if (isByteEmpty(tmpbuf))
        {
            return 0;
        }
        int i;
        for (i = 0; i < tmpbuf.length; i++)
        {
            if (tmpbuf[i] == 0)
            {
                return i;
            }
        }
        return tmpbuf.length;
    }
    
    /**
     * 字节截取
     * @param buf
     * @param begin
     * @param size
     * @return
     */
    public static byte[] subBytes(byte[] buf,int begin,int size)
    {
        // Copies buf[begin, begin+size) into a new array; a range past the end throws
        // ArrayIndexOutOfBoundsException and a negative size throws NegativeArraySizeException.
        byte[] tempbuf = new byte[size];
        int i = begin;
        for (i = begin; i < begin+size; i++)
        {
           tempbuf[i-begin] = buf[i];
        }
        return tempbuf;
    }
    
    /**
     * 字节截取
     * @param buf
     * @param begin
     * @return
     */
    public static byte[] subBytes(byte[] buf,int begin)
    {
        // Takes everything from begin to the end; begin equal to the length yields a zero-length
        // array.
        return subBytes(buf, begin,buf.length - begin);
    }
    
    /**
     * 字节截取并转换成字符串
     * @param buf
     * @param begin
     * @param size
     * @return
     */
    public static String subBytesToString(byte[] buf,int begin,int size)
    {
        // Same copy as subBytes, but decodes it with the platform default charset rather than the
        // GBK encoding field.
        byte[] tempbuf = new byte[size];
        int i = begin;
        for (i = begin; i < begin+size; i++)
        {
           tempbuf[i-begin] = buf[i];
        }
        return new String(tempbuf);
    }

    /**
     * 字节截取并转换成字符串
     * @param buf
     * @param begin
     * @return
     */
    public static String subBytesToString(byte[] buf,int begin)
    {
        // Decodes from begin to the end of the array.
        return subBytesToString(buf, begin,buf.length - begin);
    }

    /**
     * 字符串比较
     * @param buf1
     * @param buf2
     * @return
     */
    public static int strcmp(byte[] buf1, byte[] buf2)
    {
        // Nulls are ordered as in memcmp: two nulls are equal and a null is less than a non-null
        // array.
        if (buf1 == null && buf2 == null)
        {
            return 0;
        }
        if (buf1 == null && buf2 != null)
        {
            return -1;
        }
        if (buf1 != null && buf2 == null)
        {
            return 1;
        }
        // Scans up to the longer of the two C-string lengths, so a terminator is compared as an
        // ordinary byte: "AB\0" against "ABC" meets 0 < 'C' at index 2 and returns -1.
        int len1 = strlen(buf1);
        int len2 = strlen(buf2);
        int i;
        int length = len1 > len2 ? len1 : len2;
        for (i = 0; i < length; i++)
        {
            try
            {
                // Bytes are compared signed here, so 0x80 (-128) sorts below 0x7F.
                if (buf1[i] > buf2[i])
                {
                    return 1;
                }
                if (buf1[i] < buf2[i])
                {
                    return -1;
                }
            }
            catch (Exception e)
            {
                // Reached when the shorter array runs out before the longer string's length; the
                // longer string then ranks higher.
                if (len1 > len2)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * 内存复制
     * @param dst
     * @param src
     * @param size
     */
    public static void memcpy(byte[] dst, byte[] src, int size)
    {
        // Copies from index 0 of both arrays; throws if size exceeds either array.
        System.arraycopy(src, 0, dst, 0, size);
    }

    /**
     * 内存复制
     * @param dst
     * @param src
     */
    public static void memcpy(byte[] dst, byte[] src)
    {
        // The whole of src is copied, so dst must be at least as long.
        memcpy(dst, src, src.length);
    }

    /**
     * 内存复制
     * @param dst
     * @param src
     */
    public static void memcpy(byte[] dst, String src)
    {
        // Encodes with the GBK encoding field and copies every encoded byte; no zero terminator is
        // written after them.
        byte[] tempbuf = StringToBytes(src);
        System.arraycopy(tempbuf, 0, dst, 0, tempbuf.length);
    }

    /**
     * 内存复制
     * @param dst
     * @param src
     * @param size
     */
    public static void memcpy(byte[] dst, String src, int size)
    {
        byte[] tempbuf = StringToBytes(src);
        // Copies only the first size bytes of the GBK encoding, which may split a two-byte
        // character.
        System.arraycopy(tempbuf, 0, dst, 0, size);
    }

    /**
     * 内存复制
     * @param dst
     * @param dst_position
     * @param src
     * @param src_position
     * @param size
     */
    public static void memcpy(byte[] dst, int dst_position, byte[] src, int src_position, int size)
    {
        System.arraycopy(src, src_position, dst, dst_position, size);
    }

    /**
     * 内存复制
     * @param dst
     * @param dst_position
     * @param src
     * @param src_position
     * @param size
     */
    public static void memcpy(byte[] dst, int dst_position, String src, int src_position, int size)
    {
        // Encodes with the platform default charset, unlike the two String overloads above that
        // use GBK.
        byte[] tempbuf = src.getBytes();
        System.arraycopy(tempbuf, src_position, dst, dst_position, size);
    }

    /**
     * 内存填充
     * @param buf 需要被填充的字节串
     * @param begin 填充开始位置
     * @param val 填充值
     * @param len 填充长度
     */
    public static void memset(byte[] buf, int begin, char val, int len)
    {
        // Writes the low 8 bits of val into buf[begin, begin+len); a char such as ' ' becomes the
        // byte 0x20.
        for (int i = begin; i < len + begin; i++)
        {
            buf[i] = (byte) val;
        }
    }

    /**
     * 内存填充
     * @param buf 需要被填充的字节串
     * @param begin 填充开始位置
     * @param val 填充值
     * @param len 填充长度
     */
    public static void memset(byte[] buf, int begin, int val, int len)
    {
        // Same as the char form; an int above 255 keeps only its low byte, so 0x141 writes 0x41.
        for (int i = begin; i < len + begin; i++)
        {
            buf[i] = (byte) val;
        }
    }

    /**
     * 内存填充
     * @param buf
     * @param val
     * @param len
     */
    public static void memset(byte[] buf, char val, int len)
    {
        // Fills from index 0; len must not exceed buf.length.
        for (int i = 0; i < len; i++)
        {
            buf[i] = (byte) val;
        }
    }

    /**
     * 内存填充
     * @param buf
     * @param val
     * @param len
     */
    public static void memset(byte[] buf, int val, int len)
    {
        for (int i = 0; i < len; i++)
        {
            buf[i] = (byte) val;
        }
    }

    /**
     * 字符串复制
     * @param dst 目标Buf
     * @param src 源Buf
     * @param len 复制的大小
     */
    public static void strcpy(byte[] dst, byte[] src, int len)
    {
        // A plain copy of len bytes from index 0, identical in effect to memcpy.
        System.arraycopy(src, 0, dst, 0, len);
    }

    /**
     * 字符串复制
     * @param dst 目标Buf
     * @param src 源Buf
     */
    public static void strcpy(byte[] dst, byte[] src)
    {
        // Copies src up to but not including its first zero byte; no terminator is added, so dst
        // bytes beyond the copy keep their old values.
        memcpy(dst, src, strlen(src));
    }

    /**
     * 字符串复制
     * @param dst 目标Buf
     * @param src 源字符串
     * @param len 复制的大小
     */
    public static void strcpy(byte[] dst, String src, int len)
    {
        // Copies len bytes of the GBK encoding of src.
        System.arraycopy(StringToBytes(src), 0, dst, 0, len);
    }

    /**
     * 字符串复制
     * @param dst 目标Buf
     * @param src 源字符串
     */
    public static void strcpy(byte[] dst, String src)
    {
        // Copies the full GBK encoding of src with no trailing zero.
        byte[] tempbuf = StringToBytes(src);
        System.arraycopy(tempbuf, 0, dst, 0, tempbuf.length);
    }

    /**
     * 字符串复制
     * @param dst 目标Buf
     * @param dst_position 目标Buf复制起始位置
     * @param src 源Buf
     * @param src_position 源Buf复制起始位置
     * @param size
     */
    public static void strcpy(byte[] dst, int dst_position, byte[] src, int src_position, int size)
    {
        // Same as the positioned memcpy; overlapping ranges in one array are handled by
        // System.arraycopy.
        System.arraycopy(src, src_position, dst, dst_position, size);
    }

    /**
     * 字符串复制
     * @param dst 目标Buf
     * @param dst_position 目标Buf复制起始位置
     * @param src 源Buf
     * @param src_position 源Buf复制起始位置
     * @param size 复制大小
     */
    public static void strcpy(byte[] dst, int dst_position, String src, int src_position, int size)
    {
        // Encodes with the platform default charset, not GBK.
        byte[] tempbuf = src.getBytes();
        System.arraycopy(tempbuf, src_position, dst, dst_position, size);
    }

    /**
     * 字符串追加
     * @param dst 目标Buf
     * @param src 源Buf
     */
    public static void strcat(byte[] dst, byte[] src)
    {
        // Appends src's bytes up to its zero terminator at dst's first zero byte; nothing is
        // written after them, so a later strlen on dst stops correctly only if the bytes past the
        // append are already zero.
        System.arraycopy(src, 0, dst, strlen(dst), strlen(src));
    }

    /**
     * 字符串追加
     * @param dst 目标Buf
     * @param src 源字符串S
     */
    public static void strcat(byte[] dst, String src)
    {
        // Appends the whole GBK encoding of src at dst's terminator; the string is encoded twice,
        // once for the data and once for the length.
        int position = strlen(dst);
        System.arraycopy(StringToBytes(src), 0, dst, position, StringToBytes(src).length);
    }

    /**
     * Returns a copy of src starting at the first byte equal to ssrc, or null when none matches;
     * the byte is sign-extended before comparison, so only chars 0-127 can ever match.
     */
    public static byte[] strchr(byte[] src, char ssrc)
    {
        int i = 0;
        for (i = 0; i < src.length; i++)
        {
            if (src[i] == ssrc)
            {
                return subBytes(src, i);
            }
        }
        return null;
    }

    /**
     * Like strchr, but also writes the match index as four little-endian bytes into outlen, which
     * therefore needs room for at least 4 bytes.
     */
    public static byte[] strchr(byte[] src, char ssrc, byte[] outlen)
    {
        int i = 0;
        for (i = 0; i < src.length; i++)
        {
            if (src[i] == ssrc)
            {
                memcpy(outlen, I_TmsUtils.intToBytes(i));
                return subBytes(src, i);
            }
        }
        return null;
    }

    /**
     * Tokenizes like C strtok: a non-null src starts a new scan and discards any scan in progress,
     * while null continues from TOKBUF; every byte of str is a delimiter.
     */
    public static byte[] strtok(byte[] src, String str)
    {
        if (src != null)
        {
            TOKBUF = src;
        }
        // Null with nothing pending signals the end of the tokens.
        if (src == null && TOKBUF == null)
        {
            return null;
        }
        int i = 0, j;
        int isok = 0;
        byte[] outbuf = null;
        // Scans for the first delimiter byte; the caller's array is never modified because each
        // step replaces TOKBUF with a fresh copy from subBytes.
        for (i = 0; i < TOKBUF.length; i++)
        {
            for (j = 0; j < str.length(); j++)
            {
                if (TOKBUF[i] == str.charAt(j))
                {
                    // A delimiter at index 0 is cut off as a one-byte piece so the check below can
                    // recognise and drop it.
                    if (i == 0)
                    {
                        isok = 1;
                    }
                    else
                    {
                        isok = i;
                    }
                    // For a delimiter at i > 0 the token is TOKBUF[0, i) and the delimiter stays
                    // at the head of TOKBUF for the next call, where it is dropped.
                    outbuf = subBytes(TOKBUF, 0, isok);
                    byte[] tmp = subBytes(TOKBUF, isok + 0);
                    TOKBUF = tmp;
                    for (int k = 0; k < str.length(); k++)
                    {
                        // If the piece cut off is a delimiter, i is stepped back so the outer loop
                        // rescans from index 0 of the shortened TOKBUF; this strips a run of
                        // leading delimiters one at a time.
                        if (outbuf[0] == str.charAt(k))
                        {
                            i--;
                            isok = 0;
                            break;
                        }
                    }
                    break;
                }
            }
            if (isok != 0)
            {
                break;
            }
        }
        // No delimiter is left, so the rest is returned as the last token and TOKBUF is cleared.
        // Trace "AB,CD" with ",": first call gives "AB", a null call gives "CD", and a further
        // null call gives null.
        if (isok == 0)
        {
            byte[] tmp = TOKBUF;
            TOKBUF = null;
            return tmp;
        }
        return outbuf;
    }

    /**
     * Like C strncpy: copies the first size bytes of src, stopping at src's first zero or its end,
     * and zero-fills the rest of those size bytes; returns null without writing if size exceeds
     * dest.length.
     */
    public static byte[] strncpy(byte[] dest, byte[] src, int size)
    {
        int len = src.length;
        int i;
        boolean temp = false;
        if (size > dest.length)
        {
            return null;
        }
        else
        {
            for (i = 0; i < size; i++)
            {
                // temp latches once a zero or the end of src is reached, so later src bytes are
                // not copied: src {A,0,B} with size 4 gives {A,0,0,0}.
                if (temp || i >= len || (src[i] == 0))
                {
                    dest[i] = 0;
                    temp = true;
                }
                else
                {
                    dest[i] = src[i];
                }
            }
        }
        return dest;
    }
    

    /**
     * byte数组转short
     * @param b
     * @return
     */
    public static short bytesToShort(byte[] b)
    {

        if (b != null && b.length == 2)
        {
            // Little-endian: b[0] is the low byte, so {0x34,0x12} gives 0x1234; null or any length
            // other than 2 gives 0, which cannot be told apart from a real zero.
            return (short) (b[0] & 0xff | (b[1] & 0xff) << 8);
        }
        else
        {
            return 0;
        }
    }

    /**
     * byte数组转Int
     * @param b
     * @return
     */
    public static int bytesToInt(byte[] b)
    {

        if (b != null && b.length == 4)
        {
            // Little-endian, the inverse of intToBytes: {0x78,0x56,0x34,0x12} gives 0x12345678;
            // any length other than 4 gives 0.
            return (b[0] & 0xff | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24);
        }
        else
        {
            return 0;
        }
    }

    /**
     * Byte转Int
     * @param array
     * @return
     */
    public static int bytesToIntValue(byte array[])
    {
        // Treats the bytes as decimal text decoded with GBK; non-digit content makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(BytesToString(array));
    }

    /**
     * Byte转Long
     * @param b
     * @return
     */
    public static long bytesToLong(byte[] b)
    {

        if (b != null && b.length == 4)
        {
            // Reads only 4 bytes; the OR is computed as an int and then widened, so a set top bit
            // in b[3] gives a negative long.
            return (b[0] & 0xff | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24);
        }
        else
        {
            return 0;
        }
    }

    /**
     * Two uppercase hex digits per byte, e.g. {0x0A,0xFF} gives "0AFF".
     */
    public static String bytesToHexString(byte[] bArray)
    {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++)
        {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Single-digit values get a leading '0' so every byte takes exactly two characters.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /*
     * 构建ByteBuf 名称和构建byte[] 相当于c代码中的Memcpy(xxx,xxx,xxx)
     */
    public static byte[] buildByteArray(byte[] src, byte[] des)
    {
        // Copies the first min(src.length, des.length) bytes into des and returns des itself, not
        // a new array.
        int len = src.length;
        if (src.length > des.length)
            len = des.length;
        System.arraycopy(src, 0, des, 0, len);
        return des;
    }

    /**
     * Same output as bytesToHexString, built by string concatenation.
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

    /**
     * Formats one byte as two uppercase hex digits, e.g. 0x05 gives "05".
     */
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
     * asc->bcd aligment : I_TmsUtils.ALIGN_RIGHT/I_TmsUtils.ALIGN_LEFT
     * @return byte[]
     */
    public static byte[] ascStringToBCD(String asc, String aligment)
    {
        // Odd-length input is padded to full bytes: a leading '0' for right alignment, otherwise a
        // trailing '0'. "123" gives {0x01,0x23} right-aligned and {0x12,0x30} left-aligned.
        if ((asc.length() % 2) == 1)
        {
            if (ALIGN_RIGHT.equalsIgnoreCase(aligment))
            {
                asc = "0" + asc;
            }
            else
            {
                asc = asc + "0";
            }
        }

        int asc_len = asc.length();
        byte[] bcd = new byte[asc_len / 2];
        int j = 0;

        for (int i = 0; i < asc_len; i++)
        {
            if (i % 2 == 1)
            {

                // Each pair of characters is parsed as hex, so A-F are accepted; any other
                // character throws NumberFormatException.
                j = Integer.parseInt(asc.substring(i - 1, i + 1), 16);

                // Maps 128-255 onto the negative byte range, the same result as a plain (byte)
                // cast.
                if (j <= 127)
                {
                    bcd[i / 2] = (byte) j;
                }
                else
                {
                    bcd[i / 2] = (byte) (j - 256);
                }

            }
        }
        return bcd;
    }

    /**
     * bcd->asc
     * @return String
     */
    public static String bcdToASCString(byte[] bcd)
    {
        // Each nibble becomes one character: 0-9 add 0x30 to give '0'-'9', and 10-15 add 0x37 to
        // give 'A'-'F'; 0x9C gives "9C".
        byte[] ascii = new byte[bcd.length * 2];
        for (int i = 0; i < bcd.length; i++)
        {
            byte tmp = (byte) (((bcd[i] & 0xf0) >> 4) & 0xf);
            if (tmp > 9)
            {
                ascii[i * 2] = (byte) (tmp + 0x37);
            }
            else
            {
                ascii[i * 2] = (byte) (tmp + 0x30);
            }
            tmp = (byte) (bcd[i] & 0xf);
            if (tmp > 9)
            {
                ascii[i * 2 + 1] = (byte) (tmp + 0x37);
            }
            else
            {
                ascii[i * 2 + 1] = (byte) (tmp + 0x30);
            }
        }
        return new String(ascii);
    }

    /**
     * 截取字符串
     * @param arr
     * @param offset
     * @param length
     * @return
     */
    public static String bcdToASCString(byte[] arr, int offset, int length)
    {
        // A negative offset is clamped to 0 and length to the bytes remaining; an offset past the
        // end makes length negative, so the loop does not run and "" is returned.
        if (offset < 0)
        {
            offset = 0;
        }
        if (length > arr.length - offset)
        {
            length = arr.length - offset;
        }
        String tmp = "";
        for (int i = offset; i < offset + length; i++)
        {
            tmp = tmp + hexDump(arr[i]);
        }
        return tmp;
    }

    /**
     * 按对齐方式截取实际长度
     * @param str
     * @param offset
     * @param length
     * @param actualLength
     * @param aligment
     * @return
     */
    public static String bcdToASCString(byte[] str, int offset, int length, int actualLength, String aligment)
    {
        String tmp = bcdToASCString(str, offset, length);

        // Keeps the last actualLength digits for right alignment, otherwise the first ones:
        // {0x01,0x23} with actualLength 3 gives "123" right and "012" left; substring throws if
        // actualLength exceeds the digit count.
        return ALIGN_RIGHT.equalsIgnoreCase(aligment) ? tmp.substring(tmp.length() - actualLength) : tmp.substring(0, actualLength);
    }

    public static String bcdToASCString(byte[] str, int actualLength, String aligment)
    {
        String tmp = bcdToASCString(str);

        // The full digit string is returned when it is no longer than actualLength.
        if (tmp.length() <= actualLength)
        {
            return tmp;
        }

        return ALIGN_RIGHT.equalsIgnoreCase(aligment) ? tmp.substring(tmp.length() - actualLength) : tmp.substring(0, actualLength);
    }

    public static byte[] binaryStringToBytes(String binary)
    {
        // Every 8 characters of '0' and '1' become one byte: "1000000100000001" gives {0x81,0x01}.
        // The length must be a multiple of 8, or the last substring throws.
        byte[] b = new byte[binary.length() / 8];
        for (int i = 0; i < binary.length(); i = i + 8)
        {
            int n = Integer.parseInt(binary.substring(i, i + 8), 2);
            // byteValue keeps the low 8 bits, so 129 becomes (byte) 0x81.
            b[i / 8] = new Integer(n).byteValue();
        }
        return b;
    }

    /**
     * Convert bytes to String, use the given CharSet.
     *
     * @param bytes
     * @return
     */
    public static String bytesToString(byte[] bytes, String charset)
    {
        // A null array gives null; a decoding failure gives "" through the overloads below.
        if (bytes == null)
        {
            return null;
        }

        return bytesToString(bytes, 0, bytes.length, charset);
    }

    /**
     * Convert bytes to String, use default CharSet.
     *
     * @param bytes
     * @param offset
     * @param length
     * @return
     */
    public static String bytesToString(byte[] bytes, int offset, int length)
    {
        // Uses the platform default charset and lets any exception propagate.
        return new String(bytes, offset, length);
    }

    /**
     * Convert bytes to String.
     *
     * @param bytes
     * @param offset
     * @param length
     * @param charsetName
     * @return String
     */
    public static String bytesToString(byte[] bytes, int offset, int length, String charsetName)
    {
        return bytesToString(bytes, offset, length, charsetName, "");
    }

    /**
     * Convert bytes to String.
     *
     * @param bytes
     * @param offset
     * @param length
     * @param charsetName
     * @param defaultReturn
     * @return
     */
    public static String bytesToString(byte[] bytes, int offset, int length, String charsetName, String defaultReturn)
    {
        // Any exception, such as an unknown charset name or an offset and length outside the
        // array, returns defaultReturn instead.
        String returnValue;
        try
        {
            returnValue = new String(bytes, offset, length, charsetName);
        }
        catch (Exception ex)
        {
            returnValue = defaultReturn;
        }

        return returnValue;
    }

    /**
     * Convert bytes to String, stopping at the first 0 or after length bytes.
     *
     * @param bytes
     * @param offset
     * @param length
     */
    public static String bytesToStringTerminalByZero(byte[] bytes, int offset, int length)
    {
        String returnValue = null;

        // bytes[offset] is read before length is checked, so offset must be a valid index even
        // when length is 0.
        if (bytes[offset] == 0)
        {
            // If the first char is 0, just return "".
            returnValue = "";
        }
        else
        {
            // valueLength stays at length when no zero byte is found within the range; the text is
            // decoded with the platform default charset.
            int maxIndex = offset + length;
            int valueLength = length;
            for (int i = offset; i < maxIndex; i++)
            {
                if (bytes[i] == 0)
                {
                    // If the current char is 0, break.
                    valueLength = i - offset;
                    break;
                }
            }

            returnValue = new String(bytes, offset, valueLength);
        }

        return returnValue;
    }

    public static String getFirstLine(String str)
    {
        String returnValue = "";
        if (str == null || str.length() == 0)
        {
            returnValue = "";
        }
        else
        {
            // The check is index > 0, so a string that starts with "\n" takes the else branch and
            // is returned whole. A "\r" before the "\n" stays in the result.
            int index = str.indexOf("\n");
            if (index > 0)
            {
                returnValue = str.substring(0, index);
            }
            else
            {
                returnValue = str;
            }
        }

        return returnValue;
    }

    public static String trimToEmpty(String str)
    {
        // null and "" both give "", otherwise whitespace is trimmed from both ends.
        String returnValue = "";
        if (str == null || str.length() == 0)
        {
            returnValue = "";
        }
        else
        {
            returnValue = str.trim();
        }

        return returnValue;
    }

    public static String getFirstLine(String str, int maxLength)
    {
        String returnValue = "";

        if (str == null || str.length() == 0 || maxLength <= 0)
        {
            returnValue = "";
        }
        else
        {
            // Get index of the line break.
            int index = str.indexOf("\n");
            // With no line break, the whole string counts as the first line.
            if (index < 0)
            {
                index = str.length();
            }

            // Get the real maxLength.
            if (maxLength >= index)
            {
                maxLength = index;
            }

            returnValue = str.substring(0, maxLength);
        }

        return returnValue;
    }

    /**
     * Check if the given path contains a separator. Slash or a back slash.
     * @param path
     * @return
     */
    public static boolean containsSeparator(String path)
    {
        // True if the path has either '\\' or '/' anywhere; path must not be null.
        return (path.indexOf('\\') >= 0) || (path.indexOf('/') >= 0);
    }

    /**
     * Get canonical path.
     * @param str
     * @return
     */
    public static String getCanonicalPath(String str)
    {
        // Only replaces backslashes with forward slashes; the file system is not consulted and "."
        // or ".." parts are left as they are.
        return str.replace('\\', '/');
    }

    /**
     * Dump binary code of a byte to hex string form.
     *
     * @param b
     * @return
     */
    public static String hexDump(byte b)
    {
        // Splits the unsigned byte into high and low nibbles: 0xA7 is 167, i1 = 10, and i2 = 167 -
        // 160 = 7, giving "A7".
        int bi = b & 0xFF;
        int i1 = (bi >> 4);
        int i2 = (bi - (i1 << 4));
        char c1 = Character.toUpperCase(Character.forDigit(i1, 16));
        char c2 = Character.toUpperCase(Character.forDigit(i2, 16));
        char[] charAry = new char[]
        { c1, c2 };

        return new String(charAry);
    }

    /**
     * Dump binary code from a byte array to hex string form.
     *
     * @param bytes
     * @return String
     */
    public static String hexDump(byte[] bytes)
    {
        // Concatenates the two-character form of each byte, so the result is twice the array
        // length.
        String returnValue = "";

        for (int i = 0; i < bytes.length; i++)
        {
            returnValue += hexDump(bytes[i]);
        }

        return returnValue.toString();
    }

    /**
     * Dump the given byte array to hex string form.
     *
     * @param bytes byte array to convert to string.
     * @param offset the begin position to convert.
     * @param length the number of bytes to convert.
     * @return valie of hex string.
     */
    public static String hexDump(byte[] bytes, int offset, int length)
    {
        // The clamping matches bcdToASCString(byte[], int, int), which yields the same text for
        // the same range.
        if (offset < 0)
        {
            offset = 0;
        }
        if (length > bytes.length - offset)
        {
            length = bytes.length - offset;
        }

        String tmp = "";
        for (int i = offset; i < offset + length; i++)
        {
            tmp = tmp + hexDump(bytes[i]);
        }

        return tmp.toString();
    }

    /**
     * Trim the given String.
     *
     * @param value The given String object.
     * @return The trim String.
     */
    public static String trim(String value)
    {
        // null gives "", anything else the usual whitespace trim.
        String returnValue = "";

        if (value != null)
        {
            returnValue = value.trim();
        }

        return returnValue;
    }

    /**
     * Trim the given String.
     *
     * @param str
     * @param delimiter The trim character.
     * @return The trim String.
     */
    public static String trim(String str, char delimiter)
    {
        String result = "";

        if (str == null)
        {
            return result;
        }

        int begin = 0;
        int end = str.length();

        // Strips delimiter from both ends: "00120" with '0' gives "12"; a string made only of the
        // delimiter gives "".
        while (begin < str.length() && str.charAt(begin) == delimiter)
        {
            begin++;
        }
        while (end > 0 && str.charAt(end - 1) == delimiter)
        {
            end--;
        }
        if (begin < end)
        {
            result = str.substring(begin, end);
        }

        return result;
    }

    /**
     * Trim the left of the given string.
     *
     * @param str
     * @param delimiter
     * @return result
     */
    public static String trimLeft(String str, char delimiter)
    {
        String result = "";

        if (str == null)
        {
            return result;
        }

        int begin = 0;
        int end = str.length();

        // Strips only leading delimiters: "00120" with '0' gives "120".
        while (begin < end && str.charAt(begin) == delimiter)
        {
            begin++;
        }

        if (begin < end)
        {
            result = str.substring(begin, end);
        }

        return result;
    }

    /**
     * Trim the right of the given string.
     *
     * @param str
     * @param delimiter
     * @return result
     */
    public static String trimRight(String str, char delimiter)
    {
        String result = "";

        if (str == null)
        {
            return result;
        }

        int end = str.length();

        // Strips only trailing delimiters: "00120" with '0' gives "0012".
        while (end > 0 && str.charAt(end - 1) == delimiter)
        {
            end--;
        }

        if (end > 0)
        {
            result = str.substring(0, end);
        }

        return result;
    }

    /**
     * Calculate a byte array to a Mac string. The calculation is: mac[0] =
     * buffer[0] ^ buffer[8] ^ buffer[16]; mac[1] = buffer[1] ^ buffer[9]
     * ^ buffer[17]; ... mac[7] = buffer[7] ^ buffer[15] ^ buffer[23];
     *
     * @param buffer
     * @param startPosition
     * @param length
     * @return the mac string.
     */
    public static String mac(byte[] buffer, int startPosition, int length)
    {
        // XOR-folds the bytes into 8 columns and returns them as 16 uppercase hex characters.
        byte[] mac = new byte[8];
        int lengthOfMac;

        lengthOfMac = mac.length;
        // i runs from startPosition up to but not including length, so length acts as an end
        // index, and each byte lands in column i % 8 of its absolute index, not its offset from
        // startPosition.
        for (int i = startPosition; i < length; i++)
        {
            mac[i % lengthOfMac] = (byte) (mac[i % lengthOfMac] ^ buffer[i]);
        }

        return hexDump(mac).toUpperCase();
    }

    /**
     * Convert a byte[] of bcd format to int value.
     *
     * @param bytes The given byte array.
     * @return the int value.
     */
    public static int bcdToINT(byte[] bytes)
    {
        // BCD digits are read as decimal: {0x01,0x23} gives "0123", which is 123; a nibble of A-F,
        // or a value beyond int range, makes parseInt throw.
        return Integer.parseInt(bcdToASCString(bytes));
    }

    /**
     * 将字符转换成byte
     * @param c
     * @return
     */
    private static byte toByte(char c)
    {
        // Returns the character's position in the list, so digits and uppercase A-F map to 0-15,
        // lowercase a-f to 16-21, and any other character to -1.
        byte b = (byte) "0123456789ABCDEFabcdef".indexOf(c);
        return b;
    }

    /**
     * 将两个十六进制字符合并成一个byte
     * @param src0Byte
     * @param src1Byte
     * @return
     */
    private static byte uniteBytes(byte src0Byte, byte src1Byte)
    {
        // Each ASCII byte is read as one hex digit through Byte.decode("0x" + c), then the first
        // is shifted into the high nibble: '3','F' gives 0x3F; a non-hex character throws
        // NumberFormatException.
        byte b = Byte.decode("0x" + new String(new byte[]
        { src0Byte })).byteValue();
        b = (byte) (b << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]
        { src1Byte })).byteValue();
        byte ret = (byte) (b | b1);
        return ret;
    }

    /**
     * 转换成byte
     * @param src
     * @return
     */
    public static byte[] hexStringToByte(String src)
    {
        // Hex text becomes bytes pairwise, so "3F0A" gives {0x3F,0x0A}; a trailing odd character
        // is ignored. getBytes uses the platform default charset, so each character is taken as
        // one byte.
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < src.length() / 2; i++)
        {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    public static byte[] FillStr(String desc, char s, int n)
    {
        // Left-pads with s up to n characters and then encodes with GBK; longer input is not
        // truncated: ("42", '0', 5) gives "00042".
        if (n > desc.length())
        {
            int len = n - desc.length();
            for (int i = 0; i < len; i++)
            {
                desc = s + desc;
            }
        }
        return StringToBytes(desc);
    }

    /**
     * Pads the decimal form of desc; for a negative number the padding goes before the sign, so
     * (-5, '0', 3) gives "0-5".
     */
    public static byte[] FillStr(int desc, char s, int n)
    {
        String tmp = String.valueOf(desc);
        if (n > tmp.length())
        {
            int len = n - tmp.length();
            for (int i = 0; i < len; i++)
            {
                tmp = s + tmp;
            }
        }
        return StringToBytes(tmp);
    }

    public static String StringFToAmtConvert(String desc)
    {
        String tempString = "";
        // Reads an integer count of hundredths; the int round-trip drops leading zeros, and input
        // beyond int range throws NumberFormatException.
        int a = Integer.parseInt(desc);
        tempString = String.valueOf(a);
        // Pads to at least three digits so there is always one digit before the point: "5" becomes
        // "005" and then "0.05", and "00000123" becomes "1.23".
        if (tempString.length() < 3)
        {
            String padded = tempString;
            // The loop bound reads tempString, which stays fixed while padded grows, so the count
            // of zeros added does not change partway through.
            for (int i = 0; i < (3 - tempString.length()); i++)
            {
                padded = "0" + padded;
            }
            tempString = padded;
        }
        tempString = tempString.substring(0, tempString.length() - 2) + "." + tempString.substring(tempString.length() - 2, tempString.length());
        return tempString;
    }

    public static String BCDFToAmtConvert(byte[] pSrc)
    {
        String tempString = "";
        // Expands BCD to digits before the same formatting: {0x00,0x01,0x23} gives "000123", then
        // 123, then "1.23".
        String desc = bcdToASCString(pSrc);
        int a = Integer.parseInt(desc);
        tempString = String.valueOf(a);
        if (tempString.length() < 3)
        {
            String padded = tempString;
            for (int i = 0; i < (3 - tempString.length()); i++)
            {
                padded = "0" + padded;
            }
            tempString = padded;
        }
        tempString = tempString.substring(0, tempString.length() - 2) + "." + tempString.substring(tempString.length() - 2, tempString.length());
        return tempString;
    }

    /**
     * Byte到字符串
     * @param buf
     * @return
     */
    public static String BytesToString(byte[] buf)
    {
        try
        {
            // Decodes with the GBK encoding field; if the charset is not supported, prints the
            // stack trace and returns null.
            return new String(buf, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字符串到Byte
     * @param str
     * @return
     */
    public static byte[] StringToBytes(String str)
    {
        try
        {
            // Encodes with the GBK encoding field; returns null if that charset is unsupported,
            // which the String-taking copy methods above do not check for.
            return str.getBytes(encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] StringToBytes(String str, String outencoding)
    {
        try
        {
            // Encodes with the named charset; an unknown name prints a stack trace and gives null.
            return str.getBytes(outencoding);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Hex转换成字符串
     * @param HexString
     * @return
     */
    public static String toStringHex(String HexString)
    {
        // Parses each pair of hex digits into a byte, then decodes the bytes as UTF-8, e.g. "4142"
        // gives "AB".
        byte[] baKeyword = new byte[HexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++)
        {
            try
            {
                // A pair that fails to parse leaves 0 in that byte, and conversion goes on with
                // the next pair.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(HexString.substring(
                        i * 2, i * 2 + 2), 16));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // If decoding throws, HexString is not reassigned and the original hex text is
            // returned.
            HexString = new String(baKeyword, "utf-8");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return HexString;
    }

    // 返回当前毫秒计时值
    public static int TimerSet_Api()
    {
        // Keeps the low 32 bits of the millisecond clock, which wrap about every 49.7 days; the
        // value is meaningful only as the start token for TimerCheck_Api.
        return (int) System.currentTimeMillis();
    }

    // 判断自Timeid起是否已超过TimeSet毫秒
    public static int TimerCheck_Api(int Timeid, int TimeSet)
    {
        // The int subtraction wraps in the same way as the stored start, so elapsed time stays
        // correct across a clock wrap while it is under about 24.8 days: start 1000, now 1600 and
        // TimeSet 500 give 600 >= 500, so 1.
        int TimerOut = (int) System.currentTimeMillis();
        TimerOut = TimerOut - Timeid;
        // Clears the sign bit, so a negative TimeSet becomes a large positive limit rather than an
        // immediate timeout.
        TimeSet = TimeSet & 0x7FFFFFFF;
        if (TimerOut >= TimeSet)
        {
            return 1; // timerout
        }
        return 0; // no timerout
    }

    /**
     * @param variable 要修改的参数名称
     * @param value 要修改的参数值
     */
    public static boolean setValue(String fileName, String titleName, String variable, String value) throws IOException
    {
        // .ini文件的文件内容
        String data = "";
        // .ini文件
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        // Builds the new file in memory: lines before the match are trimmed, the matching key line
        // is rebuilt, and the rest is copied as read; every line ends with "\r\n".
        try
        {
            // 记录所要修改的参数值的类型是否就是输入的标题
            boolean isPresentTitle = false;
            // 是否找到要修改的参数
            boolean found = false;
            // .ini文件中一行的内容
            String str = "";
            while ((str = reader.readLine()) != null)
            {
                // 去掉左右的空格
                String temp = str.trim();
                // Only the text between the first and second ';' survives as the comment: "key=1
                // ;note" keeps ";note".
                String[] remarks = temp.split("[;]");
                String remarksStr = "";
                if (remarks.length > 1)
                {
                    remarksStr = ";" + remarks[1];
                }
                // 去掉注解，取标题和参数
                String noRemarks = temp.split(";")[0];
                // .ini文件中的标题的格式，即[...]
                String titlePattern = "\\[\\s*.*\\s*\\]";
                Pattern p = Pattern.compile(titlePattern);
                Matcher m = p.matcher(noRemarks);
                // 判断是否是标题
                if (m.matches())
                {
                    // 是否是要修改的标题
                    isPresentTitle = Pattern.compile("\\[\\s*" + Pattern.quote(titleName) + "\\s*\\]").matcher(noRemarks).matches();
                }
                // 是否是要修改的参数值
                if (isPresentTitle == true)
                {
                    // The key is the text before the first '='; names are compared ignoring case,
                    // but the key is written back with the spelling found in the file.
                    String[] tempStr = noRemarks.trim().split("=");
                    // 获取要修改的参数名称变量
                    String var = tempStr[0].trim();
                    // 判断是否要修改的参数名称正确
                    if (var.equalsIgnoreCase(variable))
                    {
                        // The rewritten line is "key = value" plus a space and any kept comment;
                        // original indentation is dropped. The first match ends the scan.
                        data += var + " = " + value + " " + remarksStr + "\r\n";
                        found = true;
                        break;
                    }
                }
                data += temp + "\r\n";
            }
            // 未找到参数时不修改文件
            if (!found)
            {
                // If the section or key is absent, the method returns false and the file is left
                // unchanged.
                return false;
            }
            // 将剩余的内容添加到data中去
            while ((str = reader.readLine()) != null)
            {
                // Lines after the match are copied without trimming, unlike those before it.
                data += str + "\r\n";
            }
            // The reader is closed before the same file is reopened for writing; the finally block
            // closes it again, which BufferedReader allows.
            reader.close();
            // append=false truncates the file before the whole buffer is written, using the
            // platform default charset.
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileName, false));
            writer.write(data);
            writer.flush();
            writer.close();
            return true;
        }
        finally
        {
            reader.close();
        }
    }

    /**
     * @param titleName .ini文件的标题
     * @param variableName 要获取参数的参数名称
     */
    public static String getValue(String filename, String titleName, String variableName, String defaultValue) throws IOException
    {
        // .ini文件
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        try
        {
            // 记录所要修改的参数值的类型是否就是输入的标题
            boolean isPresentTitle = false;
            // .ini文件中一行的内容
            String str = "";
            // Reads until the first matching key in the requested section; everything from the
            // first ';' on is dropped as a comment.
            while ((str = reader.readLine()) != null)
            {
                // 去掉注解，取标题和参数
                String noRemarks = str.trim().split("[;]")[0];
                // .ini文件中的标题的格式，即[...]
                String titlePattern = "\\[\\s*.*\\s*\\]";
                Pattern p = Pattern.compile(titlePattern);
                Matcher m = p.matcher(noRemarks);
                // 判断是否是标题
                if (m.matches())
                {
                    // 是否是要修改的标题
                    isPresentTitle = Pattern.compile("\\[\\s*" + Pattern.quote(titleName) + "\\s*\\]").matcher(noRemarks).matches();
                }
                // 是否是要修改的参数值
                if (isPresentTitle == true)
                {
                    // There are three cases: a bare key or "key=" gives "" (split drops trailing
                    // empty pieces), "key = v" gives "v", and a value containing '=' keeps
                    // everything after the first '=', so "url = a=b" gives "a=b".
                    String tempString = noRemarks.trim();
                    String[] tempStr = tempString.split("=");
                    // 若参数为空，则返回空
                    if (tempStr.length == 1)
                    {
                        // 获取要修改的参数名称变量
                        String var = tempStr[0].trim();
                        if (var.equalsIgnoreCase(variableName))
                        {
                            return "";
                        }
                    }
                    // 若参数正确，则返回参数值
                    else if (tempStr.length == 2)
                    {
                        // 获取要修改的参数名称变量
                        String var = tempStr[0].trim();
                        if (var.equalsIgnoreCase(variableName))
                        {
                            return tempStr[1].trim();
                        }
                    }
                    else if (tempStr.length > 2)
                    {
                        // 获取要修改的参数名称变量
                        String var = tempStr[0].trim();
                        if (var.equalsIgnoreCase(variableName))
                        {
                            int index = tempString.indexOf("=");
                            return tempString.substring(index + 1).trim();
                        }
                    }
                }
            }
        }
        finally
        {
            reader.close();
        }
        // Reached when the section or key is not found.
        return defaultValue;
    }

    /**
     * @param buf
     * @param strstring 原字符串
     * @param startstring
     * @param endstring
     */
    public static void memcpyHex(byte[] buf, String strstring, String startstring, String endstring, int Len)
    {
        // Applies the repeated replace first, then hex-decodes the result and copies at most Len
        // bytes into buf from index 0.
        strstring = replace(strstring, startstring, endstring);
        byte[] tmpBuf = hexStringToByte(strstring);
        System.arraycopy(tmpBuf, 0, buf, 0, tmpBuf.length < Len ? tmpBuf.length : Len); // 取两者较小的数
    }

    public static String replace(String strstring, String startstring, String endstring)
    {
        // Replaces the first occurrence and rescans from the start until none remain, so a
        // replacement can form a new match: "aab" with "ab" replaced by "b" becomes "ab" and then
        // "b". endstring must not contain startstring, or the loop never ends.
        int len = startstring.length();
        while (true)
        {
            String tmp = strstring;
            int i = tmp.indexOf(startstring);
            if (i < 0)
            {
                break;
            }
            i = strstring.indexOf("" + startstring);
            if (i == 0)
            {
                strstring = endstring + strstring.substring(i + len);
            }
            else
            {
                strstring = strstring.substring(0, i) + endstring + strstring.substring(i + len);
            }
        }
        return strstring;
    }

    public static String getEncoding()
    {
        return encoding;
    }

    public static String getNull()
    {
        return null;
    }

    public static byte[] intToBytes(int n)
    {
        // Little-endian, the inverse of bytesToInt: 0x12345678 gives {0x78,0x56,0x34,0x12}.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }

    public static boolean isdigit(byte inbyte)
    {
        // True only for the ASCII digits '0' (0x30) through '9' (0x39).
        if (inbyte >= 0x30 && inbyte <= 0x39)
            return true;
        else
            return false;
    }

    public static byte[] longToBytes(long n)
    {
        // Keeps only the low 32 bits as four little-endian bytes, the same layout bytesToLong
        // reads.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }

    public static void setEncoding(String encoding)
    {
    }

    public static byte[] shortToBytes(short n)
    {
        // Little-endian, the inverse of bytesToShort: 0x1234 gives {0x34,0x12}.
        byte[] b = new byte[2];
        b[1] = (byte) (n >> 8 & 0xff);
        b[0] = (byte) ((n >> 0 & 0xff));
        return b;
    }

}
