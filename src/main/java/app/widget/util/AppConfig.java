package app.widget.util;

import app.device.FileUtils;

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
 * music players. The packages are those of SettingsAppController's categories; the cards are the
 * preset files that DispatchRunnable kind 12 copies from the assets into the user's folder.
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
        // The personal assistant's travel and stock reminders, switched apart.
        HashSet assistantBusinesses = new HashSet();
        assistantBusinesses.add("travel");
        assistantBusinesses.add("stock");
        multiBusinessApps.put("com.miui.personalassistant", assistantBusinesses);

        packageBusinesses.put("com.android.incallui", "incall");
        packageBusinesses.put("com.sdu.didi.psnger", "carHailing");
        packageBusinesses.put("com.autonavi.minimap", "carHailing");
        packageBusinesses.put("com.baidu.BaiduMap", "carHailing");
        packageBusinesses.put("com.sankuai.meituan", "foodDelivery");
        packageBusinesses.put("com.sankuai.meituan.takeoutnew", "foodDelivery");
        packageBusinesses.put("me.ele", "foodDelivery");
        packageBusinesses.put("com.jingdong.app.mall", "foodDelivery");
        packageBusinesses.put("com.taobao.taobao", "foodDelivery");
        packageBusinesses.put("com.mi.car.mobile", "xiaomiev");
        packageBusinesses.put("com.xiaomi.aicr", "com.xiaomi.aicr");
        packageBusinesses.put("com.xiaomi.mihomemanager", "com.xiaomi.mihomemanager");

        // The car app makes its card itself (its back-screen provider), so its focus-only
        // notifications make none.
        rearOnlyApps.add("com.mi.car.mobile");

        // These apps send their card as RemoteViews.
        remoteViewBusinesses.add("xiaomiev");
        remoteViewBusinesses.add("com.xiaomi.aicr");
        remoteViewBusinesses.add("com.xiaomi.mihomemanager");
        remoteViewBusinesses.add("travel");
        remoteViewBusinesses.add("stock");

        // The other businesses are MAML cards of the user's smart_assistant/ folder.
        String folder = "/data/system/theme_magic/users/$user_id/subscreencenter/smart_assistant/";
        String[] cards = {"music", "incall", "alarm", "countdown", "carHailing", "foodDelivery"};
        for (String business : cards) {
            businessSettings.put(business, FileUtils.getUserFilePath(folder + business + ".zip"));
        }

        musicPackages.add("com.miui.player");
        musicPackages.add("com.tencent.qqmusic");
        musicPackages.add("com.netease.cloudmusic");
        musicPackages.add("com.kugou.android");
        musicPackages.add("cn.kuwo.player");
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
