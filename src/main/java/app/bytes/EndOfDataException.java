package app.bytes;

import java.io.IOException;

/**
 * Thrown by a {@link ByteReader} asked for a byte after its source has run out.
 */
public final class EndOfDataException extends IOException {
    public EndOfDataException() {
        super("Unexpectedly reached end of a file");
    }
}
