/*
 * Pool factory whose _kind decides what it creates: 0 a LunarCalendar, 1 a ByteArrayOutputStream,
 * 2 a CharArrayWriter, 3 a StringWriter, and any other value a StringBuilder. reset2 empties
 * objects of kinds 1 to 4 for reuse and leaves all other kinds untouched.
 */
package app.context.cache;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.StringWriter;

import app.window.BlurController;

public final class StreamBuilderPool extends BlurController {
    public final int _kind;

    public StreamBuilderPool(int i) {
        super();
        this._kind = i;
    }

    @Override
    public final Object create() {
        switch (this._kind) {
            case 0:
                return new LunarCalendar();
            case 1:
                return new ByteArrayOutputStream();
            case 2:
                return new CharArrayWriter();
            case 3:
                return new StringWriter();
            default:
                return new StringBuilder();
        }
    }

    @Override
    public void reset2(Object obj) {
        switch (this._kind) {
            case 1:
                ((ByteArrayOutputStream) obj).reset();
                return;
            case 2:
                ((CharArrayWriter) obj).reset();
                return;
            case 3:
                ((StringWriter) obj).getBuffer().setLength(0);
                return;
            case 4:
                ((StringBuilder) obj).setLength(0);
                return;
            default:
                return;
        }
    }
}
