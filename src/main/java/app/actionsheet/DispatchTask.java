package app.actionsheet;

import app.view.compat.AnimationListenerAdapter;

import floatingcore.AnimConfigs;

import androidx.core.content.res.ResourcesCompat;


import app.assist.PinManager;
import app.assist.PinManagerHolder;

import app.device.AnimUtils;
import app.device.DeviceResources;

import gesture.HomeLauncher;

import app.widget2.WidgetEntry;

import app.valrinor.AnimationSet;
import app.valrinor.RectFSpringAnimator;
import app.valrinor.RectSpringAnim;
import app.valrinor.RectTransSpringAnim;

import app.seekbar.AnimationCallbackListener;

import app.dalvanix.ActionConsumer2;
import app.dalvanix.ForegroundListener;
import app.dalvanix.PagFileConsumer;
import app.dalvanix.PreCameraViewHolder;
import app.dalvanix.ShowAnimListener;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.SubScreenHost;

import app.sync.AonController;
import app.sync.AonServiceConnection;

import app.ui.popup.ActivePopup;
import app.ui.popup.AdapterChangeObserver;
import app.ui.popup.PopupLayoutListener;

import app.widget.util.AppConfig;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.android.wm.shell.recents.IRecentTasks;
import com.android.wm.shell.shared.IShellTransitions;
import com.miui.maml.elements.mgl.GLSceneScreenElement;
import com.miui.maml.data.aon.IMiAON;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.pin.PinReceiveActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.IHoverStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.app.r_2;
import miuix.appcompat.app.floatingactivity.SingleAppFloatingLifecycleObserver;

import org.libpag.PAGFile;
import org.w3c.dom.Element;

import subscreen.widget2.ImageWidget;
import subscreen.widget2.ImageWidgetRunnable;
import subscreen.widget2.MamlBaseWidget;
import subscreen.widget2.MamlView2;
import subscreen.widget2.PendingItems;
import subscreen.widget2.PinMessageWidget;
import subscreen.widget2.PinMessageWidgetRunnable;
import subscreen.widget2.SubScreenRemoteWidget;

import app.recents.RemoteTransitionRegistrar;
import app.recents.RecentsTaskUtil;


import app.scope.ScopeGuard;

import theme.ThemeUtils;

import subscreen.widget2.WidgetHostRegistry;

