/*
 * Wraps an HttpURLConnection to turn a non-2xx response into a readable message, and disconnects
 * it on close. Because close disconnects, readErrorMessage has to run before close.
 */
package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;
    public HttpErrorReader(HttpURLConnection connection) { this.connection = connection; }

    @Override
    public final void close() {
        connection.disconnect();
    }

    /**
     * Returns null for a 2xx response, otherwise a message with the status code and the error body.
     */
    public final String readErrorMessage() {
        int responseCode = -1;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {}
        // Integer division groups codes by hundreds: 200 to 299 give 2 and return null, while 404
        // gives 4. If the first read failed, the -1 gives 0 and falls through, and the second
        // getResponseCode call below may then throw into the catch.
        if (responseCode / 100 == 2)
            return null;

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ").append(connection.getURL()).append(". Failed with ").append(connection.getResponseCode()).append("\n");
            java.io.InputStream errorStream = connection.getErrorStream();
            // With no error body, the message holds only the URL and status line.
            if (errorStream == null)
                return sb.toString();
            BufferedReader r = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder body = new StringBuilder();
            try {
                for (String l; ((l = r.readLine()) != null);) {
                    body.append(l).append('\n');
                }
            } finally {
                // A failure while closing the reader is swallowed, so it never replaces the
                // collected body or an exception from the read loop.
                try {
                    r.close();
                } catch (Exception e) {}
            }
            return sb.append(body.toString()).toString();
        } catch (IOException e) {
            com.airbnb.lottie.utils.Logger.warning("get error failed ", e);
            return e.getMessage();
        }
    }
}
