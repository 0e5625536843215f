/*
 * Packs terminal settings into a 140-byte record: a 3-byte and a 5-byte array, four single-byte
 * flags, and a 127-byte reserved block, padded to a multiple of 4. toBytes and toBean share one
 * field order, and size() gives the buffer length. The array setters keep buffer sizes fixed by
 * zeroing the target and truncating the input.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class RUPAY_TERM_PARAM {
	public byte[] Capability = new byte[3];
	public byte[] ExCapability = new byte[5];
	public byte bCheckBlacklist;
	public byte ForceOnline;
	public byte MaxTornTime;
	public byte DisAppUnblock;
	public byte[] reserved = new byte[127];

	/**
	 * Clears Capability, then copies up to 3 bytes; a 2-byte input leaves the last byte 0, and a
	 * null input throws NullPointerException.
	 */
	public void setCapability(byte[] capability) {
		int source = 0;
		source = Capability.length > capability.length ? capability.length
				: Capability.length;
		ByteUtils.memset(Capability, (byte) 0x00, Capability.length);
		System.arraycopy(capability, 0, Capability, 0, source);
	}

	public void setExCapability(byte[] exCapability) {
		int source = 0;
		source = ExCapability.length > exCapability.length ? exCapability.length
				: ExCapability.length;
		ByteUtils.memset(ExCapability, (byte) 0x00, ExCapability.length);
		System.arraycopy(exCapability, 0, ExCapability, 0, source);

	}

	/**
	 * The parameter shadows the field, so this.reserved is the 127-byte target and the bare name
	 * is the input.
	 */
	public void setReserved(byte[] reserved) {
		int source = 0;
		source = this.reserved.length > reserved.length ? reserved.length
				: this.reserved.length;
		ByteUtils.memset(this.reserved, (byte) 0x00, this.reserved.length);
		System.arraycopy(reserved, 0, this.reserved, 0, source);
	}

	/**
	 * Arrays are written at full capacity, so bytes past any meaningful data go out as zeros.
	 */
	public byte[] toBytes() {
		byte[] destTemp = null;
		int position = 0;
		byte[] dest = new byte[this.size()];
		destTemp = new byte[Capability.length];
		System.arraycopy(Capability, 0, dest, position, Capability.length);
		position = position + destTemp.length;
		destTemp = new byte[ExCapability.length];
		System.arraycopy(ExCapability, 0, dest, position,
				ExCapability.length);
		position = position + destTemp.length;
		destTemp = new byte[] { bCheckBlacklist };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[] { ForceOnline };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[] { MaxTornTime };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[] { DisAppUnblock };
		System.arraycopy(destTemp, 0, dest, position, 1);
		position = position + 1;
		destTemp = new byte[reserved.length];
		System.arraycopy(reserved, 0, dest, position, reserved.length);
		position = position + destTemp.length;
		// pad to a 4-byte boundary
		if (position % 4 != 0) {
			// With the default sizes, position is 139 here, so one zero byte pads the record to
			// 140.
			destTemp = new byte[4 - position % 4];
			System.arraycopy(destTemp, 0, dest, position, destTemp.length);
		}

		return dest;
	}

	public int size() {
		int size = 0;
		// The 4 counts bCheckBlacklist, ForceOnline, MaxTornTime and DisAppUnblock: 3 + 5 + 4 +
		// 127 = 139, which is rounded up to 140.
		size = Capability.length + ExCapability.length + 4 + this.reserved.length;
		if (size % 4 != 0) {
			size += 4 - size % 4;
		}
		return size;
	}

	/**
	 * Reads 139 bytes in the toBytes order. Shorter input throws IndexOutOfBoundsException after
	 * the earlier fields have already been replaced. The arrays become new arrays, so earlier
	 * getter results stop tracking this object.
	 */
	public void toBean(byte[] data) {
		int position = 0;
		byte[] destTemp = new byte[this.Capability.length];
		System.arraycopy(data, position, destTemp, 0, destTemp.length);
		Capability = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[ExCapability.length];
		System.arraycopy(data, position, destTemp, 0, destTemp.length);
		ExCapability = destTemp;
		position = position + destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, position, destTemp, 0, 1);
		bCheckBlacklist = destTemp[0];
		position = position + 1;
		// Reuses the 1-byte destTemp for each of the remaining flags.
		System.arraycopy(data, position, destTemp, 0, 1);
		ForceOnline = destTemp[0];
		position = position + 1;
		System.arraycopy(data, position, destTemp, 0, 1);
		MaxTornTime = destTemp[0];
		position = position + 1;
		System.arraycopy(data, position, destTemp, 0, 1);
		DisAppUnblock = destTemp[0];
		position = position + 1;
		destTemp = new byte[reserved.length];
		System.arraycopy(data, position, destTemp, 0, destTemp.length);
		this.reserved = destTemp;
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public byte[] getCapability() {
		return Capability;
	}

	public byte getDisAppUnblock() {
		return DisAppUnblock;
	}

	public byte[] getExCapability() {
		return ExCapability;
	}

	public byte getForceOnline() {
		return ForceOnline;
	}

	public byte getMaxTornTime() {
		return MaxTornTime;
	}

	public byte[] getReserved() {
		return reserved;
	}

	

	public void setDisAppUnblock(byte disAppUnblock) {
		DisAppUnblock = disAppUnblock;
	}

	

	public void setForceOnline(byte forceOnline) {
		ForceOnline = forceOnline;
	}

	

	public void setMaxTornTime(byte maxTornTime) {
		MaxTornTime = maxTornTime;
	}

	public byte getbCheckBlacklist() {
		return bCheckBlacklist;
	}
	public void setbCheckBlacklist(byte checkbl){
		bCheckBlacklist = checkbl;
	}
}
