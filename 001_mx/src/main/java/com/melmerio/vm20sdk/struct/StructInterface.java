package com.melmerio.vm20sdk.struct;

/**
 * A struct sent to or read from the reader as a fixed byte image.
 */
public interface StructInterface {

    byte[] toBytes();

    int size();

    void toBean(byte[] bytes);
}
