/*
 * Gathers independent static helpers for views, resources, reflection, JSON and binary metadata,
 * plus abstract hooks left to subclasses. Two helpers keep shared static state: a lazily created
 * background handler, and the color state list cache, which this class reads and writes only under
 * its lock. Calls chain in two places: parseJson runs parseJsonReader and then checks for trailing
 * input, and buildMarkGroups calls itself once for each deeper nesting level.
 */
package app.view.util;

import resources.ColorStateListCache;
import resources.ColorStateListCacheEntry;
import resources.ColorStateListCacheKey;
import resources.ColorStateListInflater;
import resources.PinViewTask;

import jsonerror.JsonParseException;

import R.PopupMenuView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import miuix.animation.Folme;
import miuix.flexible.template.AbstractMarkTemplate;

import app.atomic.AtomicFuture;
import app.atomic.FutureListener;
import app.atomic.Waiter;

import jsonreader.JsonReader;
import jsonreader.MalformedJsonException;

import outline.ShapeOutlineProvider;

import subscreen.layout.LayoutSlot;
import subscreen.layout.StackSlot;

import json.JsonElement;
import json.JsonIoException;
import json.JsonNull;
import json.JsonSyntaxException;

import jsonstream.ElementParser;

public abstract class ViewUtils
{
    /**
     * Created once by ensureMonitorHandler and then shared; it posts to the looper of the
     * background thread started there.
     */
    public static Handler monitorHandler;
    public static Boolean cachedFlag;

