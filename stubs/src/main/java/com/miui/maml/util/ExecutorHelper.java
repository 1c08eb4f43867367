// Stand-in for the MAML engine's executors (com.miui.maml.util.ExecutorHelper): one background
// thread for local tasks.
package com.miui.maml.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHelper {
    private static final Executor sLocalTaskExecutor = Executors.newSingleThreadExecutor();

    public static Executor getLocalTaskExecutor() {
        return sLocalTaskExecutor;
    }
}