// Each kind selects one deferred action; the types of target and argument depend on the kind.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 27 each have their own case, and any other
     * value falls to the default branch, which expects a WidgetHostRegistry target and a List
     * argument.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The bundle is ignored; this constructor always builds kind 16, which stores the shell
     * transitions and recent tasks in the shared recents holder.
     */
    public DispatchTask(Bundle bundle, IShellTransitions transitions, IRecentTasks tasks) {
        this.kind = 16;
        this.target = transitions;
        this.argument = tasks;
    }

    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The observer is not stored; the view becomes the argument and the delegate the target, so
     * kind 4 animates the view's first child with a listener holding the delegate.
     */
    public DispatchTask(SingleAppFloatingLifecycleObserver observer, View view, r_2 delegate) {
        this.kind = 4;
        this.argument = view;
        this.target = delegate;
    }

    @Override
    public final void run() {
        // Each case casts target and argument to the types its kind requires, so a task built with
        // a mismatched pair fails with ClassCastException only when it runs.
        switch (this.kind) {
            case 0:
                InsetsListener listener = (InsetsListener) this.target;
                listener.getClass();
                View view = (View) this.argument;
                // Insets are read again after the post because the root insets may have changed
                // since the listener saw them; a detached view yields null and is skipped.
                WindowInsets rootWindowInsets = view.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    listener.host.applyInsets(rootWindowInsets);
                }
                return;
            case 1:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 2:
                app.ui.popup.ActivePopup popup = (ActivePopup) ((AdapterChangeObserver) this.target).owner;
                FrameLayout frameLayout = popup.container;
                // Content is attached only while the container is in a window, so a change that
                // arrives after the popup closed is dropped.
                if (frameLayout != null && frameLayout.isAttachedToWindow()) {
                    popup.attachContent((View) this.argument);
                }
                return;
            case 3:
                ActivePopup popupWindow = ((PopupLayoutListener) this.target).popup;
                View anchorView = popupWindow.getAnchor();
                if (popupWindow.isShowing() && popupWindow.repositionOnConfig) {
                    Configuration configuration = (Configuration) this.argument;
                    // The popup is rebuilt only when the density changed; other configuration
                    // changes keep the current content.
                    if (configuration.densityDpi != popupWindow.densityDpi) {
                        popupWindow.densityDpi = configuration.densityDpi;
                        popupWindow.clearContent(null);
                        Context baseContext = popupWindow.context;
                        Activity activity;
                        // Unwraps ContextWrapper layers until an Activity is found; a context that
                        // is neither ends the search with null, so no reshow happens.
                        while (true) {
                            if (baseContext instanceof ContextWrapper) {
                                if (baseContext instanceof Activity) {
                                    activity = (Activity) baseContext;
                                    break;
                                } else {
                                    baseContext = ((ContextWrapper) baseContext).getBaseContext();
                                }
                            } else {
                                activity = null;
                                break;
                            }
                        }
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            // The dismiss listener is detached for this dismiss and restored
                            // afterwards, so rebuilding for a new density is not reported as a
                            // user dismissal.
                            PopupWindow.OnDismissListener onDismissListener = popupWindow.dismissListener;
                            popupWindow.dismissListener = null;
                            popupWindow.dismiss();
                            popupWindow.dismissListener = onDismissListener;
                            popupWindow.container.removeAllViews();
                            popupWindow.contentView = null;
                            if (popupWindow.canShow(anchorView)) {
                                popupWindow.showAsDropDown(anchorView);
                            }
                        }
                    }
                }
                // The layout listener is added at most once per popup; the flag guards against
                // stacking duplicate listeners on the anchor's tree observer.
                if (anchorView != null && !popupWindow.layoutListenerAttached) {
                    popupWindow.layoutListenerAttached = true;
                    anchorView.getViewTreeObserver().addOnGlobalLayoutListener(popupWindow.globalLayoutListener);
                }
                popupWindow.lifecycle.getClass();
                // A dismiss requested while this work was pending is carried out last, after any
                // reshow.
                if (popupWindow.dismissPending) {
                    popupWindow.dismiss();
                }
                return;
            case 4:
                ViewGroup viewGroup = (ViewGroup) this.argument;
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    AnimConfig obtain = AnimConfigs.createConfig(0);
                    AnimationCallbackListener listener2 = new AnimationCallbackListener();
                    listener2.target = new WeakReference<>((r_2) this.target);
                    obtain.addListeners(listener2);
                    AnimConfigs.applyConfig(childAt, obtain);
                }
                return;
            case 5:
                ((ProfileInstallerInitializer) this.target).getClass();
                Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
                Context context = (Context) this.argument;
                Random random = new Random();
                // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999 and the delay falls between
                // 5000 and 5999 ms. The profile is then written on a thread of its own.
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), random.nextInt(Math.max(1000, 1)) + 5000);
                return;
            case 6:
                PreCameraViewHolder preCameraViewHolder = (PreCameraViewHolder) this.target;
                preCameraViewHolder.getClass();
                Intent intent = (Intent) this.argument;
                String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
                Activity activity = preCameraViewHolder.launcher;
                // A null or empty package, a package that is not installed, or a package with
                // anything other than exactly one MAIN activity all end in the same toast.
                if (!TextUtils.isEmpty(packageName)) {
                    PackageManager packageManager = activity.getPackageManager();
                    try {
                        packageManager.getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(activity, "Camera not found", 0).show();
                        return;
                    }
                    Intent intent2 = new Intent("android.intent.action.MAIN");
                    intent2.setPackage(packageName);
                    List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent2, 0);
                    // Launching only when exactly one activity matches keeps the choice
                    // unambiguous without showing a chooser.
                    if (queryIntentActivities.size() == 1) {
                        intent2.setComponent(new ComponentName(queryIntentActivities.get(0).activityInfo.packageName, queryIntentActivities.get(0).activityInfo.name));
                        intent2.addFlags(815792128);
                        activity.startActivity(intent2);
                        return;
                    }
                }
                Toast.makeText(activity, "Camera not found", 0).show();
                return;
            case 7:
                int defaultIndex = MainPanel.DEFAULT_INDEX;
                MainPanel mainPanel = (MainPanel) this.target;
                mainPanel.getClass();
                ((DispatchRunnable) this.argument).run();
                mainPanel.updateSelectionState();
                mainPanel.setState(0);
                return;
            case 8:
                app.dalvanix.DalvaNixManager manager = (app.dalvanix.DalvaNixManager) this.target;
                Set<String> packages = (HashSet) this.argument;
                // The whole scan holds the widgets lock so widgets and enabled flags are removed
                // together against concurrent changes.
                synchronized (manager.widgets) {
                    // Works on a copy of the supported packages, so the membership checks see one
                    // snapshot even if the original set changes.
                    Set<String> supported = (Set) new HashSet<String>(manager.supportedPackages);
                    for (String pkg : packages) {
                        if (!supported.contains(pkg)) {
                            FLLog.d("DalvaNixManager", "App uninstalled: %s", pkg);
                            // Apps with configured keys store one enabled entry per key as package
                            // + "_" + key, for example "pkg_a"; other apps store one entry under
                            // the bare package name.
                            if (AppConfig.multiBusinessApps.containsKey(pkg)) {
                                Set<String> keys = (Set) AppConfig.multiBusinessApps.get(pkg);
                                if (keys == null) {
                                    keys = Collections.EMPTY_SET;
                                }
                                for (String key : keys) {
                                    manager.appEnabledMap.remove(pkg + "_" + key);
                                }
                                manager.removeAllWidgets(pkg);
                            } else {
                                manager.appEnabledMap.remove(pkg);
                                manager.removeWidgetsByPackage(pkg);
                            }
                        }
                    }
                }
                return;
            case 9:
                DalvaNixPanel dalvaNixPanel = (DalvaNixPanel) this.target;
                Context context2 = dalvaNixPanel.context;
                if (context2 != null) {
                    PAGFile plFile = PAGFile.Load(context2.getAssets(), dalvaNixPanel.context.getString(((SparseIntArray) DeviceResources.titleTable.data).get(1)).toString());
                    // The loaded PAG file is handed back through the main handler as a kind 11
                    // task, so the consumer is called on that handler's thread.
                    dalvaNixPanel.mainHandler.post(new DispatchTask((PagFileConsumer) this.argument, 11, plFile));
                }
                return;
            case 10:
                int defaultState = DalvaNixPanel.DEFAULT_STATE;
                ((DalvaNixPanel) this.target).getClass();
                FLLog.w("DalvaNixPanel", "New view show animation start");
                Folme.use((View) this.argument).to(ViewProperty.AUTO_ALPHA, Float.valueOf(1.0f), new AnimConfig().setEase(FolmeEase.cubicOut(400L)).addListeners(new ShowAnimListener(0)));
                return;
            case 11:
                int panelState = DalvaNixPanel.DEFAULT_STATE;
                ((PagFileConsumer) this.target).accept((PAGFile) this.argument);
                return;
            case 12:
                ForegroundListener foregroundListener = (ForegroundListener) this.target;
                String homePackage = (String) this.argument;
                String lastPackage = foregroundListener.app.mLastHomePackageName;
                SubScreenCenterApp subScreenCenterApp = foregroundListener.app;
                // Listeners are notified only when the home package actually changes; a repeated
                // value is ignored.
                if (lastPackage == null || !lastPackage.equals(homePackage)) {
                    subScreenCenterApp.mLastHomePackageName = homePackage;
                    synchronized (subScreenCenterApp.otherListeners) {
                        subScreenCenterApp.otherListeners.forEach(new ActionConsumer2(homePackage, 5));
                    }
                    return;
                }
                return;
            case 13:
                int initialFlags = SubScreenLauncher.INITIAL_FLAGS;
                SubScreenLauncher subScreenLauncher = (SubScreenLauncher) this.target;
                Runnable runnable = (Runnable) this.argument;
                if (runnable != null) {
                    subScreenLauncher.getClass();
                    runnable.run();
                }
                subScreenLauncher.hidePinDeleteConfirmView();
                return;
            case 14:
                AonServiceConnection connection = (AonServiceConnection) this.target;
                IMiAON asInterface = IMiAON.Stub.asInterface(Binder.allowBlocking((IBinder) this.argument));
                AonController aonController = connection.controller;
                aonController.aonService = asInterface;
                // Registers at most once: only when the binder converted to a service, the
                // controller is still bound and not already listening.
                if (asInterface != null && !aonController.listening && aonController.bound) {
                    // The flag is set before the call, so a failed registration is only logged and
                    // is not retried by later connections.
                    aonController.listening = true;
                    try {
                        asInterface.registerListener(256, 32773.0f, 600000, aonController.listenerStub);
                        return;
                    } catch (Exception e2) {
                        FLLog.e("AonController", "fail to register listener: " + e2.getMessage());
                        return;
                    }
                }
                return;
            case 15:
                Drawable resolveDrawable = ThemeUtils.resolveDrawable((Context) this.argument, android.R.attr.homeAsUpIndicator);
                AppCompatImageView appCompatImageView = (AppCompatImageView) this.target;
                appCompatImageView.setImageDrawable(resolveDrawable);
                Folme.useAt(new View[]{appCompatImageView}).hover().setFeedbackRadius(60.0f);
                Folme.useAt(new View[]{appCompatImageView}).hover().setEffect(IHoverStyle.HoverEffect.FLOATED_WRAPPED).handleHoverOf((View) ((View) appCompatImageView.getParent()));
                return;
            case 16:
                // The registrar is created lazily the first time recents handles arrive; later
                // calls replace the handles on the same instance.
                if (RemoteTransitionRegistrar.instance == null) {
                    RemoteTransitionRegistrar.instance = new RemoteTransitionRegistrar();
                }
                RemoteTransitionRegistrar recentsHolder = RemoteTransitionRegistrar.instance;
                recentsHolder.shellTransitions = (IShellTransitions) this.target;
                IRecentTasks iRecentTasks = (IRecentTasks) this.argument;
                recentsHolder.recentTasks = iRecentTasks;
                RecentsTaskUtil.INSTANCE.recentTasks = iRecentTasks;
                SubScreenLauncher subScreenLauncher2 = SubScreenCenterApp.instance.launcher;
                if (subScreenLauncher2 != null) {
                    HomeLauncher guideSubscriber = subScreenLauncher2.guideSubscriber;
                    if (guideSubscriber != null) {
                        guideSubscriber.registerRemoteTransitions();
                    }
                }
                return;
            case 17:
                GLSceneScreenElement.a((GLSceneScreenElement) this.target, (Element) this.argument);
                return;
            case 18:
                Runnable runnable2 = (Runnable) this.argument;
                ScopeGuard scopeGuard = (ScopeGuard) this.target;
                scopeGuard.getClass();
                try {
                    runnable2.run();
                    return;
                } finally {
                    scopeGuard.release();
                }
            case 19:
                AnimationListenerAdapter controllerRef = (AnimationListenerAdapter) this.target;
                RectSpringAnim rectSpringAnim = (RectSpringAnim) this.argument;
                AnimationSet valriNorController = (AnimationSet) controllerRef.extra;
                // The controller finishes only when handleFinished reports that this animation
                // completed its part.
                if (AnimationSet.handleFinished(valriNorController, rectSpringAnim)) {
                    AnimationSet.finish(valriNorController);
                    return;
                }
                return;
            case 20:
                AnimationListenerAdapter controllerRef2 = (AnimationListenerAdapter) this.target;
                RectTransSpringAnim rectTransSpringAnim = (RectTransSpringAnim) this.argument;
                AnimationSet valriNorController2 = (AnimationSet) controllerRef2.extra;
                if (AnimationSet.handleFinished(valriNorController2, rectTransSpringAnim)) {
                    AnimationSet.finish(valriNorController2);
                    return;
                }
                return;
            case 21:
                RectFSpringAnimator rectFSpringAnimator = (RectFSpringAnimator) this.target;
                rectFSpringAnimator.setEndRect((RectF) this.argument);
                return;
            case 22:
                Toast.makeText(((PinManager) this.target).displayContext, (String) this.argument, 0).show();
                return;
            case 23:
                int noFlags = PinReceiveActivity.DEFAULT_VALUE;
                PinManagerHolder.manager.addPin((WidgetEntry) this.target, (String) this.argument);
                return;
            case 24:
                MamlBaseWidget mamlBaseWidget = (MamlBaseWidget) this.target;
                // Pauses only if the view is still the widget's current one and the widget is not
                // disposed, so a stale post does not pause a newer view.
                if (mamlBaseWidget.mamlView == ((MamlView2) this.argument) && !mamlBaseWidget.disposed) {
                    mamlBaseWidget.pause();
                    return;
                }
                return;
            case 25:
                FrameLayout frameLayout2 = ((SubScreenRemoteWidget) this.target).container2;
                if (frameLayout2 != null) {
                    frameLayout2.removeView((View) this.argument);
                    return;
                }
                return;
            case 26:
                ImageWidget imageWidget = (ImageWidget) this.target;
                imageWidget.getClass();
                imageWidget.ready = ((SubScreenHost) AnimUtils.getActivity((Context) this.argument)).tryTransition(new ImageWidgetRunnable(imageWidget, 0), new ImageWidgetRunnable(imageWidget, 1));
                imageWidget.updateAccessibility();
                return;
            case 27:
                PinMessageWidget pinMessageWidget = (PinMessageWidget) this.target;
                pinMessageWidget.getClass();
                pinMessageWidget.ready = ((SubScreenHost) AnimUtils.getActivity((Context) this.argument)).tryTransition(new PinMessageWidgetRunnable(pinMessageWidget, 0), new PinMessageWidgetRunnable(pinMessageWidget, 1));
                pinMessageWidget.updateAccessibility();
                return;
            default:
                WidgetHostRegistry choreographerHolder = (WidgetHostRegistry) this.target;
                // Items are dispatched only when slot 1 has nothing pending, so one batch is not
                // queued twice.
                if (((PendingItems) ((SparseArray) choreographerHolder.pendingItems).get(1)) == null) {
                    choreographerHolder.dispatchItems((List) this.argument, 1, -1);
                    return;
                }
                return;
        }
    }
}
