/*
 * Declares a byte encoder that writes its result to an OutputStream and returns an int count.
 * Decoding accepts either a byte range or a String.
 */
package ru.cyneza.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encode and decode byte arrays.
 */
public interface Encoder {
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    int decode(byte[] data, int off, int length, OutputStream out) throws IOException;

    int decode(String data, OutputStream out) throws IOException;
}
