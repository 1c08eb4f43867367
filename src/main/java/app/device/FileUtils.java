/*
 * File helpers for the per-user theme storage tree. Path templates with $app_data and $user_id are
 * expanded by getFilePath, and files are created, written, read and deleted. Newly made files and
 * directories under the theme users directory get mode 0775. When the class loads, it walks the
 * subscreencenter tree breadth-first and sets 0775 on every entry.
 */
package app.device;

import android.content.res.AssetManager;
import android.os.UserHandle;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

import logger.FLLog;

public abstract class FileUtils {

    static {
        String[] paths = new String[]{
                "/data/system/theme_magic/users/$user_id",
                "/data/system/theme_magic/users",
        };
        for (String path : paths) {
            // Each template is expanded for the calling process's user before chmod.
            chmod775(getUserFilePath(path));
        }

        String scPath = getUserFilePath("/data/system/theme_magic/users/$user_id/"
                + "subscreencenter" );
        if (new File(scPath).isFile()) {
            chmod775(scPath);
        } else {
            // Breadth-first walk: every polled entry is chmodded, and a directory's children are
            // queued, so the whole tree gets 0775.
            LinkedList<File> queue = new LinkedList<>();
            queue.add(new File(scPath));
            while (!queue.isEmpty()) {
                File file = queue.poll();
                if (file == null) continue;
                chmod775(file.getAbsolutePath());
                if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();
                    if (subFiles != null) {
                        Collections.addAll(queue, subFiles);
                    }
                }
            }
        }
    }

    public static void chmod775(String path) {
        try {
            // Failure is only logged, so callers never see whether the mode changed.
            Os.chmod(path, 0775);
            FLLog.i("FileUtils", "Chmod 775 for" + path + " success");
        } catch (ErrnoException e) {
            FLLog.e("FileUtils", "Chmod 775 for " + path + " failed", e);
        }
    }

    public static void copyAssetsFile(String filePath, String outputPath) {
        AssetManager assets = SubScreenCenterApp.instance.getApplicationContext().getAssets();
        // The destination must exist or be creatable first, so that a newly made file and its
        // parent directories get 0775 before copying.
        if (!createEmptyFile(outputPath)) {
            FLLog.e("FileUtils", "copyAssetsFile failed, because file " + outputPath + "create failed");
            return;
        }
        // try-with-resources closes both streams even on failure; errors are logged and the method
        // returns normally.
        try (BufferedInputStream i = new BufferedInputStream(assets.open(filePath));
             BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(outputPath))) {
            byte[] buf = new byte[2048];
            while (true) {
                int rlt = i.read(buf);
                if (rlt == -1) {
                    break;
                }
                o.write(buf, 0, rlt);
            }
        } catch (Exception e) {
            FLLog.e("FileUtils", "copyAssetsFile failed", e);
        }
    }

    public static boolean createEmptyFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            FLLog.e("FileUtils", "createEmptyFile called with invalid path");
            return false;
        }

        try {
            File file = new File(filePath);
            if (file.exists()) {
                // An existing path counts as success and is not chmodded again.
                return true;
            }
            File parentDir = file.getParentFile();
            if (parentDir == null) {
                return file.createNewFile();
            }
            if (!parentDir.exists()) {
                if (!file.getParentFile().mkdirs()) {
                    FLLog.e("FileUtils", "Create directory " + parentDir + " failed");
                    return false;
                }
                FLLog.w("FileUtils", "mkdirs " + parentDir + " success");
                File current = parentDir;
                String basePath = getUserFilePath("/data/system/theme_magic/users");
                // Every newly created directory below the theme base path is opened to the group and to readers
                while (current != null) {
                    String path = current.getAbsolutePath();
                    if (path.startsWith(basePath)) {
                        chmod775(path);
                        current = current.getParentFile();
                    } else {
                        break;
                    }
                }
            }

            // createNewFile returns false if another creator won the race, and then no chmod is
            // applied.
            boolean created = file.createNewFile();
            if (created) {
                chmod775(file.getAbsolutePath());
            }
            return created;
        } catch (IOException e) {
            FLLog.e("FileUtils", "File " + filePath + " create failed", e);
            return false;
        }
    }

    public static void deleteRecursive(File file) {
        if (file == null) {
            return;
        }
        // Files are deleted directly. Directories are emptied depth-first before their own delete,
        // because File.delete fails on non-empty directories.
        if (file.isFile()) {
            boolean deleted = file.delete();
            FLLog.d("FileUtils", "Delete file " + file.getPath() + ", deleted = " + deleted);
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a missing path or an unreadable directory, and then nothing
        // is deleted.
        if (files != null) {
            for (File child : files) {
                deleteRecursive(child);
            }
            boolean deleted = file.delete();
            FLLog.d("FileUtils", "Delete folder " + file.getPath() + ", deleted = " + deleted);
        }
    }

    public static void deleteAll(String path) {
        if (TextUtils.isEmpty(path)) {
            FLLog.w("FileUtils", "deleteAll called with invalid path");
            return;
        }

        File root = new File(path);
        deleteRecursive(root);
    }

    /**
     * Example: "$app_data/w/$user_id" with userId 10 becomes "<filesDir>/w/10". Returns null for a
     * null or empty input.
     */
    public static String getFilePath(int userId, String inputPath) {
        if (TextUtils.isEmpty(inputPath)) {
            FLLog.w("FileUtils", "getFilePath called with null or empty path");
            return null;
        }

        String path = inputPath;

        if (inputPath.contains("$app_data")) {
            path = inputPath.replaceAll("\\$app_data", SubScreenCenterApp.instance.getFilesDir().getPath());
        }

        if (path.contains("$user_id")) {
            path = path.replaceAll("\\$user_id", String.valueOf(userId));
        }

        return path;
    }

    public static String getUserFilePath(String inputPath) {
        // Uses the user of the running process rather than a caller-supplied one.
        int userId = UserHandle.myUserId();
        return getFilePath(userId, inputPath);
    }

    public static String readFileToString(String filePath) {
        if (filePath == null) {
            return "";
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            FLLog.e("FileUtils", "File path" + filePath + " is a directory");
            return "";
        }
        if (!file.exists() || !file.isFile()) {
            FLLog.e("FileUtils", "Can not find file " + filePath);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Reads in 2048-char chunks; on an I/O error the text read so far is still returned.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            char[] buf = new char[2048];
            while (true) {
                int rlt = br.read(buf);
                if (rlt != -1) {
                    sb.append(buf, 0, rlt);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            FLLog.e("FileUtils", "File " + filePath + " load failed", e);
        }
        return sb.toString();
    }

    public static boolean writeStringToFile(String content, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            FLLog.e("FileUtils", "writeStringToFile called with invalid path");
            return false;
        }

        File file = new File(filePath);
        if (file.isDirectory()) {
            FLLog.e("FileUtils", "File " + filePath + " is a directory");
            return false;
        }

        try {
            // createEmptyFile runs first so that a new file and its parents get 0775 before
            // writing.
            if (!createEmptyFile(filePath)) {
                FLLog.e("FileUtils", "Write " + filePath + " failed, because file create failed");
                return false;
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // getBytes uses the platform default charset; the sync forces the data to storage
                // before success is reported.
                fos.write(content.getBytes());
                fos.flush();
                fos.getFD().sync();
            }
            return true;
        } catch (Exception e) {
            FLLog.e("FileUtils", "Write " + filePath + " failed", e);
            return false;
        }
    }
}
