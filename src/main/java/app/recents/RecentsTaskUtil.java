/*
 * Static helpers around tasks: the package name behind a TaskInfo, the task list fetched by
 * reflection from the app's ActivityTaskManager, and a check whether the camera activity is on
 * top. The class also holds a singleton and fixed component names that are parsed once.
 */
package app.recents;

import android.app.ActivityTaskManager;
import android.app.AppGlobals;
import android.app.TaskInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.android.wm.shell.recents.IRecentTasks;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.Collections;
import java.util.List;

import logger.FLLog;

import app.device.ReflectUtils2;

public final class RecentsTaskUtil {
   public static final ComponentName CAMERA_ACTIVITY;
   public static final ComponentName HOME_ACTIVITY;
   public static final RecentsTaskUtil INSTANCE;
   public static final ComponentName LIBRARY_ACTIVITY;
   public IRecentTasks recentTasks;

   static {
      // Runs on first use of the class; the initial application must already exist, because its
      // package manager is fetched here.
      RecentsTaskUtil instance = new RecentsTaskUtil();
      AppGlobals.getInitialApplication().getPackageManager();
      INSTANCE = instance;
      // A class name starting with "." is expanded with the package name given before the slash.
      HOME_ACTIVITY = ComponentName.unflattenFromString("com.xiaomi.subscreencenter/.SubScreenLauncher");
      CAMERA_ACTIVITY = ComponentName.unflattenFromString("com.android.camera/.Camera");
      LIBRARY_ACTIVITY = ComponentName.unflattenFromString("com.xiaomi.bsgamecenter/.ui.library.LibraryActivity");
   }

   /**
    * baseActivity is preferred and baseIntent's component is the fallback; null is returned when
    * neither names a component.
    */
   public static String getPackageNameFromTaskInfo(TaskInfo taskInfo) {
      if (taskInfo == null) {
         FLLog.e("ActivityManagerWrapper", "getPackageNameFromTaskInfo: info is null, return");
         return null;
      }

      ComponentName componentName = taskInfo.baseActivity;
      if (componentName != null) {
         return componentName.getPackageName();
      }

      Intent intent = taskInfo.baseIntent;
      if (intent == null || intent.getComponent() == null) {
         FLLog.e("ActivityManagerWrapper", "getPackageNameFromTaskInfo: baseActivity or baseIntent is null, return");
         return null;
      }

      return taskInfo.baseIntent.getComponent().getPackageName();
   }

   /**
    * Returns an empty list instead of null when the reflective call yields no value, so callers
    * can iterate the result directly.
    */
   public static List getRecentTasks(int numTasks) {
      ActivityTaskManager atm = SubScreenCenterApp.activityTaskManager;
      Class intType = Integer.TYPE;
      Class boolType = Boolean.TYPE;
      return (List)ReflectUtils2.invokeMethod(
              atm.getClass(),
              atm,
              "getTasks",
              new Class[]{intType, boolType, boolType, intType}, // 参数类型
              new Object[]{numTasks, false, false, 1}     // 实际参数值
      ).orElse(Collections.EMPTY_LIST);
   }

   /**
    * Compares the task's top activity, not its base activity, with the full camera component; a
    * null task counts as not on top.
    */
   public static boolean isCameraInTop(TaskInfo taskInfo) {
      if (taskInfo == null) {
         return false;
      } else {
         StringBuilder sb = new StringBuilder();
         sb.append("isCameraInTop, topActivity=");
         sb.append(taskInfo.topActivity);
         FLLog.d("ActivityManagerWrapper", sb.toString());
         return CAMERA_ACTIVITY.equals(taskInfo.topActivity);
      }
   }
}
