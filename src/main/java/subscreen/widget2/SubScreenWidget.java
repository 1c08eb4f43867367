/*
 * Base of every sub-screen card. create picks a subclass by the entry's type and copies its id,
 * flags, extras and snapshot path. attachView then builds the view inside a container, or shows
 * only a snapshot image while highlighted. After that, setHighlighted, onVisible, onHidden and
 * setAodMode turn the shared flags highlighted, exposed and aodMode into subclass hooks, AON
 * listener registration and accessibility updates. The hooks run only while view is non-null.
 * release undoes an attach in a fixed order, and container must be set before attachView does
 * anything.
 */
package subscreen.widget2;

import analytics.event.NotificationParser;
import app.description.DescriptionManager;
import app.device.FileUtils;
import app.device.SubScreenDeviceConfig;
import app.observer.ScenarioHolder;
import app.observer.SubScreenTrackManager;
import app.outline.WidgetOutlineProvider;
import app.dalvanix.ActionDispatchConsumer;
import app.sync.AonBindTask;
import app.sync.AonController;
import app.sync.AonControllerHolder;
import app.widget2.WidgetEntry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logger.FLLog;

import org.json.JSONObject;

public abstract class SubScreenWidget {
    public boolean fromCache;
    /**
     * Kind chosen in create, 0 through 6; getTitle reads titles from a file only for 0, and
     * isCustomType treats 4 and 5 as custom.
     */
    public final int type;
    public int widgetId;
    /**
     * Bit set: toString names bit 1 CHANGED_FLAG_RES and bit 2 CHANGED_FLAG_EXTRA, and prints any
     * other bits in hex.
     */
    public int changedFlags;
    public Bundle args;
    /**
     * While true, attachView adds the snapshot instead of building the live view, and
     * updateAccessibility hides the views.
     */
    public boolean highlighted;
    /**
     * Whether the card is shown; onVisible and onHidden each change it only when it differs, so
     * repeated calls do nothing.
     */
    public boolean exposed;
    public boolean rounded;
    /** Keeps the card's outline rounded whatever rounded and highlighted say. */
    public boolean clipEnabled;
    public boolean tracked;
    public Object listener;
    /** The rank of a card whose kind gives it none of its own; null for no rank. */
    public Integer defaultPriority;
    public boolean aodMode;
    public Integer resId;
    public Context context;
    /**
     * Parent for the snapshot and the live view; attachView returns null while it is unset.
     */
    public FrameLayout container;
    /**
     * Live view from createView; the lifecycle hooks, outline updates and AON registration all
     * need it non-null.
     */
    public View view;
    public ImageView snapshotView;
    /**
     * Starts true; attachView clears it when it builds the live view and release sets it again, so
     * release tears the view down once per attach.
     */
    public boolean viewDetached = true;
    /**
     * Lets the force_non_aod_state override in setAodMode fire at most once per attach; release
     * resets it.
     */
    public boolean firstWakeHandled = false;
    /**
     * Filled on the first getTitle call and reused afterwards.
     */
    public Map<Locale, CharSequence> titles;
    public boolean attached;
    public boolean animating;
    public boolean pendingRefresh;
    public String snapshotPath;
    public WidgetEntry request;
    public WidgetAonListener aonListener;
    /**
     * Whether aonListener is in the shared controller's listener list; it stops the same widget
     * from being added or removed twice.
     */
    public boolean aonServiceRegistered;
    /**
     * Sent as expose_way in the event built by trackAssistExpose.
     */
    public String exposeWay = "其它";

    public SubScreenWidget(int type) {
        this.type = type;
    }

