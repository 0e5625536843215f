/*
 * Holds three two-byte arrays and one byte as a fixed padded record. toBytes and toBean share one
 * field order and size() gives the padded length, so a change to any one of them must be matched
 * in the others.
 */
package com.melmerio.vm20sdk.struct;

public class MIR_OUTCOME {

    public byte[] OPS = new byte[2];
    public byte[] UI = new byte[2];
    public byte[] UIRS = new byte[2];
    public byte EI;

	/**
	 * With default lengths, OPS goes to offset 0, UI to 2, UIRS to 4 and EI to 6, and then one pad
	 * byte brings the 7 bytes up to the size() of 8.
	 */
	public byte[] toBytes() {
		int len = this.size();
		byte[] tmp = new byte[len];
		int offset = 0;
		byte[] bt = this.getOPS();
		byte[] t_1 = new byte[bt.length];
		System.arraycopy(bt, 0, tmp, offset, bt.length);
		offset += bt.length;

		byte[] bt1 = this.getUI();
		byte[] t_2 = new byte[bt1.length];
		System.arraycopy(bt1, 0, tmp, offset, bt1.length);
		offset += bt1.length;

		byte[] bt2 = this.getUIRS();
		byte[] t_3 = new byte[bt2.length];
		System.arraycopy(bt2, 0, tmp, offset, bt2.length);
		offset += bt2.length;

		byte[] bt3 = {this.getEI()};
		System.arraycopy(bt3, 0, tmp, offset, bt3.length);
		offset += bt3.length;

        if(offset%4!=0){
            byte[] t= new byte[4-offset%4];
            System.arraycopy(t, 0, tmp, offset, t.length);
            offset += t.length;
        }
		return tmp;
	}


	/**
	 * 2 + 2 + 2 + 1 = 7 bytes, rounded up to the next multiple of four, which gives 8.
	 */
	public int size() {
		int len = OPS.length + UI.length + UIRS.length + 1;
		if(len%4!=0){
            len = len + (4 - len%4);
        }
        return len;
	}


	/**
	 * tmp must hold at least 7 bytes, and the pad byte is not read. Each array field is replaced
	 * by a new copy sized from the field held at call time.
	 */
	public void toBean(byte[] tmp) {
		int offset = 0;
		byte[] bt = new byte[OPS.length];
		System.arraycopy(tmp, offset, bt, 0, bt.length);
		this.setOPS(bt);
		offset += bt.length;

		byte[] bt1 = new byte[UI.length];
		System.arraycopy(tmp, offset, bt1, 0, bt1.length);
		this.setUI(bt1);
		offset += bt1.length;

		byte[] bt2 = new byte[UIRS.length];
		System.arraycopy(tmp, offset, bt2, 0, bt2.length);
		this.setUIRS(bt2);
		offset += bt2.length;

		byte[] bt3 = new byte[1];
		System.arraycopy(tmp, offset, bt3, 0, bt3.length);
		this.setEI(bt3[0]);
		offset += 1;

	}


	public byte getEI() {
		return EI;
	}
	public byte[] getOPS() {
		return OPS;
	}
	public byte[] getUI() {
		return UI;
	}
	public byte[] getUIRS() {
		return UIRS;
	}
	public void setEI(byte eI) {
		EI = eI;
	}
	public void setOPS(byte[] oPS) {
		OPS = oPS;
	}
	public void setUI(byte[] uI) {
		UI = uI;
	}
	public void setUIRS(byte[] uIRS) {
		UIRS = uIRS;
	}


}
