// Stand-in for the analytics SDK's sender that hands a built payload (page, DAU event) to the
// vendor tracking service. There is no such service on this host: payloads are kept in the process.
package app.startup;

import java.util.ArrayList;
import java.util.List;

public class BinderHost {
    /** The sent payloads, oldest first, as "event payload". */
    public final List<String> sent = new ArrayList<>();

    public void send(String event, String payload) {
        synchronized (sent) {
            sent.add(event + " " + payload);
        }
        com.bumptech.glide.d_2.e("BinderHost", "send " + event);
    }
}
