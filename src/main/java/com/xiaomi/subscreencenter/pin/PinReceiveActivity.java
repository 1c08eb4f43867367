/*
 * Takes a single image shared from another app and hands it to background work without showing any
 * UI. Anything other than a SEND intent with an image MIME type and a stream Uri makes the
 * activity finish at once.
 */
package com.xiaomi.subscreencenter.pin;

import app.actionsheet.DispatchTask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.widget2.WidgetEntry;

import app.device.BgThread;

public class PinReceiveActivity extends Activity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (!"android.intent.action.SEND".equals(action) || type == null || !type.startsWith("image/")) {
            finish();
            return;
        }
        Uri uri = intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
        if (uri == null) {
            finish();
            return;
        }
        WidgetEntry entry = WidgetEntry.ofImage(0, uri, null);
        // The source label is the referrer's host, or "unknown" when there is no referrer or the
        // referrer has no host.
        Uri referrer = getReferrer();
        String source = "unknown";
        if (referrer != null) {
            String host = referrer.getHost();
            if (host != null) {
                source = host;
            }
        }
        BgThread.getExecutor().execute(new DispatchTask(entry, 23, source));
        // Finishes right after queuing, so the dispatch can still be running after the activity is
        // gone.
        finish();
    }
}
