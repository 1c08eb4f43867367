package com.bumptech.glide;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import theme.ThemeUtils;

/**
 * Project statics that the shrinker parked in this package. Here: the dim mask behind dialogs and
 * floating panels fades in to 0.3 (light theme) or 0.6 (dark theme) and out to 0; adding a view as
 * a window on a display; the analytics SDK's plain HTTP calls (a form request that returns the
 * answer body, and an ad monitor ping).
 */
public final class AppStatics {

    private AppStatics() {
    }

    /** Fades the mask in from transparent. */
    public static void fadeMaskIn(View mask) {
        boolean light = ThemeUtils.resolveBoolean(mask.getContext(), android.R.attr.isLightTheme, true);
        mask.animate().cancel();
        mask.setAlpha(0f);
        mask.animate().alpha(light ? 0.3f : 0.6f).setDuration(300L).start();
    }

    /** Fades the mask out from its current alpha. */
    public static void fadeMaskOut(View mask) {
        mask.animate().cancel();
        mask.animate().alpha(0f).setDuration(200L).start();
    }

    /** Adds the view as a window with these params on the display with this id. */
    public static void addWindowOnDisplay(Context context, View view, WindowManager.LayoutParams params, int displayId) {
        Context displayContext = context.createDisplayContext(
                context.getSystemService(DisplayManager.class).getDisplay(displayId));
        displayContext.getSystemService(WindowManager.class).addView(view, params);
    }

    /**
     * Sends params form-encoded to url, in the query of a GET when get is set, else as a POST
     * body; returns the answer body, or null when the request fails or is not answered with 200.
     */
    public static String sendForm(String url, Map<String, String> params, boolean get) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            d_2.g("HttpUtil", "request error: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Pings an ad monitor url with a GET; true when it is answered with a 2xx code. */
    public static boolean pingMonitor(String monitorUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(monitorUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            d_2.g("HttpUtil", "monitor error: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
