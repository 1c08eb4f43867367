// Stand-in for the analytics SDK's device id reader: IMEIs and IMSIs from the telephony service,
// read only with the phone-state permission; without it (or without a radio) the lists are empty.
package app.ui2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DeviceIdReader {
    private static boolean allowed(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PRIVILEGED_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getImei(Context context) {
        List<String> imeis = getImeiList(context);
        return imeis.isEmpty() ? "" : imeis.get(0);
    }

    public static List<String> getImeiList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        if (tm == null || !allowed(context)) {
            return list;
        }
        try {
            for (int slot = 0; slot < tm.getActiveModemCount(); slot++) {
                String imei = tm.getImei(slot);
                if (!TextUtils.isEmpty(imei) && !list.contains(imei)) {
                    list.add(imei);
                }
            }
        } catch (SecurityException e) {
            list.clear();
        }
        return list;
    }

    public static ArrayList getImsiList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        SubscriptionManager sm = context.getSystemService(SubscriptionManager.class);
        if (tm == null || sm == null || !allowed(context)) {
            return list;
        }
        try {
            List<SubscriptionInfo> subs = sm.getActiveSubscriptionInfoList();
            if (subs != null) {
                for (SubscriptionInfo sub : subs) {
                    String imsi = tm.createForSubscriptionId(sub.getSubscriptionId()).getSubscriberId();
                    if (!TextUtils.isEmpty(imsi)) {
                        list.add(imsi);
                    }
                }
            }
        } catch (SecurityException e) {
            list.clear();
        }
        return list;
    }
}
