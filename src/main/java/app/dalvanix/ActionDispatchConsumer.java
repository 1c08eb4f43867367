package app.dalvanix;

import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.HashMap;
import java.util.Locale;
import java.util.function.Consumer;

import org.json.JSONObject;

import app.device.ReflectUtils2;

/**
 * Holds two objects whose meaning depends on kind, used by accept together with its argument.
 */
public final class ActionDispatchConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionDispatchConsumer(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0: {
                Boolean delayed = (Boolean) obj;
                DalvaNixPanel panel = (DalvaNixPanel) first;
                Runnable runnable = (Runnable) second;
                if (runnable != null) {
                    // Posts the runnable on the panel handler, after 150 ms when the argument is
                    // true and at once otherwise; a null runnable posts nothing.
                    panel.mainHandler.postDelayed(runnable, delayed.booleanValue() ? 150L : 0L);
                }
                return;
            }
            case 1: {
                // Injects the first key event, then the second one, in mode 0.
                InputManagerGlobal global = (InputManagerGlobal) obj;
                Class[] secondTypes = new Class[2];
                secondTypes[0] = InputEvent.class;
                Class[] firstTypes = new Class[2];
                firstTypes[0] = InputEvent.class;
                secondTypes[1] = firstTypes[1] = int.class;
                Object[] firstArgs = new Object[2];
                Integer mode = 0;
                firstArgs[0] = (KeyEvent) first;
                firstArgs[1] = mode;
                // The first event goes through callMethod and the second through
                // callDeclaredMethod on the runtime class; both use the same signature and mode,
                // and the order holds.
                ReflectUtils2.invokeVoidMethod(global, "injectInputEvent", firstTypes, firstArgs);
                Object[] secondArgs = {(KeyEvent) second, mode};
                ReflectUtils2.callDeclaredMethod(global.getClass(), global, "injectInputEvent", secondTypes, secondArgs);
                return;
            }
            default: {
                // The argument is a key of the JSON object; its text is stored against a Locale,
                // and empty or absent values are skipped.
                String key = (String) obj;
                String text = ((JSONObject) first).optString(key, "");
                if (!text.isEmpty()) {
                    boolean isFallback = "fallback".equals(key);
                    HashMap map = (HashMap) second;
                    if (isFallback) {
                        map.put(Locale.ROOT, text);
                    } else {
                        // Underscores become hyphens so a key such as "en_US" parses as the
                        // language tag "en-US"; "fallback" maps to Locale.ROOT.
                        map.put(Locale.forLanguageTag(key.replace("_", "-")), text);
                    }
                }
                return;
            }
        }
    }
}
