/*
 * Drives a floating panel around an activity's content. wrapContentView wraps the content in a
 * rounded frame sized for floating or full screen, bindView looks up the dim, shadow, panel and
 * anchor views and schedules entry setup, and setFloating switches mode later. Closing goes
 * through onBack or finishWithTransition: they may capture a snapshot, then either call the
 * activity's F at once or, via shouldShow, updateOffset and animateTransition, slide the panel
 * down while the shadow fades. The animating flag, stateInfo, floating and panelVisible are shared
 * by these paths, and most view methods need bindView to have run first.
 */
package floating;

import app.actionsheet.RoundedFrameLayout;
import app.guide.ImmersiveActivity;
import app.ui2.ViewHelper;

import switchstate.SwitchConfig;
import executor.DelayedRunnable;
import floatingcore.AnimConfigs;
import floatingcore.ConfigItem;
import floatingcore.FloatingRegistry;
import floatingcore.FloatingUtils;

import quavetor.LayoutConfig;
import quavetor.MultiAppManager;

import popup.listeners.ViewRedrawRunnable;

import screen.BlurController;
import app.window.ScreenUtils;
import app.window.WindowInfo;

import theme.ThemeUtils;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.R;
import miuix.appcompat.app.r_2;
import miuix.view.c_2;

public final class FloatingSwitcher extends FloatingController {
    /**
     * Theme window background, resolved once at construction; applied to the content except in the
     * non-floating night-mode case, which uses black instead.
     */
    public final Drawable background;
    public View anchorView;
    public View contentView;
    public float cornerRadius;
    /**
     * Found by the round_layout_container id; shown only while panelVisible and floating are both
     * true.
     */
    public View dimView;
    /**
     * Target alpha of the shadow for the entry animation; stays 1.0 until bindView sets 0.3 for a
     * light theme or 0.6 otherwise.
     */
    public float dimAlpha = 1.0f;
    /**
     * Downward translation the dismiss animation moves the panel to; updateOffset recomputes it
     * right before each dismiss.
     */
    public float dismissOffset;
    public GestureDetector gestureDetector;
    public FrameLayout.LayoutParams panelLayoutParams;
    /**
     * The RoundedFrameLayout set by wrapContentView; while it is null, animations and offsets fall
     * back to contentView.
     */
    public View panelView;
    /**
     * Changed through setPanelVisible; when false, prepareSnapshot captures nothing and the dim
     * view stays hidden.
     */
    public boolean panelVisible = true;
    public RoundedFrameLayout roundedLayout;
    public View shadowView;
    public final ImmersiveActivity activity;
    public float panelWidth;
    public float panelHeight;
    public SwitchConfig stateInfo;
    /**
     * Set when animateTransition starts and cleared in onTransitionEnd; while it is set, dismiss
     * requests are dropped.
     */
    public boolean animating = false;
    /**
     * Chooses which branch of isFloatingAllowed runs: 0 or any other value.
     */
    public final int mode;
    /**
     * Starts true; bindView and setFloating overwrite it. Slides, snapshots and dismiss animations
     * only happen while it is true.
     */
    public boolean floating = true;
    public float startY;
    /**
     * Main-thread handler that onBack uses to delay the floating hand-off by 110 ms.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FloatingSwitcher(ImmersiveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        background = ThemeUtils.resolveDrawable(activity, android.R.attr.windowBackground);
    }

    // Runs once the "dismiss" or "init" transition of the panel has ended.
    public static void onTransitionEnd(FloatingSwitcher switcher, Object tag) {
        // tag must not be null, since toString is called on it; the two strings match the
        // AnimState tags built in animateTransition.
        if (TextUtils.equals("dismiss", tag.toString())) {
            View shadowView = switcher.shadowView;
            if (shadowView != null) {
                // With a shadow view the runnable waits in that view's message queue; without one,
                // the activity's F is called directly instead.
                shadowView.post(new TransitionEndRunnable(switcher, 2));
            } else {
                switcher.activity.F();
            }
        } else if (TextUtils.equals("init", tag.toString())) {
            // For init, runnable 1 is posted when a shadow view exists, otherwise run
            // synchronously on the current thread.
            TransitionEndRunnable runnable = new TransitionEndRunnable(switcher, 1);
            View shadowView = switcher.shadowView;
            if (shadowView != null) {
                shadowView.post(runnable);
            } else {
                runnable.run();
            }
        }
        // Cleared for every tag, including unrecognised ones, so a later dismiss can start.
        switcher.animating = false;
    }

    @Override
    public final void slideOut() {
        // Only a floating panel slides: the content moves 200 to the left with config 0, the
        // position slideIn starts from.
        if (floating) {
            Folme.useAt(this.contentView).state().to(
                    new AnimState().add(ViewProperty.TRANSLATION_X, -200.0)
                    , AnimConfigs.getConfig(0)
            );
        }
    }

    @Override
    public final void slideIn() {
        if (floating) {
            // Jumps to -200 first so the slide always begins where slideOut leaves the content,
            // then animates back to 0.
            Folme.useAt(contentView).state().setTo(
                            ViewProperty.TRANSLATION_X, -200)
                    .to(new AnimState().add(ViewProperty.TRANSLATION_X, 0), AnimConfigs.getConfig(0));
        }
    }

    public final void animateTransition(int type, final boolean direction) {
        // Off the main thread the call is re-sent through runOnUiThread inside SwitchRunnable,
        // which calls back with the same arguments, because Android views must be changed on the
        // main thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            this.activity.runOnUiThread(new SwitchRunnable(this, direction, type));
            return;
        }
        // A dismiss while an animation runs is ignored; an entry request always proceeds and sets
        // the flag again.
        if (animating && direction) return;
        animating = true;

        String tag;
        float alpha;
        boolean isExpanding = !direction;
        // Entry returns the panel to 0; dismiss moves it down by dismissOffset truncated to an
        // int, e.g. 1400.7 becomes 1400.
        int offsetY = isExpanding ? 0 : (int) dismissOffset;
        if (direction) {
            alpha = 0f;
            tag = "dismiss";
        } else {
            alpha = dimAlpha;
            tag = "init";
        }

        AnimState shadowState = new AnimState(tag).add(ViewProperty.ALPHA, alpha);
        AnimState contentYState = new AnimState(tag).add(ViewProperty.TRANSLATION_Y, offsetY);

        // Config 2 for dismiss and 1 for entry. The listener is attached only to the panel
        // animation, not to the shadow fade.
        AnimConfig contentAnim = AnimConfigs.getConfig(direction ? 2 : 1);
        ActivityListener listener = new ActivityListener();
        listener.handled = false;
        // The listener holds the switcher weakly, along with the direction and the target
        // translation.
        listener.switcherRef = new WeakReference<>(this);
        listener.dismiss = direction;
        listener.targetY = offsetY;
        contentAnim.addListeners(listener);

        // Apply animations
        View targetView = (panelView != null) ? panelView : contentView;
        Folme.useAt(targetView).state().to(contentYState, contentAnim);
        // The shadow fades to 0 on dismiss or to dimAlpha on entry; no config is passed for it.
        Folme.useAt(shadowView).state().to(shadowState);
    }

    /**
     * Captures the current content as a bitmap before the panel closes, stored differently per
     * stateInfo type.
     */
    public final void prepareSnapshot() {
        // Nothing is captured when FloatingUtils.enabled is set, when there is no stateInfo, or
        // when the panel is hidden.
        if (FloatingUtils.enabled || stateInfo == null || !panelVisible) return;
        ImmersiveActivity mActivity = activity;
        switch (stateInfo.type) {
            case 2:
                if (mActivity != null) {
                    FloatingRegistry registry = FloatingRegistry.instance;
                    if (registry != null) {
                        // Type 2 draws the snapshot into the activity the registry reports as the
                        // previous one for this activity.
                        r_2 tActivity = registry.getPreviousActivity(mActivity);
                        if (tActivity != null) {
                            RoundedFrameLayout frameLayout;
                            int i = 0;
                            // Tries up to three times until createSnapshotView returns a view;
                            // after three nulls, frameLayout stays null.
                            do {
                                View view = mActivity.E();
                                Bitmap bitmap = ViewHelper.getRoundedDrawingCache(view);
                                frameLayout = ViewHelper.createSnapshotView(tActivity, view, bitmap);
                                i++;
                                if (frameLayout != null) break;
                                if (i >= 3) {
                                    break;
                                }
                            } while (true);

                            // The reference is stored even when it holds null; the read below then
                            // finds no view and adds no overlay.
                            registry.snapshotRef = new WeakReference<>(frameLayout);
                            FloatingRegistry current = FloatingRegistry.instance;
                            if (current != null) {
                                Reference snapshotRef = current.snapshotRef;
                                View snapshot = snapshotRef == null ? null : (View) snapshotRef.get();
                                if (snapshot != null) {
                                    // The snapshot goes into the overlay of the parent of the
                                    // previous activity's E view; clearing first leaves only the
                                    // newest snapshot there.
                                    ViewGroup viewGroup = (ViewGroup) tActivity.E().getParent();
                                    if (viewGroup != null) {
                                        viewGroup.getOverlay().clear();
                                        viewGroup.getOverlay().add(snapshot);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                if (mActivity != null) {
                    try {
                        MultiAppManager appManager = MultiAppManager.INSTANCE;
                        if (appManager != null) {
                            // Other types hand the bitmap to MultiAppManager, keyed by task id and
                            // x.I.
                            Bitmap bitmap = ViewHelper.getRoundedDrawingCache(mActivity.E());
                            appManager.saveSnapshot(bitmap, mActivity.getTaskId(), mActivity.x.I);
                        }
                    } catch (Exception e) {
                        Log.d("MFloatingSwitcher", "saveBitmap exception", e);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onBack() {
        // When FloatingUtils.enabled is set, the activity either goes to F and finishFloating at
        // once or gets a type 3 dismiss animation.
        if (FloatingUtils.enabled) {
            WeakReference<FloatingSwitcher> bubbleRef = new WeakReference<>(this);
            WeakReference<r_2> activityRef = new WeakReference<>(activity);
            FloatingSwitcher popupWindow = bubbleRef.get();
            r_2 targetActivity = activityRef.get();
            if (popupWindow != null) {
                // shouldShow false: F and finishFloating run straight away, with no animation.
                if (!popupWindow.shouldShow()) {
                    if (targetActivity != null) {
                        targetActivity.F();
                        FloatingUtils.finishFloating(targetActivity, popupWindow.floating);
                        return true;
                    }
                } else if (!popupWindow.animating) {
                    popupWindow.updateOffset();
                    SwitchConfig stateInfo = popupWindow.stateInfo;
                    if (stateInfo != null) stateInfo.notifyClosing();
                    popupWindow.animateTransition(3, true);
                }
            }
        } else {
            // A floating panel snapshots, then defers the hand-off by 110 ms through a
            // DelayedRunnable whose weak references do not keep the switcher or activity alive
            // during the delay.
            if (floating) {
                prepareSnapshot();
                DelayedRunnable delayedRunnable = new DelayedRunnable();
                delayedRunnable.payload = new WeakReference<>(this);
                delayedRunnable.target = new WeakReference<>(this.activity);
                handler.postDelayed(delayedRunnable, 110);
                return true;
            }
            // Non-floating: F runs directly, followed by the mode's pending transition.
            activity.F();
            overrideTransition();
        }
        return true;
    }


    /**
     * Returns false whenever not floating, and true when floating without stateInfo; otherwise
     * true only when exactly one member is found.
     */
    public final boolean shouldShow() {
        if (floating) {
            SwitchConfig stateInfo = this.stateInfo;
            if (stateInfo != null) {
                boolean single;
                switch (stateInfo.type) {
                    case 2: {
                        single = true;
                        // Type 2 counts non-finishing activities in the group for this identity;
                        // with no config item or no group, single stays true. E.g. three members
                        // with two finishing gives 1, so true; two live gives 2 and none gives 0,
                        // both false.
                        ConfigItem item = (ConfigItem) FloatingRegistry.configItems.get((String) stateInfo.identity);
                        if (item != null) {
                            ArrayList group = (ArrayList) ((FloatingRegistry) stateInfo.manager).activityGroups.get(item.groupKey);
                            if (group != null) {
                                int alive = 0;
                                for (Object member : group) {
                                    if (!((r_2) member).isFinishing()) {
                                        alive++;
                                    }
                                }
                                single = alive == 1;
                            }
                        }
                        break;
                    }
                    default: {
                        MultiAppManager appManager = (MultiAppManager) stateInfo.manager;
                        int taskId = stateInfo.taskId;
                        // Other types take the larger of the two task counts, e.g. 1 and 2 gives
                        // 2, so false.
                        single = Math.max(appManager.countTasks(taskId), appManager.countRunningTasks(taskId)) == 1;
                        break;
                    }
                }
                if (!single) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void updateOffset() {
        View view;
        if (panelView != null) {
            view = this.panelView;
        } else {
            view = this.contentView;
        }
        int panelHeight1 = view.getHeight();
        // Needs anchorView from bindView. Example: panel 800 in an anchor of 2000 gives 800 + 600
        // = 1400, which puts the top edge of a centred panel at the anchor's bottom; integer
        // division drops halves, so an anchor of 2001 also gives 1400.
        dismissOffset = panelHeight1 +
                ((anchorView.getHeight() - view.getHeight()) / 2);
    }

    @Override
    public final View getView() {
        return contentView;
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        return this.panelLayoutParams;
    }

    @Override
    public final void hideMainView() {
        this.contentView.setVisibility(View.GONE);
    }

    @Override
    public final void hideDimView() {
        shadowView.setVisibility(View.GONE);
    }

    @Override
    public final void bindView(View decorView, boolean floating) {
        // Each of these ids must exist in the decor view; a missing one leaves a null field that
        // the calls below dereference.
        this.dimView = decorView.findViewById(R.id.round_layout_container);

        this.shadowView = decorView.findViewById(R.id.window_shadow_container);
        this.shadowView.setVisibility(floating ? View.VISIBLE : View.GONE);
        // Light themes dim to 0.3 and dark ones to 0.6; the shadow starts at this alpha.
        dimAlpha = ThemeUtils.resolveBoolean(decorView.getContext(), android.R.attr.isLightTheme, true) ? 0.3f : 0.6f;
        this.shadowView.setAlpha(dimAlpha);
        this.contentView = decorView.findViewById(R.id.content_locker_panel_container);
        this.anchorView = decorView.findViewById(R.id.content_locker_panel_anchor);
        this.floating = floating;
        gestureDetector = new GestureDetector(decorView.getContext(), new UploadHandler(this));
        // Anchor touches are wired only after 500 ms, through PanelInitRunnable action 0.
        anchorView.postDelayed(new PanelInitRunnable(this, 0), 500);

        dimView.setOnTouchListener(new PanelTouchListener(this, 0));
        // Action 1 goes into the content view's queue to run later, because the entry offset reads
        // view heights.
        contentView.post((new PanelInitRunnable(this, 1)));
        // The window gets a transparent background; the content view gets its own background
        // below.
        activity.getWindow().setBackgroundDrawableResource(R.color.miuix_appcompat_transparent);

        // Non-floating content in night mode gets solid black; every other case gets the theme
        // background.
        if (!floating && activity.getResources().getConfiguration().isNightModeActive()) {
            contentView.setBackground(new ColorDrawable(Color.BLACK));
        } else
            contentView.setBackground(background);

        boolean show = panelVisible && floating;
        dimView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean isFloatingAllowed() {
        switch (this.mode) {
            default:
                WindowInfo windowInfo = ScreenUtils.computeMetrics(activity, null);
                int windowType = windowInfo.windowMode;
                // For modes other than 0, window modes 0, 8195 and 4099 always allow floating; any
                // other needs a window at least 747 high and more than 670 wide.
                if (windowType != 0
                        && windowType != 8195
                        && windowType != 4099) {
                    return windowInfo.windowSize.y >= 747 && windowInfo.windowSize.x > 670;
                } else {
                    return true;
                }
            case 0:
                WindowInfo mPhoneWindowInfo = ScreenUtils.computeMetrics(activity, null);
                Configuration configuration = activity.getResources().getConfiguration();
                if (ScreenUtils.cmfConfig == null) {
                    ScreenUtils.cmfConfig = new c_2(configuration);
                }
                // cmfConfig is built once from the first configuration seen and then reused. Its d
                // divided by the current densityDpi scales smallestScreenWidthDp; e.g. a ratio of
                // 1.0 keeps 600 at 600 and passes, 0.9 turns 640 into 576 and fails.
                float density = (1.0f * ScreenUtils.cmfConfig.d) / configuration.densityDpi;
                float smallestScreenWidth = configuration.smallestScreenWidthDp * density;
                if ((int) smallestScreenWidth >= 600) {
                    int windowMode = mPhoneWindowInfo.windowMode;
                    // Past the 600 check, mode 8195 or any mode without bit 0x2000 is allowed; a
                    // mode with that bit needs the same 747 by 670 size as other modes.
                    if (windowMode == 8195 || (windowMode & 0x2000) == 0) {
                        return true;
                    }
                    if (mPhoneWindowInfo.windowSize.y >= 747 && mPhoneWindowInfo.windowSize.x > 670) {
                        return true;
                    }
                }
                // Below the 600 width, mode 0 never allows floating.
                return false;
        }

    }

    @Override
    public final boolean isSwipeable() {
        return true;
    }

    @Override
    public final boolean isReady() {
        View view = contentView;
        // Ready once the content view exists and has been laid out with a height above 0, which
        // the offset math needs.
        return view != null && view.getHeight() > 0;
    }

    @Override
    public final void finishWithTransition() {
        // A snapshot is captured only for floating panels, and only while FloatingUtils.enabled is
        // off.
        if (floating) {
            if (!FloatingUtils.enabled) {
                prepareSnapshot();
            }
        }
        // As in onBack, shouldShow false goes to F at once; true with no animation running starts
        // a type 4 dismiss.
        if (!shouldShow()) {
            activity.F();
            if (FloatingUtils.enabled) {
                // The exit animation pair depends on x.n(), multi-window state and blur support;
                // with enabled off no pending transition is set here.
                if (activity.x.n()) {
                    if (FloatingUtils.isInMultiWindow(activity)) {
                        if (BlurController.isBlurEnabled(activity)) {
                            activity.overridePendingTransition(R.anim.miuix_appcompat_float_phone_multiwindow_close_enter, R.anim.miuix_appcompat_float_phone_multiwindow_close_exit_task);
                        } else {
                            activity.overridePendingTransition(R.anim.miuix_appcompat_float_phone_multiwindow_close_enter_task, R.anim.miuix_appcompat_float_phone_multiwindow_close_exit_task1);
                        }
                    } else if (BlurController.isBlurEnabled(activity)) {
                        activity.overridePendingTransition(R.anim.miuix_appcompat_slide_pop_fade_in_layer, R.anim.miuix_appcompat_slide_pop_fade_out_layer_task);
                    } else {
                        activity.overridePendingTransition(R.anim.miuix_appcompat_slide_pop_layer_exit_task, R.anim.miuix_appcompat_zoom_pop_layer_exit_task);
                    }
                } else {
                    activity.overridePendingTransition(R.anim.miuix_appcompat_zoom_pop_grow_close_enter, R.anim.miuix_appcompat_zoom_pop_grow_close_exit);
                }
            }
        } else if (!animating) {
            updateOffset();
            if (stateInfo != null) stateInfo.notifyClosing();
            animateTransition(4, true);

        }
        // Always called last; it only acts when FloatingUtils.enabled is off and the panel is not
        // floating, so it never replaces the pairs chosen above.
        overrideTransition();
    }

    @Override
    public final void attachView() {
        if (floating) {
            View view = contentView;
            // A view not yet attached gets ViewRedrawRunnable action 1 posted to its queue instead
            // of animating now.
            if (view.isAttachedToWindow()) {
                AnimConfigs.animateIn(view);
            } else {
                view.post(new ViewRedrawRunnable(view, 1));
            }
        }
    }

    @Override
    public final ViewGroup wrapContentView(View contentView, boolean floating) {
        // container_content supplies the panel and dim layouts; its panel container is used only
        // for its size and is then removed.
        ViewGroup contentViewGroup = (ViewGroup) View.inflate(activity,
                R.layout.container_content,
                null
        );

        View panelView = contentViewGroup.findViewById(R.id.content_locker_panel_container);
        View dimView = contentViewGroup.findViewById(R.id.round_layout_container);
        // The dim view moves from the inflated layout into the caller's content when that is a
        // ViewGroup; it is removed first because a view that still has a parent cannot be added
        // elsewhere.
        if (dimView != null && dimView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dimView.getParent()).removeView(dimView);
        }
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(dimView);
        }
        ViewGroup.LayoutParams panelLayoutParams = panelView.getLayoutParams();
        // Centred params copy the panel's size, then -1 (MATCH_PARENT) fills the parent when not
        // floating and -2 (WRAP_CONTENT) fits the content when floating, so the copied size is
        // always replaced.
        this.panelLayoutParams = new FrameLayout.LayoutParams(panelLayoutParams.width, panelLayoutParams.height, Gravity.CENTER);
        if (!floating) {
            this.panelLayoutParams.width = -1;
            this.panelLayoutParams.height = -1;
        } else {
            this.panelLayoutParams.height = -2;
            this.panelLayoutParams.width = -2;
        }
        contentViewGroup.removeView(panelView);

        // The content is detached from any earlier parent before it becomes the rounded layout's
        // child.
        ViewParent parent = contentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contentView);
        }
        this.cornerRadius = activity.getResources().getDimensionPixelSize(R.dimen.miuix_app_panel_corner_radius);
        this.roundedLayout = new RoundedFrameLayout(activity);
        roundedLayout.setLayoutParams(this.panelLayoutParams);
        roundedLayout.addView(contentView);
        // Corners are rounded only when floating; a radius of 0 gives a plain rectangle.
        roundedLayout.setRadius(floating ? cornerRadius : 0);
        roundedLayout.invalidate();
        // This reads the field, which starts true, not the floating argument. The panel starts
        // transparent and FadeInRunnable restores the saved alpha after 90 ms.
        if (this.floating) {
            float origin = roundedLayout.getAlpha();
            roundedLayout.setAlpha(0);
            roundedLayout.postDelayed(new FadeInRunnable(this, origin), 90);
        }
        contentViewGroup.addView(roundedLayout);
        // panelView now points to the rounded wrapper, so animations and updateOffset move the
        // whole panel.
        this.panelView = roundedLayout;
        return contentViewGroup;
    }

    @Override
    public final void showView() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final View findView(int viewId) {
        // Returns null for every id.
        return null;
    }

    @Override
    public final void setPanelVisible(boolean visible) {
        // Needs dimView from bindView; the dim shows only when the panel is visible and floating.
        panelVisible = visible;
        boolean show = visible && floating;
        dimView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setFloating(boolean floating) {
        this.floating = floating;
        ImmersiveActivity activity = this.activity;
        // The activity is made translucent unless its intent already marks it translucent.
        if (!BlurController.isTranslucentIntent(activity.getIntent())) {
            activity.setTranslucent(true);
        }
        // stateInfo must be set whenever a shadow view exists, since its type is read here. The
        // shadow follows the floating flag only when this panel's identity matches the group's
        // leading activity.
        if (shadowView != null) {
            boolean shouldUpdateShadow = false;
            switch (stateInfo.type) {
                // Type 2 looks only at the first non-finishing member of the group and compares
                // its x.I with the identity.
                case 2:
                    HashMap configItems = FloatingRegistry.configItems;
                    String appId = (String) stateInfo.identity;
                    ConfigItem item = (ConfigItem) configItems.get(appId);
                    if (item != null) {
                        ArrayList group = (ArrayList) ((FloatingRegistry) stateInfo.manager).activityGroups.get(item.groupKey);
                        if (group != null) {
                            int size = group.size();
                            for (int i1 = 0; i1 < size; i1++) {
                                r_2 member = (r_2) group.get(i1);
                                if (!member.isFinishing()) {
                                    shouldUpdateShadow = member.x.I.equals(appId);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    MultiAppManager appManager = (MultiAppManager) stateInfo.manager;
                    // Other types scan the task's layout records for a match.
                    ArrayList logs = (ArrayList) appManager.groups.get(stateInfo.taskId);
                    if (logs != null) {
                        int s1 = logs.size();
                        for (int i1 = 0; i1 < s1; i1++) {
                            LayoutConfig layoutConfig = (LayoutConfig) logs.get(i1);
                            r_2 configActivity = layoutConfig.activity;
                            // Only the config with index 0 and a live activity is compared against
                            // this panel's identity.
                            if (configActivity == null || layoutConfig.index != 0) {
                                continue;
                            }
                            shouldUpdateShadow = configActivity.x.I.equals((String) stateInfo.identity);
                            break;
                        }
                    }
                    break;
            }
            if (shouldUpdateShadow) {
                shadowView.setVisibility(floating ? View.VISIBLE : View.GONE);
            }
        }
        if (roundedLayout != null) {
            // The radius is read again from resources and applied; 0 when not floating.
            this.cornerRadius = activity.getResources().getDimensionPixelSize(R.dimen.miuix_app_panel_corner_radius);
            roundedLayout.setRadius(floating ? cornerRadius : 0);
            roundedLayout.invalidate();
        }
        if (contentView != null) {
            if (!floating && activity.getResources().getConfiguration().isNightModeActive()) {
                contentView.setBackground(new ColorDrawable(Color.BLACK));
            } else {
                contentView.setBackground(background);
            }
        }
        if (dimView != null) {
            // Same visibility rule as in setPanelVisible and bindView.
            boolean show = panelVisible && this.floating;
            dimView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void setStateInfo(SwitchConfig stateInfo) {
        this.stateInfo = stateInfo;
    }

    public final void overrideTransition() {
        // Both mode branches do the same: nothing when FloatingUtils.enabled or floating is set,
        // nothing when getActivityIndex is negative, otherwise the zoom pop grow pair.
        switch (mode) {
            case 0:
                if (FloatingUtils.enabled || floating) {
                    return;
                }
                if (FloatingUtils.getActivityIndex(activity) < 0) {
                    return;
                }
                activity.overridePendingTransition(R.anim.miuix_appcompat_zoom_pop_grow_enter, R.anim.miuix_appcompat_zoom_pop_grow_exit);
                return;
            default:
                if (FloatingUtils.enabled || floating) {
                    return;
                }
                if (FloatingUtils.getActivityIndex(activity) < 0) {
                    return;
                }
                activity.overridePendingTransition(R.anim.miuix_appcompat_zoom_pop_grow_enter, R.anim.miuix_appcompat_zoom_pop_grow_exit);
        }
    }


}
