// Stand-in for Glide's private DefaultImageHeaderParser.Reader.EndOfFileException: a ByteReader ran
// out of data before the value it reads was complete.
package stream;

import java.io.IOException;

public class EndOfDataException extends IOException {
    public EndOfDataException() {
        super("Unexpectedly reached end of a file");
    }
}
