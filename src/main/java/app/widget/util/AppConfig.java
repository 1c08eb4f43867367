package app.widget.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which apps' notifications become rear cards and how: each app's business, the apps with several
 * businesses (their switches are kept per package_business), the apps whose cards come only from
 * rear params, the businesses shown as RemoteViews, the card (MAML path) of each business and the
 * music players. The tree holds only the entries its own code states; the rest of the table is
 * configuration the tree does not carry.
 */
public abstract class AppConfig {
    public static final HashMap multiBusinessApps = new HashMap();
    public static final HashMap packageBusinesses = new HashMap();
    public static final HashMap businessSettings = new HashMap();
    public static final HashSet rearOnlyApps = new HashSet();
    public static final HashSet remoteViewBusinesses = new HashSet();
    public static final ArrayList musicPackages = new ArrayList();

    static {
        // The clock's alarms and timers are one app with two businesses, switched on together.
        HashSet clockBusinesses = new HashSet();
        clockBusinesses.add("alarm");
        clockBusinesses.add("countdown");
        multiBusinessApps.put("com.android.deskclock", clockBusinesses);
    }

    /**
     * The one business of a single-business app; null for multi-business and unknown apps.
     */
    public static String getBusiness(String packageName) {
        return (String) packageBusinesses.get(packageName);
    }

    public static boolean isMusicApp(String packageName) {
        return musicPackages.contains(packageName);
    }

    public static List getMusicPackages() {
        return Collections.unmodifiableList(musicPackages);
    }

    public static boolean isRemoteViewBusiness(String packageName, String business) {
        return remoteViewBusinesses.contains(packageName + ":" + business) || remoteViewBusinesses.contains(business);
    }

    /**
     * Whether the app's configured business, or one of its businesses, has a card of its own.
     */
    public static boolean hasDefaultWidget(String packageName, String business) {
        String configured = getBusiness(packageName);
        if (configured == null) {
            Set businesses = (Set) multiBusinessApps.get(packageName);
            if (businesses == null || !businesses.contains(business)) {
                return false;
            }
            configured = business;
        }
        return businessSettings.containsKey(DalvaNixUtils.normalizeBusiness(configured));
    }
}
