/*
 * Runnable that performs one file operation chosen by mode. Mode 0 calls
 * FileUtils.writeStringToFile with the stored string and the user preference file path; every
 * other mode deletes everything at the stored path.
 */
package app.dalvanix;

import app.device.FileUtils;

public final class FileTask implements Runnable {
    public final int mode;
    public final String path;

    public FileTask(String str, int i) {
        mode = i;
        path = str;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The template contains a $user_id placeholder, which is handed to
                // getUserFilePath.
                String userFilePath = FileUtils.getUserFilePath("/data/system/theme_magic/users/$user_id/subscreencenter/config/user_pref.json");
                FileUtils.writeStringToFile(path, userFilePath);
                return;
            case 1:
                String str = path;
                FileUtils.deleteAll(str);
                return;
            default:
                String str2 = path;
                FileUtils.deleteAll(str2);
                return;
        }
    }
}
