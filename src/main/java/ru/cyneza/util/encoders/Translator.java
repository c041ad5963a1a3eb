package ru.cyneza.util.encoders;

/**
 * Works in whole blocks. Callers can size out buffers from the two block sizes; output is written
 * starting at outOff.
 */
public interface Translator {
    /**
     * return the size in bytes of an encoded block.
     *
     * @return the length of the encoded block in bytes.
     */
    int getEncodedBlockSize();

    /**
     * encode the input data.
     *
     * @return the number of bytes produced.
     */
    int encode(byte[] in, int inOff, int length, byte[] out,
               int outOff);

    /**
     * return the size in bytes of the decode data the encoded
     * block will produce.
     */
    int getDecodedBlockSize();

    /**
     * decode the input data producing an octet (byte) array.
     *
     * @return the number of bytes produced.
     */
    int decode(byte[] in, int inOff, int length, byte[] out,
               int outOff);
}
