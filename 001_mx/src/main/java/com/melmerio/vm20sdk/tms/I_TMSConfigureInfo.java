/*
 * Converts a configuration entry to and from bytes: a 1-byte ID, a 31-byte name, a 16-byte version
 * and two 4-byte address fields, packed back to back at offsets 0, 1, 32, 48 and 52. toBytes and
 * toBean both take field widths from the current array lengths, so arrays replaced through the
 * setters change the layout. size() adds zero padding to reach a multiple of 4. The version and
 * address bytes are copied raw, and what they mean is left to the caller.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSConfigureInfo {
	public byte ID;
	public byte[] Name = new byte[31];
	public byte[] Version = new byte[16];
	public byte[] StartAddr = new byte[4];
	public byte[] EndAddr = new byte[4];

	public byte[] toBytes() {
		byte[] result = new byte[this.size()];
		System.arraycopy(new byte[] { ID }, 0, result, 0, 1);
		byte[] Name = this.Name;
		byte[] temp_Name = new byte[Name.length];
		System.arraycopy(Name, 0, result, 1, Name.length);
		int temp_Name_Length = 1 + Name.length;

		byte[] Version = this.Version;
		byte[] temp_Version = new byte[Version.length];
		System.arraycopy(Version, 0, result, temp_Name_Length, Version.length);
		temp_Name_Length += (temp_Version.length);

		byte[] StartAddr = this.StartAddr;
		byte[] temp_StartAddr = new byte[StartAddr.length];
		System.arraycopy(StartAddr, 0, result, temp_Name_Length, StartAddr.length);
		temp_Name_Length += (temp_StartAddr.length);

		byte[] EndAddr = this.EndAddr;
		byte[] temp_EndAddr = new byte[EndAddr.length];
		System.arraycopy(EndAddr, 0, result, temp_Name_Length, EndAddr.length);
		temp_Name_Length += (temp_EndAddr.length);

		// Any padding bytes stay zero, since the new result array starts zeroed.
		if (temp_Name_Length % 4 != 0) {
			byte[] bt_tmp = new byte[4 - (temp_Name_Length % 4)];
			System.arraycopy(bt_tmp, 0, result, temp_Name_Length, bt_tmp.length);
		}
		return result;
	}

	/**
	 * Sums the field lengths and rounds up to a multiple of 4. The defaults give 1+31+16+4+4 = 56,
	 * already aligned; a 30-byte name would give 55, rounded to 56 with one pad byte.
	 */
	public int size() {
		int s = (1 + Name.length + Version.length + StartAddr.length + EndAddr.length);
		if (s % 4 != 0) {
			s += (4 - (s % 4));
		}
		return s;
	}

	/**
	 * Reads each field at the width of the array it replaces, so bt must hold at least the
	 * unpadded total, 56 bytes by default. New arrays are assigned, so arrays fetched earlier
	 * through the getters are not updated.
	 */
	public void toBean(byte[] bt) {
		byte[] DATA_temp_ID = new byte[1];
		System.arraycopy(bt, 0, DATA_temp_ID, 0, 1);
		this.ID = DATA_temp_ID[0];
		byte[] DATA_temp_Name = new byte[this.Name.length];
		System.arraycopy(bt, 1, DATA_temp_Name, 0, DATA_temp_Name.length);
		this.Name = DATA_temp_Name;
		int temp_Name_Length = 1 + this.Name.length;

		byte[] DATA_temp_Version = new byte[this.Version.length];
		System.arraycopy(bt, temp_Name_Length, DATA_temp_Version, 0, DATA_temp_Version.length);
		this.Version = DATA_temp_Version;
		temp_Name_Length += DATA_temp_Version.length;

		byte[] DATA_temp_StartAddr = new byte[this.StartAddr.length];
		System.arraycopy(bt, temp_Name_Length, DATA_temp_StartAddr, 0, DATA_temp_StartAddr.length);
		this.StartAddr = DATA_temp_StartAddr;
		temp_Name_Length += DATA_temp_StartAddr.length;

		byte[] DATA_temp_EndAddr = new byte[this.EndAddr.length];
		System.arraycopy(bt, temp_Name_Length, DATA_temp_EndAddr, 0, DATA_temp_EndAddr.length);
		this.EndAddr = DATA_temp_EndAddr;

	}

	public byte[] getEndAddr() {
		return EndAddr;
	}

	public byte getID() {
		return ID;
	}

	public byte[] getName() {
		return Name;
	}

	public byte[] getStartAddr() {
		return StartAddr;
	}

	public byte[] getVersion() {
		return Version;
	}

	public void setEndAddr(byte[] endAddr) {
		EndAddr = endAddr;
	}

	public void setID(byte iD) {
		ID = iD;
	}

	/**
	 * There is no length check: the array passed in sets the name width used by later size,
	 * toBytes and toBean calls.
	 */
	public void setName(byte[] name) {
		Name = name;
	}

	public void setStartAddr(byte[] startAddr) {
		StartAddr = startAddr;
	}

	public void setVersion(byte[] version) {
		Version = version;
	}
}
