/*
 * Frames a command for transport as one start byte, a 2-byte length field, one command byte and a
 * data block, packed in that order and padded with zeros to a multiple of 4. The constructor sizes
 * data at 2048 bytes, giving 1+2+1+2048 = 2052. toBean instead sizes data from the received
 * buffer, so size() and toBytes afterwards follow the incoming frame. The length bytes are copied
 * as-is and never checked against data.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSFrame 
{
	public byte stx;
	public byte[] length;
	public byte cmd;
	public byte[] data;
	
	public I_TMSFrame()
	{
		stx = 0x00;
		length = new byte[2];
		cmd = 0x00;
		data = new byte[2048];
	}
	
	public byte[] toBytes()
	{
		byte[] result = new byte[this.size()];
		System.arraycopy(new byte[]{stx}, 0, result, 0, 1);
		byte[] length = this.length;
		byte[] temp_length = new byte[length.length];
	    System.arraycopy(length, 0, result, 1, length.length);
	    int temp_length_Length = 1 + length.length;
	    System.arraycopy(new byte[]{cmd}, 0, result, temp_length_Length, 1);
	    temp_length_Length += 1;
	    
		byte[] data = this.data;
		byte[] temp_data = new byte[data.length];
		System.arraycopy(data, 0, result, temp_length_Length, data.length);
		temp_length_Length += data.length;
		if (temp_length_Length%4 != 0)
		{
			byte[] bt_tmp = new byte[4-(temp_length_Length%4)];
			System.arraycopy(bt_tmp, 0, result, temp_length_Length, bt_tmp.length);
		}		
		return result;
	}
	
	public int size()
	{
		int i =1+length.length+1+data.length;
		if (i % 4 !=0 )
		{
			i +=(4-(i%4));
		}
		return i;
	}
	
	public void toBean(byte[] bt)
	{
		byte[] DATA_Temp_STX = new byte[1];		
		System.arraycopy(bt, 0, DATA_Temp_STX, 0, 1);
		this.stx = DATA_Temp_STX[0];
		
		byte[] length = new byte[this.length.length];
		System.arraycopy(bt, 1, length, 0, length.length);
		this.length = length;
		int temp_length_Length = 1 + length.length;
				
		byte[] DATA_Temp_CMD = new byte[1];
		System.arraycopy(bt, temp_length_Length, DATA_Temp_CMD, 0, 1);
		this.cmd = DATA_Temp_CMD[0];
		temp_length_Length+=1;
		
		// Data takes every byte after the 4-byte header, and bt must hold at least those 4 bytes
		// or a copy throws. For example, a 10-byte input gives 6 data bytes, after which size() is
		// 10 rounded up to 12 and toBytes adds two zero bytes.
		byte[] data = new byte[bt.length-4];
		System.arraycopy(bt, temp_length_Length, data, 0, bt.length-4);
		this.data = data;		
	}
	
	public byte getCmd() {
		return cmd;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getLength() {
		return length;
	}

	public byte getStx() {
		return stx;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setLength(byte[] length) {
		this.length = length;
	}

	public void setStx(byte stx) {
		this.stx = stx;
	}
}
