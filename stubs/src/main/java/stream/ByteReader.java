// Stand-in for Glide's private DefaultImageHeaderParser.Reader (no public way to implement it): reads
// an image header's bytes, multi-byte values high byte first; the end of the data throws
// EndOfDataException.
package stream;

import java.io.IOException;

public interface ByteReader {
    int readShort() throws IOException;

    short readByte() throws IOException;

    int readFully(byte[] buffer, int length) throws IOException;

    long skip(long count) throws IOException;
}
