/*
 * Shows one notification on the sub screen as a blurred, scaling card and animates it away again.
 * The constructor inflates the card, puts it into its reset state (gone, transparent, scaled to
 * 0.6) and registers it in PanelRegistry. bindNotification copies icons and text from the
 * notification field into the views, and springs the container when the text height changes.
 * setBackgroundBlurProgress ties the blur radius and the blend offsets to one progress value. hide
 * acts only while the panel is visible: it records the reason, notifies the dismiss listener,
 * releases any pending controller request, holds a short wake lock and springs the card out.
 */
package com.xiaomi.subscreencenter;

import anim.PanelProperty;

import ui.BlurProgressListener;
import ui.PanelRegistry;
import ui.PanelTransitionListener;
import ui.RoundOutlineProvider;
import ui.UiConstants;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import controller.SubScreenController;

import java.util.HashMap;

import notifications.NotificationInfo;

import logger.FLLog;

import miui.os.UserHandleEx;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

import blur.BlurHelper;

import app.observer.ScenarioHolder;
import app.observer.SubScreenTrackManager;

import common.DismissListener;
import common.Interpolation;
import common.LayoutConstants;
import app.device.ReflectUtils2;

public class NotificationPanel extends FrameLayout {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set outside this class; hide clears it once and then clears controller state 6 and sends
     * message 102.
     */
    public boolean hasPendingRequest = false;
    public final ImageView largeIconView;
    public final ImageView smallIconView;
    public final TextView titleView;
    public final TextView contentView;
    public final ViewGroup containerView;
    /**
     * Scratch pair reused by setBackgroundBlurProgress for the interpolated blend offsets, rather
     * than allocating one on each call.
     */
    public final int[] offset = new int[2];
    /**
     * Last progress passed to setBackgroundBlurProgress; 0 after reset.
     */
    public float backgroundBlurProgress = 0f;
    public final BlurProgressListener animationListener = new BlurProgressListener(this);
    public final PanelProperty alphaProperty = new PanelProperty("notificationAlpha", 0.01f, 1);

    public final PanelProperty scaleProperty = new PanelProperty("notificationScale", 0.01f, 2);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AlarmManager alarmManager;
    public final SubScreenController subScreenController = SubScreenCenterApp.instance.controller;
    /**
     * Loaded from resources; setBackgroundBlurProgress reads indices 0 and 1 of startValues, so
     * that array needs at least two entries.
     */
    public final int[] startValues;
    public final int[] endValues;
    /**
     * Blur radius in pixels at full progress, taken from the notification_elevation dimension.
     */
    public final int maxElevation;
    /**
     * Created lazily by acquireWakeLock and kept for reuse; it stays null if creation fails, so
     * the next call tries again.
     */
    public PowerManager.WakeLock wakeLock;
    public DismissListener dismissListener;
    /**
     * Set true by hide; nothing in this class sets it back.
     */
    public boolean hidden;
    public boolean notificationEnabled = true;
    /**
     * Read by bindNotification and getUserBadgedIcon; bindNotification needs it to be non-null.
     */
    public NotificationInfo notification;