    /**
     * Returns null for an unknown type or when the value a kind needs is absent: type 0 without a
     * valid path, type 4 without __PIN_CONTENT_TEXT__, or type 5 without an image uri. For
     * example, a type 4 entry whose extra bundle is null yields null at once.
     */
    public static SubScreenWidget create(WidgetEntry request) {
        int type = request.type;
        String subType = null;
        Bundle args = request.extra;
        Bundle actionMeta = request.cmfInfo;
        SubScreenWidget result;
        switch (type) {
            case 0: {
                subType = request.getValidPath();
                if (subType == null) {
                    return null;
                }
                result = new MamlBaseWidget(subType, request.configPath, request.options, actionMeta);
                break;
            }
            case 1: {
                result = new AppWidgetCard(request.componentName, request.options);
                break;
            }
            case 2:
                result = new NotificationMamlWidget(request.path, request.disablePopup, request.showTimeTip);
                break;
            case 3:
                result = new SubScreenRemoteWidget(args, request.disablePopup, request.showTimeTip);
                break;
            case 4: {
                String contentText = args == null ? null : args.getString("__PIN_CONTENT_TEXT__");
                if (contentText == null) {
                    return null;
                }
                result = new PinMessageWidget(contentText);
                break;
            }
            case 5: {
                Uri uri = request.getImageUri();
                if (uri == null) {
                    return null;
                }
                result = new ImageWidget(uri);
                break;
            }
            case 6:
                result = new MusicMamlWidget(request.priority, request.showTimeTip, request.disablePopup);
                break;
            default:
                return null;
        }
        result.widgetId = request.widgetId;
        result.changedFlags = request.changedFlag;
        result.args = args;
        result.request = request;
        // Set for the NFC cards, which the main panel jumps to when they appear.
        result.fromCache = request.nfc;

        // Extract snapshot path: try color-specific first, then default
        if (args == null || actionMeta == null) {
            result.snapshotPath = args == null ? null : args.getString("snapshotPath");
        } else {
            // With both bundles present, the key snapshotPath_ followed by the device color flag
            // wins, and the plain snapshotPath is used only when that key is absent.
            String colorSpecificPath = args.getString("snapshotPath_" + SubScreenDeviceConfig.colorFlag);
            result.snapshotPath = colorSpecificPath != null ? colorSpecificPath : args.getString("snapshotPath");
        }

        return result;
    }

    /**
     * Returning true also hides the card from accessibility, since updateAccessibility checks it
     * next to highlighted and aodMode.
     */
    public boolean canSwipe() {
        return false;
    }


    /**
     * The context is stored even when container is unset and null is returned. Repeat calls return
     * the existing view. A highlighted card that has a snapshot path gets only the snapshot, so a
     * later call builds the live view beneath it.
     */
    public final View attachView(Context context) {
        this.context = context;
        if (container == null) {
            return null;
        }
        if (view != null) {
            return view;
        }

        // If highlighted and we have a snapshot, add snapshot ImageView on top
        boolean highlighted = this.highlighted;
        if (highlighted && snapshotView == null && snapshotPath != null) {

            snapshotView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            snapshotView.setLayoutParams(params);
            snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);
            // decodeFile returns null for a file it cannot decode, which leaves the image empty.
            Bitmap bitmap = BitmapFactory.decodeFile(snapshotPath);
            snapshotView.setImageBitmap(bitmap);

            // Add on top of everything
            container.addView(snapshotView);

            snapshotView.setOutlineProvider(new SnapshotOutlineProvider(this, context));
            snapshotView.setClipToOutline(true);

            updateAccessibility();

            // Null here means the live view is still unbuilt, though the snapshot was added.
            return null;
        }
        view = createView(context);
        viewDetached = false;
        if (snapshotView != null) {
            // Add below snapshot so snapshot stays on top
            container.addView(view, 0);
        } else {
            container.addView(view);
        }

