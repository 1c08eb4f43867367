// Stand-in for the vendor framework's miui.os.UserHandleEx (absent from android-all): the user
// handle for a user id.
package miui.os;

import android.os.UserHandle;

public class UserHandleEx {
    public static UserHandle getUserHandle(int userId) {
        return UserHandle.of(userId);
    }
}
