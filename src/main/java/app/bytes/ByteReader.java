package app.bytes;

/**
 * Reads big-endian values from a source of bytes (an image header, for instance).
 */
public interface ByteReader {
    int readUnsignedShort() throws EndOfDataException;

    short readUnsignedByte() throws EndOfDataException;

    /**
     * Copies up to length bytes into the start of buffer; returns the count copied, or -1 when
     * none is left.
     */
    int read(byte[] buffer, int length);

    long skip(long count);
}