        // Starts GONE; only onVisible sets it VISIBLE.
        view.setVisibility(View.GONE);
        view.setOutlineProvider(new WidgetOutlineProvider(this));
        view.setClipToOutline(true);
        // Runs after view is set, because registration needs a view and exposed set.
        updateAonRegistration();
        updateAccessibility();
        return view;
    }

    /**
     * Builds the subclass's live view; attachView then adds it, hides it and clips it to its
     * outline.
     */
    public abstract View createView(Context context);

    /**
     * The snapshot is removed on every call, but the live view is torn down only while
     * viewDetached is false.
     */
    public final void release() {
        if (snapshotView != null) {
            ViewParent snapshotParent = snapshotView.getParent();
            if (snapshotParent != null) {
                ((ViewGroup) snapshotParent).removeView(snapshotView);
            }
            snapshotView = null;
        }

        if (this.viewDetached) {
            return;
        }

        this.viewDetached = true;

        if (this.view != null) {
            this.firstWakeHandled = false;

            // Order matters: unhighlight, then hide (pause and AON unregister), then releaseView,
            // all while view is still set so the callbacks reach the view.
            setHighlighted(false);
            // Unregisters AON and calls onPause only if the card was exposed.
            onHidden();
            releaseView();

            ViewParent viewParent = this.view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(this.view);
            }

            this.view = null;
        }
    }

    /**
     * Hook that release calls after hiding and before removing the view, while view is still set.
     */
    public void releaseView() {
    }

    /**
     * The card's extras changed (CHANGED_FLAG_EXTRA); args already holds the new bundle.
     */
    public void onExtraChanged(Bundle extra) {
    }

    /**
     * Does nothing when the value is unchanged. Highlighting a card that has a view but is not
     * exposed calls onVisible first, so highlighting also shows it. onVisibilityChanged then
     * receives the new value, but only when a view exists.
     */
    public final void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;

            if (this.view != null) {
                // Makes the outline be computed again for the new state.
                this.view.invalidateOutline();
            }

            updateAccessibility();

            if (this.view != null) {
                if (this.highlighted && !this.exposed) {
                    onVisible();
                }

                onVisibilityChanged(highlighted);
            }
        }
    }

    /**
     * Clears the highlight first, which calls onVisibilityChanged(false). It then pauses, and
     * because exposed is already false, updateAonRegistration takes its unregister branch.
     */
    public final void onHidden() {
        if (!this.exposed) {
            return;
        }

        this.exposed = false;


        if (this.view != null) {
            if (this.highlighted) {
                this.setHighlighted(false);
                this.highlighted = false;
            }

            onPause();
            updateAonRegistration();
        }
    }

    public void onPause() {

    }

    /**
     * exposed is set before the hooks, so updateAonRegistration can register. Without a view the
     * exposure is still recorded, but resume, AON and tracking are skipped, and later calls return
     * early.
     */
    public final void onVisible() {
        if (this.exposed) {
            return;
        }

        this.exposed = true;

        if (this.view != null) {
            view.setVisibility(View.VISIBLE);
            onResume();
            updateAonRegistration();

            trackAssistExpose();
        }
    }

    public void onResume() {
    }

    public void onVisibilityChanged(boolean highlighted) {
    }

    public final void setRounded(boolean rounded) {
        if (rounded != this.rounded) {
            this.rounded = rounded;

            if (this.view != null) {
                this.view.invalidateOutline();
            }
        }
    }

    public final void setAodMode(boolean aodMode) {
        // Skip AOD state for just-woken widget (once only). Subsequent switches will set AOD normally.
        if (!firstWakeHandled) {
            Bundle args = this.args;
            // When the extras carry force_non_aod_state, the first call after attach forces
            // non-AOD whatever is passed; for example, setAodMode(true) right after attach leaves
            // aodMode false. Here setAodState runs even without a view.
            if (args == null ? false : args.getBoolean("force_non_aod_state", false)) {
                FLLog.d("SubScreenWidget", "Skipping AOD state for just-woken widget (first time only)");
                firstWakeHandled = true;
                this.aodMode = false;
                setAodState(false);
                updateAccessibility();
                return;
            }
        }

        // Without a view only the flag and accessibility change; setAodState and AON wait for a
        // view.
        if (this.aodMode != aodMode) {
            this.aodMode = aodMode;

            updateAccessibility();

            if (this.view == null) {
                return;
            }

            // Subclasses should override setAodState() to handle AOD mode changes
            setAodState(aodMode);

            updateAonRegistration();
        }
    }


    public void setAodState(boolean aodState) {
        // Subclasses should override this method to handle AOD mode changes
    }

    public void onTap() { }

    /**
     * Acts only when the extras set supportAon and the device is an independent rear device, and
     * otherwise changes nothing, not even an unregister. A widget counts as registered while it is
     * exposed, not in AOD and has a view. The listener is created once and reused.
     */
    public final void updateAonRegistration() {
        Bundle args = this.args;
        if ((args == null ? false : args.getBoolean("supportAon", false)) &&
                SubScreenDeviceConfig.isIndependentRearDevice()) {
            if (this.exposed && !this.aodMode && this.view != null) {
                if (!this.aonServiceRegistered) {
                    this.aonServiceRegistered = true;
                    if (this.aonListener == null) {
                        this.aonListener = new WidgetAonListener(this);
                    }
                    AonController controller = AonControllerHolder.sharedController;
                    WidgetAonListener listener = this.aonListener;
                    // The lock makes the empty check and the list change one step, so widgets
                    // registering at once cannot both see an empty list.
                    synchronized (controller.lock) {
                        // The first listener schedules the bind task
                        if (controller.listeners.isEmpty()) {
                            controller.workHandler.post(new AonBindTask(controller, 1));
                        }
                        controller.listeners.add(listener);
                    }
                }
            } else {
                if (this.aonServiceRegistered) {
                    this.aonServiceRegistered = false;
                    AonController controller = AonControllerHolder.sharedController;
                    WidgetAonListener listener = this.aonListener;
                    synchronized (controller.lock) {
                        controller.listeners.remove(listener);
                        // The last listener schedules the unbind task
                        if (controller.listeners.isEmpty()) {
                            controller.workHandler.post(new AonBindTask(controller, 0));
                        }
                    }
                }
            }
        }
    }

    public MamlBaseWidget getBehavior() {
        return null;
    }

    public NotificationMamlWidget getLayer() {
        return null;
    }

    public AppCard getMediaInfo() {
        return null;
    }

    public void onPinChanged(boolean selected) {

    }

    public void onPermissionResult(int requestCode, int[] grantResults) {

    }

    /** An AON service callback (its code and values) for a card registered for AON. */
    public void onCallback(int code, int[] values) {
    }

    public void onStateChanged(String data) {
    }

    /**
     * Only type 0 reads titles, from metaPath or from mrmSnapshotPath when metaPath is empty or
     * not on disk. The result is cached per widgetId in the shared description cache. A lookup
     * falls back to Locale.ROOT and returns null if neither locale has a title.
     */
    public final CharSequence getTitle(Locale locale) {
        if (titles == null) {
            DescriptionManager descriptionManager = DescriptionManagerHolder.instance;
            int id = this.widgetId;
            ConcurrentHashMap cache = (ConcurrentHashMap) descriptionManager.cache;
            if (!cache.containsKey(id)) {
                if (type != 0) {
                    cache.put(this.widgetId, new WidgetDescription(Collections.EMPTY_MAP));
                } else {
                    Bundle args = this.args;
                    String metaPath;
                    if (args == null) {
                        metaPath = null;
                    } else {
                        metaPath = args.getString("metaPath");
                        if (TextUtils.isEmpty(metaPath) || !new File(metaPath).exists()) {
                            metaPath = this.args.getString("mrmSnapshotPath");
                        }
                    }
                    String content = FileUtils.readFileToString(metaPath);
                    // Empty content caches an empty description, so the file is not read again for
                    // this id.
                    if (content.isEmpty()) {
                        cache.put(this.widgetId, new WidgetDescription(Collections.EMPTY_MAP));
                    } else {
                        HashMap map = new HashMap<>();
                        try {
                            JSONObject jsonObject = new JSONObject(content).getJSONObject("titles");
                            jsonObject.keys().forEachRemaining(new ActionDispatchConsumer(jsonObject, 2, map));
                        } catch (Exception e) {
                            // A parse error is logged and the description is still cached, so it
                            // is not retried.
                            FLLog.e("DescriptionManager", e.getMessage(), e);
                        }
                        cache.put(this.widgetId, new WidgetDescription(map));
                    }
                }
            }
            WidgetDescription description = (WidgetDescription) cache.get(id);
            titles = description == null ? Collections.EMPTY_MAP : description.titles;
        }
        CharSequence title = titles.get(locale);
        if (title != null) {
            return title;
        }
        return titles.get(Locale.ROOT);
    }

    public Integer getResId() {
        return resId;
    }

    /**
     * Null without extras, otherwise resName, or unknown when that key is absent.
     */
    public String getResName() {
        if (args == null) {
            return null;
        }
        return args.getString("resName", "unknown");
    }

    /**
     * True for the pin-message and image kinds that create builds for types 4 and 5.
     */
    public final boolean isCustomType() {
        return type == 4 || type == 5;
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public String toString() {
        // For example, changedFlags 7 gives CHANGED_FLAG_RES | CHANGED_FLAG_EXTRA | 4, and 0 gives
        // an empty flag part.
        int flags = changedFlags;
        ArrayList<String> list = new ArrayList<>();
        if ((flags & 1) != 0) {
            flags &= ~1;
            list.add("CHANGED_FLAG_RES");
        }
        if ((flags & 2) != 0) {
            flags &= ~2;
            list.add("CHANGED_FLAG_EXTRA");
        }
        if (flags != 0) {
            list.add(Integer.toHexString(flags));
        }
        return "SubScreenWidget{" +
                "mType=" + type +
                ", mId=" + widgetId +
                ", mChangedFlag=" + String.join(" | ", list) +
                '}';
    }

    /**
     * Called after highlighted or aodMode changes and when a view is added, so the snapshot and
     * the live view follow the same rule.
     */
    public final void updateAccessibility() {
        // When highlighted, in AOD mode or swipeable, hide the views from accessibility
        if (highlighted || aodMode || canSwipe()) {
            if (snapshotView != null) {
                snapshotView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            if (view != null) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        } else {
            if (snapshotView != null) {
                snapshotView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (view != null) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    /**
     * An expose event is sent only for cards whose extras name a business; for others the bundle
     * is just logged. For music, pkg_name comes from media_data's packageName when that bundle
     * exists, and otherwise from package_name.
     */
    public final void trackAssistExpose() {
        SubScreenTrackManager trackManager = ScenarioHolder.recognizer;
        Bundle args = this.args;
        String exposeWay = this.exposeWay;
        if (args != null && args.getString("business") != null) {
            // The shared track manager keeps the last exposed card's bundle.
            trackManager.currentBundle = args;
            String packageName = args.getString("package_name");
            HashMap map = new HashMap<>();
            map.put("tip", "1878.1.1.1.48690");
            String business = args.getString("business");
            map.put("scene", business);
            if ("music".equals(business)) {
                Bundle mediaData = args.getBundle("media_data");
                if (mediaData != null) {
                    packageName = mediaData.getString("packageName");
                }
            }
            map.put("pkg_name", packageName);
            map.put("expose_way", exposeWay);
            if (args.getBoolean("is_pin")) {
                // Pinned cards add their pin details as extra_item.
                map.put("extra_item", NotificationParser.getPinInfo(args));
            }
            trackManager.sendTrack(map, "expose");
            return;
        }
        FLLog.d("SubScreenTrackManager", "trackAssistExpose bundle = " + args);
    }
}
