/*
 * Converts a clock time of hour, minute and second to and from a 4-byte block: one raw byte each
 * at offsets 0, 1 and 2, then a reserved zero byte.
 */
package com.melmerio.vm20sdk.struct;

public class TimeUser implements StructInterface {
	// 时
	private byte hour;
	// 分
	private byte min;
	// 秒
	private byte sec;

	@Override
	public byte[] toBytes() {
		byte[] result = new byte[this.size()];
		System.arraycopy(new byte[] { hour }, 0, result, 0, 1);
		System.arraycopy(new byte[] { min }, 0, result, 1, 1);
		System.arraycopy(new byte[] { sec }, 0, result, 2, 1);
		byte[] reserve = new byte[1];
		System.arraycopy(reserve, 0, result, 3, 1);// 保留
		return result;
	}

	@Override
	public void toBean(byte[] bt) {
		byte[] DATA_temp = new byte[1];
		System.arraycopy(bt, 0, DATA_temp, 0, 1);
		hour = DATA_temp[0];

		byte[] DATA_temp2 = new byte[1];
		System.arraycopy(bt, 1, DATA_temp2, 0, 1);
		min = DATA_temp2[0];

		byte[] DATA_temp3 = new byte[1];
		System.arraycopy(bt, 2, DATA_temp3, 0, 1);
		sec = DATA_temp3[0];
	}

	public byte getHour() {
		return hour;
	}

	public byte getMin() {
		return min;
	}

	public byte getSec() {
		return sec;
	}

	public void setHour(byte hour) {
		this.hour = hour;
	}

	public void setMin(byte min) {
		this.min = min;
	}

	public void setSec(byte sec) {
		this.sec = sec;
	}

	@Override
	public int size() {
		return 4;
	}

}
