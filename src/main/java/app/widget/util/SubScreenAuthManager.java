/*
 * Keeps one process-wide binding to an authorization service named by an explicit action and
 * package. start claims the binding slot under lock and makes the first bind. A rejected request,
 * or an exception from bindService, goes to scheduleRetry, which posts retryTask on the
 * main-thread handler after a fixed delay. This class changes attempts and binding only while
 * holding lock. stopped blocks both start and retries.
 */
package app.widget.util;

import auth.AuthSession;
import quavetor.ServiceConnectionHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import logger.FLLog;

/**
 * 子屏授权管理器
 * 负责绑定授权服务，并在绑定失败时重试
 */
public final class SubScreenAuthManager {
    private static final int MAX_RETRY_COUNT = 10;
    private static final long RETRY_INTERVAL_MS = 3000;

    public static final SubScreenAuthManager INSTANCE = new SubScreenAuthManager();

    public Context context;

    public AuthSession authSession;

    /**
     * Bound to the main looper, so retryTask runs on the main thread whichever thread scheduled
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When true, start and scheduleRetry return at once; nothing in this class sets it.
     */
    public volatile boolean stopped = false;
    public final Object lock = new Object();

    public int attempts = 0;
    /**
     * start sets it, which makes a second start a no-op; within this class only scheduleRetry
     * clears it, when it gives up.
     */
    public boolean binding = false;

    public final com.android.systemui.shared.recents.system.DeferredTask retryTask =
            new com.android.systemui.shared.recents.system.DeferredTask(this, 19);

    public final ServiceConnectionHandler connection = new ServiceConnectionHandler(this, 9);
    public final BinderDeathListener statusCallback = new BinderDeathListener(this);

    public final void bindService(Context context) {
        try {
            Intent intent = new Intent("com.xiaomi.xms.auth.BIND_AUTH_SERVICE");
            intent.setPackage("com.xiaomi.xmsf");

            // A true result only means the request was accepted; the connection outcome arrives
            // later through connection. BIND_AUTO_CREATE lets the system create the service if it
            // is not running.
            boolean accepted = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            if (accepted) {
                FLLog.d("SubScreenAuthManager",
                        "Bind request sent successfully (attempt %d/%d), waiting for connection...",
                        attempts + 1, MAX_RETRY_COUNT);
            } else {
                FLLog.w("SubScreenAuthManager",
                        "bindService failed immediately (attempt %d/%d)",
                        attempts + 1, MAX_RETRY_COUNT);
                scheduleRetry();
            }
        } catch (Exception e) {
            FLLog.e("SubScreenAuthManager",
                    "Exception during bindService (attempt %d/%d)",
                    attempts + 1, MAX_RETRY_COUNT, e);
            scheduleRetry();
        }
    }

    /**
     * 启动绑定流程。若已停止或正在绑定则不做处理。
     */
    public final void start(Context context) {
        synchronized (lock) {
            if (stopped || binding) return;
            binding = true;
            attempts = 0;
            // Kept for the retries, which bind again with it.
            this.context = context;
        }
        bindService(context);
    }

    /**
     * 绑定失败后按固定间隔重试，达到上限后放弃并重置状态。
     */
    public final void scheduleRetry() {
        synchronized (lock) {
            if (stopped) return;
            int next = ++attempts;
            // Trace: the first failure makes attempts 1 and logs retry 2/10. The failure seen with
            // attempts at 9 makes it 10, so the manager gives up after ten failures.
            if (next >= MAX_RETRY_COUNT) {
                FLLog.e("SubScreenAuthManager",
                        "Max retry attempts reached (%d), giving up",
                        MAX_RETRY_COUNT);
                // Resetting binding and attempts lets a later start begin a fresh round.
                binding = false;
                attempts = 0;
                return;
            }
            FLLog.d("SubScreenAuthManager",
                    "Scheduling retry %d/%d in %dms",
                    next + 1,
                    MAX_RETRY_COUNT,
                    RETRY_INTERVAL_MS);
            handler.postDelayed(retryTask, RETRY_INTERVAL_MS);
        }
    }

}
