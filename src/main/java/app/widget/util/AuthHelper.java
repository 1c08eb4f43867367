package app.widget.util;

import android.os.Handler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DalvaNix 授权助手
 * Keeps the packages whose auth result is cached (a removed notification drops its package) and
 * the auth service binding that DalvaNixManager starts.
 */
public final class AuthHelper {
    public final Handler handler;

    public final Set<String> cachedPackages = ConcurrentHashMap.newKeySet();

    public final SubScreenAuthManager authManager = SubScreenAuthManager.INSTANCE;

    public AuthHelper(Handler handler) {
        this.handler = handler;
    }
}
