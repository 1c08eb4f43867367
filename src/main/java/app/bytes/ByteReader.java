package app.bytes;

import java.io.IOException;

/**
 * Reads big-endian values from a source of bytes (an image header, for instance); a source that
 * runs out throws EndOfDataException.
 */
public interface ByteReader {
    int readUnsignedShort() throws IOException;

    short readUnsignedByte() throws IOException;

    /**
     * Copies up to length bytes into the start of buffer; returns the count copied, or -1 when
     * none is left.
     */
    int read(byte[] buffer, int length) throws IOException;

    long skip(long count) throws IOException;
}
