package app.dalvanix;

import app.device.FileUtils;

/**
 * Runnable that deletes everything under one user's theme data directory. The directory path is
 * built by FileUtils.getFilePath from the user id and a template containing $user_id.
 */
public final class UserDataCleanupTask implements Runnable {
    public final int userId;

    public UserDataCleanupTask(int i) {
        userId = i;
    }

    @Override
    public final void run() {
        String filePath = FileUtils.getFilePath(userId, "/data/system/theme_magic/users/$user_id");
        FileUtils.deleteAll(filePath);
    }
}
