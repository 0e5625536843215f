/*
 * Converts a terminal parameter record to and from a flat byte array. The layout is one option
 * byte followed by five fixed-length arrays, copied in declaration order. toBean, toBytes and
 * size() walk the same sequence of widths, so they must change together.
 */
package com.melmerio.vm20sdk.struct;

public class PURE_TERM_PARAM { 
    /** POS 附加终端性能 */
    public byte ContactlessPOSImplementationOptions;
    /** 终端性能 Length = 3*/
    public byte[] TerminalCapabilities = new byte[3];
    /** 终端支持的 AID 列表 */
    public byte[] TerminalAIDValueSupported = new byte[17];
    /** 终端交易属性 */
    public byte[] TerminalTransactionData = new byte[251];
    /** 记忆槽读取模板 */
    public byte[] MemorySlotReadTemplate = new byte[84];
    /** 记忆槽更新模板 */
    public byte[] MemorySlotUpdateTemplate = new byte[804];

    /**
     * Needs at least 1160 bytes of input. The arrays are filled in place, so existing references
     * to them stay valid. The last copy reads bytes 356–1159 into MemorySlotUpdateTemplate.
     */
    public void toBean(byte[] data){
        int len = 0;
        ContactlessPOSImplementationOptions = data[len];
        len = len + 1;
        System.arraycopy(data, len, TerminalCapabilities, 0,TerminalCapabilities.length);
        len = len + TerminalCapabilities.length;
        System.arraycopy(data, len, TerminalAIDValueSupported, 0,TerminalAIDValueSupported.length);
        len = len + TerminalAIDValueSupported.length;
        System.arraycopy(data, len, TerminalTransactionData, 0,TerminalTransactionData.length);
        len = len + TerminalTransactionData.length;
        System.arraycopy(data, len, MemorySlotReadTemplate, 0,MemorySlotReadTemplate.length);
        len = len + MemorySlotReadTemplate.length;
        System.arraycopy(data, len, MemorySlotUpdateTemplate, 0,MemorySlotUpdateTemplate.length);
    }

    /**
     * Produces exactly size() bytes. The option byte goes at offset 0, and each array follows the
     * previous one with no gaps: TerminalCapabilities at 1, TerminalAIDValueSupported at 4,
     * TerminalTransactionData at 21, MemorySlotReadTemplate at 272.
     */
    public byte[] toBytes(){
        byte[] data = new byte[size()];
        int len = 0;
        data[len] = ContactlessPOSImplementationOptions;
        len = len + 1;
        System.arraycopy(TerminalCapabilities, 0, data, len,TerminalCapabilities.length);
        len = len + TerminalCapabilities.length;
        System.arraycopy(TerminalAIDValueSupported, 0, data, len, TerminalAIDValueSupported.length);
        len = len + TerminalAIDValueSupported.length;
        System.arraycopy(TerminalTransactionData, 0, data, len, TerminalTransactionData.length);
        len = len + TerminalTransactionData.length;
        System.arraycopy(MemorySlotReadTemplate, 0, data, len, MemorySlotReadTemplate.length);
        len = len + MemorySlotReadTemplate.length;
        System.arraycopy(MemorySlotUpdateTemplate, 0, data, len, MemorySlotUpdateTemplate.length);
        return data;
    }

    /**
     * 1 + 3 + 17 + 251 + 84 + 804 = 1160, already divisible by 4, so the round-up adds nothing.
     * Resizing any array can make it add up to 3 zero bytes at the end.
     */
    public int size(){
        int len = 1 + TerminalCapabilities.length + TerminalAIDValueSupported.length + TerminalTransactionData.length + MemorySlotReadTemplate.length + MemorySlotUpdateTemplate.length;
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            len += len4;
        }
        return len;
    }
}