    public NotificationPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        LayoutInflater.from(context).inflate(R.layout.layout_notification_panel, this);
        largeIconView = findViewById(R.id.large_icon);
        // Rounds the large icon only while clip-to-outline is on, and bindNotification turns that
        // on only for a real large icon.
        largeIconView.setOutlineProvider(new RoundOutlineProvider(this, 0));
        smallIconView = findViewById(R.id.small_icon);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        containerView = findViewById(R.id.container);
        // Blur and blend modes are set once here; setBackgroundBlurProgress later changes only the
        // radius and colors.
        BlurHelper.applyBlurMode(this, 1);
        BlurHelper.applyBlendMode(this, 1);
        Resources resources = getResources();
        startValues = resources.getIntArray(R.array.notification_padding_start_values);
        endValues = resources.getIntArray(R.array.notification_padding_end_values);
        int elevation = getResources().getDimensionPixelSize(R.dimen.notification_elevation);
        this.maxElevation = elevation;
        alarmManager = context.getSystemService(AlarmManager.class);
        // The trailing spacer takes its width from LayoutConstants.endSpaceWidth, not from the
        // layout file.
        int i = LayoutConstants.endSpaceWidth;
        View endSpaceView = findViewById(R.id.container_end_space);
        ViewGroup.LayoutParams layoutParams = endSpaceView.getLayoutParams();
        layoutParams.width = i;
        endSpaceView.setLayoutParams(layoutParams);
        // Starts GONE, so isShowing is false and hide does nothing until the panel is made
        // visible.
        setVisibility(GONE);
        reset();
        String[] names = UiConstants.NAMES;
        PanelRegistry registry = PanelRegistry.INSTANCE;
        // Publishes this instance globally; a panel constructed later overwrites the reference.
        registry.notificationPanel = this;
    }

    /**
     * Static bridge to the private setter, so code holding a panel can drive its blur progress.
     */
    public static void applyBlurProgress(NotificationPanel notificationPanel, float f) {
        notificationPanel.setBackgroundBlurProgress(f);
    }

    public static float getBackgroundBlurProgressOf(NotificationPanel notificationPanel) {
        return notificationPanel.getBackgroundBlurProgress();
    }

    public static void bindNotification(NotificationPanel notificationPanel) {
        Bitmap bitmap = notificationPanel.notification.largeIcon;
        ImageView imageView = notificationPanel.smallIconView;
        ImageView imageView2 = notificationPanel.largeIconView;
        // With a large icon, that bitmap fills the big rounded view and the small icon becomes a
        // badge; without one, the small icon moves into the big view unclipped and the badge slot
        // is cleared.
        if (bitmap != null) {
            imageView2.setImageBitmap(bitmap);
            imageView2.setClipToOutline(true);
            imageView.setImageBitmap(notificationPanel.notification.icon);
            // For userId 999, the plain icon is replaced with the package manager's badged version
            // for user handle 999.
            if (notificationPanel.notification.userId == 999) {
                imageView.setImageDrawable(notificationPanel.getUserBadgedIcon());
            }
        } else {
            imageView2.setClipToOutline(false);
            imageView2.setImageBitmap(notificationPanel.notification.icon);
            imageView.setImageBitmap(null);
            if (notificationPanel.notification.userId == 999) {
                imageView2.setImageDrawable(notificationPanel.getUserBadgedIcon());
            }
        }
        String str = notificationPanel.notification.title;
        notificationPanel.titleView.setText(str);
        TextView textView = notificationPanel.contentView;
        // The line count is taken before the new text is set, so the change can be measured.
        int lineCount = textView.getLineCount();
        // Empty text means a fresh panel, as after reset, so the text is set without the shift
        // animation.
        if (TextUtils.isEmpty(textView.getText())) {
            textView.setText(notificationPanel.notification.text);
            return;
        }
        textView.setText(notificationPanel.notification.text);
        // Shift the container by half the height change of the text, then spring it back
        Object[] objArr = new Object[2];
        // Example: with 24 px padding and text growing from 1 to 3 lines, the delta is 2 and the
        // start offset is 24 * 2 / 2 = 24 px; shrinking text gives a negative offset.
        int lineCount2 = textView.getLineCount() - lineCount;
        float dimensionPixelSize = ((notificationPanel.getResources().getDimensionPixelSize(R.dimen.container_padding_vertical_omega) * lineCount2) / 2.0f);
        FolmeStyle style = Folme.use(notificationPanel.containerView);
        ViewProperty viewProperty = ViewProperty.TRANSLATION_Y;
        objArr[0] = viewProperty;
        objArr[1] = Float.valueOf(dimensionPixelSize);
        // setTo jumps translationY to the offset without animating, then the spring brings it back
        // to 0.
        style.setTo(objArr).to(viewProperty, 0, new AnimConfig().setEase(FolmeEase.spring(0.95f, 0.35f)));
    }

    private float getBackgroundBlurProgress() {
        return backgroundBlurProgress;
    }

    private Drawable getUserBadgedIcon() {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), notification.icon);
        return getContext().getPackageManager().getUserBadgedIcon(bitmapDrawable, UserHandleEx.getUserHandle(999));
    }

    /**
     * Example: with maxElevation 40 and f = 0.5, the blur radius is (int) 20.0 = 20; offset is
     * recomputed from startValues[0] and [1] via Interpolation.lerp and passed with endValues as
     * blend colors.
     */
    private void setBackgroundBlurProgress(float f) {
        backgroundBlurProgress = f;
        BlurHelper.setBlurRadius(this, (int) (this.maxElevation * f));
        int[] iArr = startValues;
        int first = Interpolation.lerp(f, 0, iArr[0]);
        int[] iArr2 = offset;
        iArr2[0] = first;
        iArr2[1] = Interpolation.lerp(f, 0, iArr[1]);
        BlurHelper.setBlendColors(this, iArr2, endValues);
    }

    /**
     * The argument is the wake lock timeout in milliseconds passed to WakeLock.acquire, so the
     * lock releases itself.
     */
    public final void acquireWakeLock(int i) {
        if (wakeLock == null) {
            PowerManager powerManager = getContext().getSystemService(PowerManager.class);
            // Without a PowerManager, no lock is created and nothing is acquired.
            if (powerManager == null) {
                return;
            }
            Class<?>[] clsArr = new Class[3];
            Class<Integer> cls = Integer.TYPE;
            clsArr[0] = cls;
            clsArr[1] = String.class;
            clsArr[2] = cls;
            Object[] objArr = {1, "SubScreenNotificationPanel", 1};
            Class[] defaultTypes = ReflectUtils2.EMPTY_TYPES;
            // The wake lock is created through PowerManager.newWakeLock by reflection
            wakeLock = (PowerManager.WakeLock) ReflectUtils2.invokeMethod(powerManager.getClass(), powerManager, "newWakeLock", clsArr, objArr).orElse(null);
        }
        PowerManager.WakeLock wakeLock2 = wakeLock;
        if (wakeLock2 != null) {
            // Skipped when reflection yields no wake lock, because an empty result from
            // invokeMethod becomes null.
            wakeLock2.acquire(i);
        }
    }

    public final void hide(String str) {
        String str2;
        // Acts only while visibility is VISIBLE; hide does not change visibility directly but only
        // starts the exit animations.
        if (!isShowing()) {
            return;
        }
        FLLog.w("SubScreenNotificationPanel", "hide notification panel , reason: ".concat(str));
        SubScreenTrackManager tracker = ScenarioHolder.recognizer;
        tracker.getClass();
        // Maps each known reason to a tracking label; any other reason gets an empty label and
        // sends no track event.
        switch (str) {
            case "enterAod" -> str2 = "进入AOD";
            case "timeout" -> str2 = "超时自动消失";
            case "dalvaNix" -> str2 = "服务卡打断";
            case "back" -> str2 = "右边缘滑动";
            case "home" -> str2 = "底部边缘滑动";
            default -> str2 = "";
        }
        if (!TextUtils.isEmpty(str2)) {
            HashMap map = new HashMap();
            map.put("tip", "1878.1.6.1.49662");
            map.put("disappear_way", str2);
            tracker.sendTrack(map, "disappear");
        }
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
        // The flag is reset before the controller calls, so a pending request is released only
        // once.
        if (this.hasPendingRequest) {
            this.hasPendingRequest = false;
            SubScreenController controller = this.subScreenController;
            controller.clearState(6);
            controller.sendMessage(102);
        }
        this.hidden = true;
        // Keeps the device awake for 550 ms while the exit animations start.
        acquireWakeLock(550);

        FolmeStyle style = Folme.use(containerView);

        AnimConfig animConfig = new AnimConfig();
        FolmeEase easeSpring = FolmeEase.spring(1.0f, 0.2f);
        animConfig.setEase(easeSpring);
        // Alpha and scale use separate transitions with different springs; only the scale call
        // carries PanelTransitionListener(this, 2) and animationListener.
        style.to(alphaProperty, Float.valueOf(0.0f), animConfig);
        AnimConfig animConfig2 = new AnimConfig();
        animConfig2.setEase(FolmeEase.spring(1.0f, 0.35f));
        animConfig2.addListeners(new PanelTransitionListener(this, 2));
        Folme.use(containerView).to(scaleProperty, Float.valueOf(0.6f), animationListener, Float.valueOf(0.0f), animConfig2);
    }

    public final boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Acts only on a real change; disabling also hides a showing panel with reason dalvaNix.
     */
    public final void setNotificationEnabled(boolean enabled) {
        if (!notificationEnabled && enabled) {
            notificationEnabled = true;
            FLLog.d("SubScreenNotificationPanel", "enable notification panel, reason: dalvaNix");
        }
        if(notificationEnabled && !enabled) {
            notificationEnabled = false;
            FLLog.d("SubScreenNotificationPanel", "disable notification panel, reason: dalvaNix");
            hide("dalvaNix");
        }
    }

    public final void reset() {
        setBackgroundBlurProgress(0.0f);
        ViewGroup viewGroup = this.containerView;
        // Alpha 0 and scale 0.6 match the end values of hide's animations, so a reset card looks
        // the same as a hidden one.
        viewGroup.setAlpha(0.0f);
        viewGroup.setScaleX(0.6f);
        viewGroup.setScaleY(0.6f);
        // Clearing the content makes the next bindNotification skip its shift animation.
        this.contentView.setText(null);
        this.largeIconView.setImageDrawable(null);
        this.smallIconView.setImageDrawable(null);
    }
}
