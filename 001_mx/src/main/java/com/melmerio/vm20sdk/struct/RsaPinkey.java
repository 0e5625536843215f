/*
 * Lays out an int modlen, a 256-byte mod buffer, a 4-byte exp buffer, a length byte and an 8-byte
 * iccrandom buffer as one padded byte array, and parses it back in the same order. This fulfils
 * the toBytes, size and toBean contract of StructInterface.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class RsaPinkey implements StructInterface{
	public int modlen;
	public byte[] mod = new byte[256];
	public byte[] exp = new byte[4];
	public byte iccrandomlen;
	public byte[] iccrandom = new byte[8];

	@Override
	public byte[] toBytes() {
		int postion = 0;
		byte[] destTemp = null;
		byte[] dest = new byte[this.size()];
		// The int is encoded by CommonConvert.intToBytes, but the offset always advances by 4, so
		// the layout relies on a 4-byte result.
		destTemp = CommonConvert.intToBytes(modlen);
		System.arraycopy(destTemp, 0, dest, postion, destTemp.length);
		postion += 4;
		destTemp = new byte[mod.length];
		System.arraycopy(mod, 0, dest, postion, destTemp.length);
		postion += destTemp.length;
		destTemp = new byte[exp.length];
		System.arraycopy(exp, 0, dest, postion, destTemp.length);
		postion += destTemp.length;
		destTemp = new byte[] { iccrandomlen };
		System.arraycopy(destTemp, 0, dest, postion, 1);
		postion += 1;
		destTemp = new byte[iccrandom.length];
		System.arraycopy(iccrandom, 0, dest, postion, destTemp.length);
		postion += destTemp.length;
		// pad to a 4-byte boundary
		if (postion % 4 != 0) {
			// With the default sizes, position is 273 here, so 3 zero bytes pad the record to 276.
			destTemp = new byte[4 - postion % 4];
			System.arraycopy(destTemp, 0, dest, postion, destTemp.length);
		}
		return dest;
	}

	@Override
	public int size() {
		int size = 0;
		// 4 + 256 + 4 + 1 + 8 = 273, rounded up to 276 with the default arrays.
		size = 4 + mod.length + exp.length + 1 + iccrandom.length;
		if (size % 4 != 0) {
			size += 4 - size % 4;
		}
		return size;
	}

	@Override
	public void toBean(byte[] data) {
		int postion = 0;
		byte[] destTemp = new byte[4];
		System.arraycopy(data, postion, destTemp, 0, destTemp.length);
		// Decoded with CommonConvert.bytesToInt from the first 4 bytes of data.
		modlen = CommonConvert.bytesToInt(destTemp);
		postion += destTemp.length;
		destTemp = new byte[mod.length];
		System.arraycopy(data, postion, destTemp, 0, destTemp.length);
		mod = destTemp;
		postion += destTemp.length;
		destTemp = new byte[exp.length];
		System.arraycopy(data, postion, destTemp, 0, destTemp.length);
		exp = destTemp;
		postion += destTemp.length;
		destTemp = new byte[1];
		System.arraycopy(data, postion, destTemp, 0, 1);
		iccrandomlen = destTemp[0];
		postion += 1;
		destTemp = new byte[iccrandom.length];
		System.arraycopy(data, postion, destTemp, 0, destTemp.length);
		iccrandom = destTemp;
	}

	public byte[] getExp() {
		return exp;
	}

	public byte[] getIccrandom() {
		return iccrandom;
	}

	public byte getIccrandomlen() {
		return iccrandomlen;
	}

	public byte[] getMod() {
		return mod;
	}

	public int getModlen() {
		return modlen;
	}

	/**
	 * Stores the reference as given, so exp may take any length, and size(), toBytes and toBean
	 * then use that length.
	 */
	public void setExp(byte[] exp) {
		this.exp = exp;
	}

	public void setIccrandom(byte[] iccrandom) {
		this.iccrandom = iccrandom;
	}

	public void setIccrandomlen(byte iccrandomlen) {
		this.iccrandomlen = iccrandomlen;
	}

	/**
	 * Stores the caller's array itself rather than copying it, so later writes by the caller show
	 * up here and the record size follows its length.
	 */
	public void setMod(byte[] mod) {
		this.mod = mod;
	}

	public void setModlen(int modlen) {
		this.modlen = modlen;
	}
}
