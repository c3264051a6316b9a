/*
 * Wraps a byte array as an in-memory InputStream for readers that need a stream.
 */
package com.zaltabex.wordlib.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Byte2InputStream {
    public static InputStream byte2InputStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }
}