    /**
     * Double-checked: the outer null test skips locking once the handler exists, and the inner
     * test under the class lock keeps two racing callers from each starting a thread.
     */
    public static void ensureMonitorHandler() {
        if (monitorHandler == null) {
            synchronized (ViewUtils.class) {
                if (monitorHandler == null) {
                        HandlerThread thread = new HandlerThread("onetrack_ad_monitor_db");
                    // The thread must be started first, because HandlerThread.getLooper returns
                    // null for a thread that is not alive.
                    thread.start();
                    monitorHandler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * Returns a cached list when an entry matches the current configuration and theme. Otherwise
     * it resolves the resource, inflates XML-based values itself and caches any successful result.
     * Plain color values and failed inflations are handed to PinViewTask.getColorStateList.
     */
    @SuppressWarnings("unchecked")
    public static ColorStateList getColorStateList(Context context, int color) {
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorStateListCacheKey resKey = new ColorStateListCacheKey(res, theme);
        ColorStateList csl;
        synchronized (ColorStateListCache.lock) {
            SparseArray<ColorStateListCacheEntry> colorStateListCache =
                    (SparseArray<ColorStateListCacheEntry>) ColorStateListCache.entries.get(resKey);
            // The lookup runs under the shared lock; a miss at any level leaves csl null and falls
            // through to resolving.
            if (colorStateListCache != null && colorStateListCache.size() > 0) {
                final ColorStateListCacheEntry entry = colorStateListCache.get(color);
                if (entry != null) {
                    // An entry is reused only if it was stored under an equal configuration and
                    // the same theme hash, with 0 standing for no theme; a stale entry is removed
                    // so the fresh result can replace it.
                    if (entry.configuration.equals(res.getConfiguration())
                            && ((theme == null && entry.themeHash == 0) || (theme != null && entry.themeHash == theme.hashCode()))) {
                        csl = entry.value;
                    } else {
                        colorStateListCache.remove(color);
                        csl = null;
                    }
                } else {
                    csl = null;
                }
            } else {
                csl = null;
            }
        }
        if (csl != null) {
            return csl;
        }

            // A per-thread TypedValue is reused across calls, so concurrent callers never share
            // one while it is being filled.
            ThreadLocal<TypedValue> mTypedValue = ColorStateListCache.typedValue;
        TypedValue value = mTypedValue.get();
        if (value == null) {
            value = new TypedValue();
            mTypedValue.set(value);
        }
        // The true argument resolves references, so value.type describes the final value rather
        // than a reference.
        res.getValue(color, value, true);
        // Color-int types are not inflated here; csl stays null, so the result comes from
        // PinViewTask below and this method does not cache it.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            csl = null;
        } else {
            final Resources r = res;
            XmlResourceParser parser = r.getXml(color);
            try {
                csl = ColorStateListInflater.inflate(r, parser, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat",
                        "Failed to inflate ColorStateList, leaving it to the framework", e);
                csl = null;
            }
        }
        if (csl != null) {
            // The lock was released during inflation, so the map for this key is looked up again
            // and created if absent.
            synchronized (ColorStateListCache.lock) {
                SparseArray<ColorStateListCacheEntry> entries =
                        (SparseArray<ColorStateListCacheEntry>) ColorStateListCache.entries.get(resKey);
                if (entries == null) {
                    entries = new SparseArray<>();
                    ColorStateListCache.entries.put(resKey, entries);
                }
                // The entry records the configuration at storage time; this is the value the check
                // on later lookups compares against.
                entries.append(color, new ColorStateListCacheEntry(csl, resKey.resources.getConfiguration(), theme));
            }
            return csl;
        } else {
            return PinViewTask.getColorStateList(res, color, theme);
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones; a missing method becomes a
     * RuntimeException wrapping NoSuchMethodException.
     */
    public static Method findAccessibleMethod(Class<?> klass, String name, Class<?>... paramTypes) {
        try {
            Method m = klass.getMethod(name, paramTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both checked reflection exceptions are rethrown wrapped in RuntimeException; for
     * InvocationTargetException, the invoked method's own exception stays reachable as the cause's
     * cause.
     */
    public static Object invokeMethod(Object instance, Method m, Object... args) {
        try {
            return m.invoke(instance, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Acts only when a connection exists and the editor has no hint text; the loop climbs through
     * parents while they are Views and stops at the first non-View parent or null.
     */
    public static void findParentView(InputConnection targetConnection, EditorInfo outAttrs, TextView view) {
        if (targetConnection != null && outAttrs.hintText == null) {
            ViewParent p = view.getParent();
            while (p instanceof View) {
                p = p.getParent();
            }
        }
    }

    public abstract boolean handleTouchEvent(AtomicFuture queue, FutureListener node);

    public abstract boolean handleCallEvent(AtomicFuture queue, Object owner, Object newHead);

    public abstract boolean compareValues(AtomicFuture queue, Waiter mine, Waiter previous);

    public abstract void replaceValue(Waiter source, Waiter replacement);

    public abstract void onOwnerChanged(Waiter waiter, Thread newOwner);

    /**
     * A reader in mode 2 is parsed in mode 1; the finally block restores the original mode whether
     * parsing returns or throws, so the caller's reader is left as it was.
     */
    public static JsonElement parseJsonReader(JsonReader reader) {
        int oldToken = reader.parseMode;
        if (oldToken == 2) {
            reader.parseMode = 1;
        }
        try {
            return ElementParser.parse(reader);
        } catch (StackOverflowError | OutOfMemoryError e) {
            // Input that exhausts the stack or heap while parsing is reported as a
            // JsonParseException naming the reader, not as an Error.
            throw new JsonParseException(
                    "Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setParseMode(oldToken);
        }
    }

    public static JsonElement parseJson(String json) {
        StringReader stringReader = new StringReader(json);
        try {
            JsonReader jsonReader = new JsonReader(stringReader);
            JsonElement element = parseJsonReader(jsonReader);
            // A JsonNull result skips the trailing check. For input such as {} x, the object is
            // parsed, peek does not report the end, and the call ends in JsonSyntaxException.
            if (!(element instanceof JsonNull)) {
                // 10 marks the end of the document
                if (jsonReader.peek() != 10) {
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            }
            return element;
        } catch (MalformedJsonException | NumberFormatException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIoException(e);
        }
    }

    public static PopupMenuView readMetadata(MappedByteBuffer buffer) throws IOException {
        // Works on a duplicate, so position and byte-order changes never touch the caller's
        // buffer, though the contents are shared.
        ByteBuffer byteBuffer = buffer.duplicate();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);

        // The header is 4 skipped bytes, an unsigned 16-bit chunk count, then 6 more skipped
        // bytes, 12 bytes in all; a count above 100 is rejected.
        byteBuffer.position(byteBuffer.position() + 4);
        int chunkCount = ((int) byteBuffer.getShort()) & 0xFFFF;
        if (chunkCount > 100) {
            throw new IOException("Cannot read metadata.");
        }

        byteBuffer.position(byteBuffer.position() + 6);

        long chunkOffset = -1L;
        // Each chunk record is 16 bytes: type, 4 skipped, offset, 4 skipped. chunkOffset is reset
        // to -1 after each non-matching record, so after the loop it holds the matching chunk's
        // offset or -1.
        for (int i = 0; i < chunkCount; i++) {
            int type = byteBuffer.getInt();

            byteBuffer.position(byteBuffer.position() + 4);
            int offset = byteBuffer.getInt();
            byteBuffer.position(byteBuffer.position() + 4);
            // The mask reads the offset as unsigned, so a stored 0x80000000 gives 2147483648
            // instead of a negative number.
            chunkOffset = ((long) offset) & 0xFFFFFFFFL;

            // 'meta'
            if (1835365473 == type) {
                break;
            }
            chunkOffset = -1L;
        }

        if (chunkOffset != -1L) {
            // The net effect is a move to the absolute chunkOffset; the next 12 bytes are then
            // skipped before the unsigned entry count.
            byteBuffer.position(byteBuffer.position() + ((int) (chunkOffset - byteBuffer.position())));
            byteBuffer.position(byteBuffer.position() + 12);
            long directoryCount = ((long) byteBuffer.getInt()) & 0xFFFFFFFFL;
            // Entries are 12 bytes each: tag, offset relative to the chunk start, and an ignored
            // int.
            for (int i = 0; i < directoryCount; i++) {
                int tag = byteBuffer.getInt();
                long offset = ((long) byteBuffer.getInt()) & 0xFFFFFFFFL;
                byteBuffer.getInt();

                // 'Emji' or 'emji'
                if (1164798569 == tag || 1701669481 == tag) {
                    byteBuffer.position((int) (offset + chunkOffset));
                    PopupMenuView buf = new PopupMenuView();
                    // The block itself is little-endian; the switch applies to the duplicate,
                    // which is also the buffer the returned object reads from.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int pos = byteBuffer.position();
                    int rootOffset = byteBuffer.getInt(pos);
                    buf.data = byteBuffer;
                    // Example: at pos 1000 with root offset 24, the table starts at 1024; if the
                    // int stored there is 16, vtableStart is 1008 and vtableSize is the short read
                    // at 1008.
                    buf.position = pos + rootOffset;
                    buf.vtableStart = buf.position - byteBuffer.getInt(buf.position);
                    buf.vtableSize = ((ByteBuffer) buf.data).getShort(buf.vtableStart);
                    return buf;
                }
            }
        }

        // Reached when no chunk type matched, or when the matched chunk has no entry with either
        // tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Builds a tree of slots from children, starting at index, and returns the index of the first
     * child it did not consume. A child whose mark equals this slot's level becomes a LayoutSlot
     * leaf. A higher mark opens a nested StackSlot, which the recursive call fills starting with
     * that same child. A positive lower mark ends this level so a caller can take that child.
     * Marks of 0 or below that differ from the level are skipped. Example: level 1 with marks
     * 1,2,2,1 gives a leaf, a nested slot holding two leaves, a leaf, and returns 4.
     */
    public static int buildMarkGroups(View[] children, int index,
                                      StackSlot stackSlot, AbstractMarkTemplate markTemplate) {
        int directiverId = stackSlot.level;
        int i = index;
        for (; i < children.length; i++) {
            int id = markTemplate.getMark(children[i]);
            // Even marks give mode 0 and odd marks give mode 1; only nested StackSlots use it.
            int direction = id % 2 == 0 ? 0 : 1;
            float alpha = markTemplate.getWeight(children[i]);
            float weight = markTemplate.getGroupWeight(children[i]);
            View child = children[i];
            ArrayList subSlots = stackSlot.children;
            if (id == directiverId) {
                LayoutSlot sub = new LayoutSlot();
                sub.type = id;
                sub.view = child;
                sub.alpha = alpha;
                subSlots.add(sub);
            } else if (id > directiverId) {
                StackSlot newStackSlot = new StackSlot();
                newStackSlot.level = id;
                newStackSlot.mode = direction;
                newStackSlot.weight = weight;
                subSlots.add(newStackSlot);
                // Minus 1 because the loop's increment then lands exactly on the first child the
                // nested call left unconsumed.
                i = buildMarkGroups(children, i, newStackSlot, markTemplate) - 1;
            } else if (id > 0) {
                return i;
            }
        }
        return i;
    }

    /**
     * Does nothing while Folme reports the view as dragging, which leaves its current outline in
     * place. Shape types 1, 2 and 4 get a ShapeOutlineProvider with the given corner radius and
     * clipping on; any other type removes the provider and turns clipping off.
     */
    public static void applyOutlineProvider(View view, int shapeType, float blurCornerRadius) {
        if (!Folme.isInDraggingState(view)) {
            if (shapeType == 2 || shapeType == 4 || shapeType == 1) {
                ShapeOutlineProvider provider = new ShapeOutlineProvider();
                provider.shapeType = shapeType;
                provider.cornerRadius = blurCornerRadius;
                view.setOutlineProvider(provider);
                view.setClipToOutline(true);
            } else {
                view.setOutlineProvider(null);
                view.setClipToOutline(false);
            }
        }
    }
}
