/*
 * Lets one object serve many framework callback interfaces. Each instance holds an integer role
 * tag, `kind`, and one `delegate` object. Every callback method casts `delegate` to the type its
 * role needs, then forwards to it or computes a result from its fields. Calling a method whose
 * role does not match the stored delegate fails with a ClassCastException, so the constructor
 * chosen and the methods called must agree. The shown roles cover RecyclerView edge measurement,
 * reading big-endian bytes from a buffer, stream-to-file encoding, Glide model loaders, action
 * sheet layout, menu hover timing, preference groups and profile install results. One static
 * instance also drives the ad monitor upload timer through a background NetworkCallback.
 */
package app.monitor;

import app.actionsheet.ActionSheetDialog;
import app.actionsheet.ArrowLayoutStrategy;
import app.actionsheet.ArrowMode;

import app.bytes.ByteReader;
import app.bytes.EndOfDataException;

import app.delegate.WindowDelegate;

import app.device.DeviceFlags;
import app.device.DeviceState;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.MenuItemHoverListener;
import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;
import app.menu.MenuItemSource;
import app.menu.MenuPresenterState;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import app.model.UploadHandler;


import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.preference.PreferenceCheckListener;

import androidx.profileinstaller.ProfileInstaller;

import app.receiver.DispatchTask;

import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat;
import com.bumptech.glide.load.model.DirectResourceLoader;

import com.bumptech.glide.load.model.DataUrlLoader;

import miuix.miuixbasewidget.widget.PageIndicator;
import miuix.preference.GalleryPreference;



import app.ui2.KeyPath;

import app.util.DeviceUtil;




import app.window.DensityUtils;
import app.window.ScreenUtils;


import com.bumptech.glide.d_2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import miuix.internal.widget.ActionSheetRootView;
import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;
import miuix.preference.BaseCheckBoxPreference;
import miuix.preference.RadioButtonPreference;
import miuix.preference.RadioSetPreferenceCategory;

/**
 * Multi-purpose callback; {@link #kind} selects the role an instance plays and
 * {@link #delegate} holds the object that role works on.
 */
public final class ActionCallback implements ArrowLayoutStrategy, ModelLoaderFactory, UploadHandler, Encoder, ByteReader, NumberPicker.OnValueChangeListener, PreferenceCheckListener, ProfileInstaller.DiagnosticsCallback, MenuPresenter.Callback, MenuItemHoverListener, PageIndicator.OnPageChangeListener {
    /**
     * Created lazily by getInstance. The field is volatile so that the double-checked lock in
     * getInstance never hands out a half-built instance.
     */
    public static volatile ActionCallback uploader;
    /**
     * Kind 12 wraps the EditText in a KeyPath and stores that as the delegate.
     */
    public ActionCallback(EditText editText) {
        kind=12;
       delegate= new KeyPath(editText);

    }

    /**
     * General constructor. The caller must pass an `obj` of whatever type the methods of that kind
     * cast `delegate` to.
     */
    public  ActionCallback(Object obj,int kind)
    {
        this.kind=kind;
        delegate=obj;
    }

    /**
     * Sets the byte order on the caller's buffer object itself, so every other reader of that
     * buffer decodes multi-byte values as big-endian. readUnsignedShort here puts the high byte
     * first either way.
     */
    public ActionCallback(ByteBuffer buffer) {
        kind=8;
        delegate=buffer;
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Kinds 19 and 28 get maps. Every other kind gets the data-URL stream factory whose loader
     * build's default branch returns.
     */
    public  ActionCallback(int kind) {
        this.kind=kind;
        switch (kind)
        {
            case 19: delegate = new HashMap();break;
            case 28:
                delegate = new ConcurrentHashMap();
                break;
            default:
                delegate=new DataUrlLoader.StreamFactory<>();break;
        }

    }
    /**
     * Public and not final: getInstance assigns it after construction, and the constructor with
     * the boolean never sets it, so it stays null until assigned.
     */
    public  Object delegate;
    /**
     * Fixed at construction. Among the shown methods, only build switches on it after
     * construction.
     */
    public final int kind;
    /**
     * The boolean is never read. The delegate stays null, so the caller must assign it before any
     * delegate-using method runs, as getInstance does.
     */
    public ActionCallback(int kind,boolean test)
    {
        this.kind=kind;
    }

    /**
     * The first call starts a dedicated HandlerThread and wraps its looper in a type-0
     * NetworkCallback, so every upload check runs on that one thread. Once the instance exists,
     * calls return it without taking the lock.
     */
    public static ActionCallback getInstance() {
        if (uploader == null) {
            synchronized (ActionCallback.class) {
                if (uploader == null) {
                    ActionCallback callback = new ActionCallback(0,false);
                    HandlerThread handlerThread = new HandlerThread("onetrack_ad_monitor_uploader");
                    handlerThread.start();
                    callback.delegate=new NetworkCallback(handlerThread.getLooper(),0);
                    // Published only after `delegate` is set, so no thread sees the singleton with
                    // a null handler.
                    uploader = callback;
                }
            }
        }
        return (uploader);
    }

    // The bounds-check callback role: RecyclerView's ViewBoundsCheck.Callback is package-private,
    // so this class can't implement it; the methods keep its names.
    public View getChildAt(int position) {
        // Part of the bounds-check role: `delegate` must be a RecyclerView.LayoutManager.
        return  ((RecyclerView.LayoutManager)delegate).getChildAt(position);
    }

    /**
     * Outer right edge of the child, counting its decoration and margin. Example: right 300, right
     * decoration 4, rightMargin 8 gives 312.
     */
    public int getChildEnd(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) delegate;
        return view.getRight() + layoutManager.getRightDecorationWidth(view) + lp.rightMargin;
    }

    @Override
    public void onResource(Object resource) {
        Drawable d = (Drawable)resource;
    }

    /**
     * Posts a check only when no message 0 is pending. A second call while a timer is waiting
     * leaves that timer alone instead of restarting it. The delay comes from
     * DeviceUtil.getUploadInterval(0).
     */
    public void scheduleUploadCheck() {
      NetworkCallback uploadHandler=  ( NetworkCallback)delegate;
        if(!uploadHandler.hasMessages(0)) {
            long delay = DeviceUtil.getUploadInterval(0);
            d_2.e("AdMonitorUploadTimer", "will check prio=" + 0 + ", delay=" + delay);
            uploadHandler.scheduleCheck(delay);
        } else {
            d_2.e("AdMonitorUploadTimer", "has message　prio=" + 0);
        }
    }

    public void updateFragment() {
        // The fragment manager's back-press callback: hands the back press to its manager.
        ((androidx.activity.OnBackPressedCallback) delegate).handleOnBackPressed();
    }

    @Override
    public  Class getDrawableClass() {
       return Drawable.class;
    }

    @Override
    public void onDiagnosticReceived(int code, Object data) {
    }

    /**
     * Maps an install result code to its label, logs it and stores the code on the
     * ProfileInstallReceiver delegate. Code 9 and any unknown code get an empty label.
     */
    @Override
    public void onResultReceived(int resultCode, Object source) {
        String result;
        switch (resultCode) {
            case 1:
                result = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                result = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                result = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                result = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                result = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                result = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                result = "";
                break;
            case 10:
                result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }

        // For these three codes `source` is cast to Throwable, so it must be a Throwable or null.
        // Every other code is logged at debug level without it.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", result, (Throwable) source);
        } else {
            Log.d("ProfileInstaller", result);
        }

        ((ProfileInstallReceiver) delegate).setResultCode(resultCode);
    }

    /**
     * Only `root` is passed on to the WindowDelegate; toggleMenuMode is ignored.
     */
    @Override
    public void onCloseMenu(MenuBuilder root, boolean toggleMenuMode) {
        ((WindowDelegate) delegate).closeMenu(root);
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Outer left edge of the child. Example: left 20, left decoration 4, leftMargin 8 gives 8.
     */
    public int getChildStart(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) delegate;
        return (view.getLeft() - layoutManager.getLeftDecorationWidth(view)) - lp.leftMargin;
    }

    /**
     * Returns horizontal padding as {start, end}. The base margin is contentMarginTop for a tablet
     * in a large window and contentMarginBottom otherwise. Each side then starts from the largest
     * of the base margin, the system bar inset and the cutout inset.
     */
    @Override
    public int[] getPadding(Context context, WindowInsets insets) {
        int start;
        int end;
        boolean largeLayout = DeviceFlags.isTablet && DeviceState.isInLargeWindow(context);
    int   defaultMargin;
      ActionSheetDialog delegate2 = (ActionSheetDialog) delegate;
        if (largeLayout) {
            defaultMargin = delegate2.contentMarginTop;
        } else {
            defaultMargin = delegate2.contentMarginBottom;
        }

        if (insets == null) {
            // Without insets, both sides get just the base margin.
            end = start = defaultMargin;
        } else {
            int right;
            boolean fullStart;
            boolean fullEnd;
            Insets systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
            int systemLeft = Math.max(defaultMargin, systemInsets.left);
            end = Math.max(defaultMargin, systemInsets.right);
            Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());
            start = Math.max(systemLeft, cutoutInsets.left);
            right = Math.max(end, cutoutInsets.right);
            // A tie between the system bar and cutout insets counts as cutout. When full-screen
            // cutout is not allowed, such a side keeps the bare inset with no margin added.
            if (start == cutoutInsets.left) {
                fullStart = true;
            } else {
                fullStart = false;
            }

            if (right == cutoutInsets.right) {
                fullEnd = true;
            } else {
                fullEnd = false;
            }

            if (fullStart && delegate2.isFullScreenCutoutAllowed) {
                start += defaultMargin;
            }

            if (fullEnd && delegate2.isFullScreenCutoutAllowed) {
                right += defaultMargin;
            }

            // Example with base 16. System left 40 and cutout 0 gives 40, which equals the system
            // inset, so start becomes 56. With both insets 0, the value 16 matches neither inset,
            // so start falls back to 16. Cutout 80 with full-screen cutout allowed gives 96.
            if (!fullStart) {
                if (start == systemInsets.left) {
                    start += defaultMargin;
                } else {
                    start = defaultMargin;
                }
            }

            // `end` is rebuilt from `right`, the cutout-aware maximum. The system-bar-only value
            // computed earlier is dropped.
            end = right;
            if (!fullEnd) {
                if (right == systemInsets.right) {
                    end = right + defaultMargin;
                } else {
                    end = defaultMargin;
                }
            }
        }

        return new int[]{start, end};
    }

    /**
     * Unless the picker's `a` flag is set, a step between 11 and 12 in either direction flips its
     * `b` field and calls b(). a() runs on every change.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        TimePicker delegate2 = (TimePicker) delegate;
        if (!delegate2.a && ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11))) {
            delegate2.b ^= true;
            delegate2.b();
        }

        delegate2.a();
    }

    /**
     * Reads the high byte first. For example, bytes 0x12 then 0x34 give 0x1234 (4660). If only one
     * byte is left, it is consumed before the second read throws EndOfDataException.
     */
    @Override
    public int readUnsignedShort() throws EndOfDataException {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    /**
     * Returns vertical margins as {top, bottom}, starting from the same base margin as getPadding.
     */
    @Override
    public int[] getMargin(Context context, WindowInsets insets) {
      int  defaultMargin;
        boolean largeLayout = DeviceFlags.isTablet && DeviceState.isInLargeWindow(context);
        ActionSheetDialog delegate2 = (ActionSheetDialog) delegate;
        if (largeLayout) {
            defaultMargin = delegate2.contentMarginTop;
        } else {
            defaultMargin = delegate2.contentMarginBottom;
        }
        if (insets == null) {
            return new int[]{defaultMargin, defaultMargin};
        }

        Insets systemInsets;
        // Without a controller that reports visible insets, the system bar insets are taken
        // ignoring visibility, so hidden bars still reserve their space.
        if (delegate2.controller != null && delegate2.controller.insetsVisible) {
            systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
        } else {
            systemInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
        }

        Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());
        boolean gestureNav = ScreenUtils.isGestureNavigation(context);
        int start = Math.max(Math.max(systemInsets.top, cutoutInsets.top), defaultMargin);
        int defaultBottom = DeviceFlags.isFoldable ? delegate2.maxWidth : delegate2.cornerRadius;
        int end = systemInsets.bottom;
        // A zero bottom bar under gesture navigation is replaced by maxWidth on foldables and
        // cornerRadius otherwise. Example: gesture navigation, cornerRadius 24, cutout bottom 0,
        // base 16 gives a bottom of 40. A 48 px button bar gives 64.
        int end2 = Math.max(end != 0 || !gestureNav ? end : defaultBottom, cutoutInsets.bottom) + defaultMargin;
        return new int[]{start, end2};
    }

    /**
     * Radio buttons first copy their checked state onto the category. The click is then passed to
     * the category's own listener when one is set.
     */
    @Override
    public void onCheckedPreferenceClick(BaseCheckBoxPreference preference) {
     RadioSetPreferenceCategory delegate2 = (RadioSetPreferenceCategory) delegate;
        if (preference instanceof RadioButtonPreference) {
            delegate2.setChecked(((RadioButtonPreference) preference).isChecked());
        }
        PreferenceCheckListener aDCallBackTaskImp = delegate2.checkListener;
        if (aDCallBackTaskImp != null) {
            aDCallBackTaskImp.onCheckedPreferenceClick(preference);
        }
    }

    /**
     * Parent start is just the LayoutManager's left padding.
     */
    public int getParentStart() {
        return  ((RecyclerView.LayoutManager)delegate).getPaddingLeft();
    }

    /**
     * The second parameter serves as the maximum count. Bytes always land from index 0 of `b`, and
     * the buffer position advances by the count. A count of 0 gives -1, whether the buffer is
     * exhausted or `off` is 0.
     */
    @Override
    public int read(byte[] b, int off) {
        ByteBuffer buffer = (ByteBuffer) delegate;
        int toRead = Math.min(off, buffer.remaining());
        if (toRead == 0) {
            return -1;
        } else {
            buffer.get(b, 0, toRead);
            return toRead;
        }
    }

    @Override
    public short readUnsignedByte() throws EndOfDataException {
        ByteBuffer buffer = (ByteBuffer) delegate;
        if (buffer.remaining() < 1) {
            throw new EndOfDataException();
        }
        // Masks the signed byte to the range 0..255. For example, stored byte -1 becomes 255.
        return (short) (buffer.get() & 0xFF);
    }

    /**
     * Copies the whole InputStream into `file` through a pooled buffer. The result is true only
     * when every read chunk was written and the first close succeeded. The input stream is never
     * closed here, so the caller still owns it.
     */
    @Override
    public boolean encode(Object data, File file, Options options) {
        InputStream inputStream = (InputStream) data;
      ArrayPool byteArrayPool= (ArrayPool) delegate;
        // Borrows a 64 KiB array from the ArrayPool delegate instead of allocating one for each
        // call.
        byte[] buffer = byteArrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;

        try {
            InputStream is = inputStream;
            os = new FileOutputStream(file);
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }

            os.close();
            success = true;
        } catch (IOException e) {
            // Failures are logged only when debug logging is enabled for the tag, and then the
            // method returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    ;
                }
            }

            // The array goes back to the pool on success and failure alike, so no pooled buffer is
            // lost.
            byteArrayPool.put(buffer);
        }

        return success;
    }

    @Override
    public ArrowMode getMode() {
        return ArrowMode.ARROW_MODE_NONE;
    }

    /**
     * With no listener on the category, the change is allowed by returning true.
     */
    @Override
    public boolean onPreferenceCheckedChange(BaseCheckBoxPreference preference, Boolean newValue) {
      PreferenceCheckListener callbackTask=  ((RadioSetPreferenceCategory)delegate).checkListener;
        if (callbackTask != null) {
          return   callbackTask.onPreferenceCheckedChange(preference, newValue);
        }
       return true;
    }

    /**
     * Tells the window callback, if there is one, that the submenu opened. It reports the submenu
     * as handled whether or not a callback exists.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenuState) {
        Window.Callback cb = ((WindowDelegate)delegate).window.getCallback();
        if (cb != null) {
            cb.onMenuOpened(108, subMenuState);
        }

        return true;
    }

    /**
     * Returns the width left for content after subtracting each side's inset plus margin. The
     * width minus all four insets is converted to dp to pick the margin.
     */
    @Override
    public int getArrowOffset(Context context, int rectWidth, WindowInsets insets) {
        int freeStart = 0;
        int freeEnd = 0;
        boolean isCutoutStart = false;
        boolean isCutoutEnd = false;
        int minInsetsWidth;
        if (insets != null) {
            Insets systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
            Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());
            minInsetsWidth = systemInsets.left + systemInsets.right + cutoutInsets.left + cutoutInsets.right;
            freeStart = Math.max(systemInsets.left, cutoutInsets.left);
            isCutoutStart = freeStart == cutoutInsets.left;
            freeEnd = Math.max(systemInsets.right, cutoutInsets.right);
            isCutoutEnd = freeEnd == cutoutInsets.right;
        } else {
            minInsetsWidth = 0;
        }

        int adaptHorizontalMiniMode = DensityUtils.pxToDp(context, rectWidth - minInsetsWidth);
        int startMargin;
        int endMargin;
        ActionSheetDialog delegate2 = (ActionSheetDialog) delegate;
        // Up to 360 dp uses contentMarginTop. Above 360 and up to 394 dp uses contentMarginBottom.
        // Zero or less, or above 394 dp, returns itemHeight directly.
        if (adaptHorizontalMiniMode <= 0 || adaptHorizontalMiniMode > 360) {
            if (360 >= adaptHorizontalMiniMode || adaptHorizontalMiniMode > 394) {
                return delegate2.itemHeight;
            }

            // A side whose largest inset is not the cutout, or any side when full-screen cutout is
            // allowed, adds the margin to the inset. A cutout side otherwise takes whichever of
            // the two is larger.
            if (!isCutoutStart || delegate2.isFullScreenCutoutAllowed) {
                startMargin = delegate2.contentMarginBottom;
                freeStart += startMargin;
            } else {
                freeStart = Math.max(freeStart, delegate2.contentMarginBottom);
            }

            if (!isCutoutEnd || delegate2.isFullScreenCutoutAllowed) {
                endMargin = delegate2.contentMarginBottom;
                freeEnd += endMargin;
            } else {
                freeEnd = Math.max(freeEnd, delegate2.contentMarginBottom);
            }
        } else {
            if (!isCutoutStart || delegate2.isFullScreenCutoutAllowed) {
                startMargin = delegate2.contentMarginTop;
                freeStart += startMargin;
            } else {
                freeStart = Math.max(freeStart, delegate2.contentMarginTop);
            }

            if (!isCutoutEnd || delegate2.isFullScreenCutoutAllowed) {
                endMargin = delegate2.contentMarginTop;
                freeEnd += endMargin;
            } else {
                freeEnd = Math.max(freeEnd, delegate2.contentMarginTop);
            }
        }

        // Example in the 361–394 dp range with no insets and contentMarginBottom 40: 1080 px
        // leaves 1080 - 40 - 40 = 1000.
        return rectWidth - freeStart - freeEnd;
    }

    /**
     * The target index is read from the widget passed in, but the page is set on the preference's
     * own pager. The smooth move only happens while that pager accepts user input, and the method
     * always returns true.
     */
    @Override
    public boolean selectNextItem(View widget) {
       int item= ((ViewPager2)widget).getCurrentItem()+1;
        ViewPager2 pagerAdapter = ((GalleryPreference)delegate).pager;
        if(     pagerAdapter.isUserInputEnabled()){
        pagerAdapter.setCurrentItem(item,true);
        }
        return true;
    }
    /**
     * Clears every pending callback first. Posting with root as the token lets onItemHoverExit
     * remove only this menu's runnable.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder root, MenuItem item) {
    MenuPresenterState delegate2= (MenuPresenterState) this.delegate;
    delegate2.handler.removeCallbacksAndMessages(null);
        int rootIndex=-1;
        for(int i=0;i<delegate2.menus.size();i++)
        {
            if(root==((MenuItemSource) delegate2.menus.get(i)).menu) {
                rootIndex=i;
                break;
            }
        }
        // A root not found in `menus` posts nothing, although all pending callbacks were already
        // cleared above.
        if(rootIndex==-1) return;
        int nexIndex=rootIndex+1;
        MenuItemSource source=null;
        // When the hovered menu is the last in the list, the task gets a null source.
        if(nexIndex<delegate2.menus.size()) source=(MenuItemSource) delegate2.menus.get(nexIndex);
        DispatchTask subMenuRunnable=new DispatchTask(this,source,item,root,3);
        long uptimeMillis=SystemClock.uptimeMillis();
        // The submenu task runs 200 ms after the hover, unless onItemHoverExit removes it by the
        // same root token first.
        delegate2.handler.postAtTime(subMenuRunnable,root,  uptimeMillis + 200);

    }

    /**
     * Kind 4 needs a Context delegate and kind 5 a Resources delegate. Every other kind needs a
     * DataUrlLoader.StreamFactory.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
      switch (kind) {
          case 4:
              return DirectResourceLoader.drawableFactory((Context) delegate).build(registry);
          case 5:
              // The resource loader resolves ids through a Uri to AssetFileDescriptor loader taken
              // from the registry.
              ModelLoader aModelLoader=   registry.build(Uri.class, AssetFileDescriptor.class);
              return new ResourceLoader((Resources)delegate, aModelLoader);
          default: return ((DataUrlLoader.StreamFactory) delegate).build(registry);
      }

    }

    @Override
    public void teardown() {
    }

    /**
     * The skip is clamped to what remains, and the return value is the count actually skipped. For
     * example, 10 bytes left and n = 25 skips 10.
     */
    @Override
    public long skip(long n) {
        ByteBuffer buffer = (ByteBuffer) delegate;
        int toSkip = (int) Math.min(buffer.remaining(), n);
        buffer.position(buffer.position() + toSkip);
        return toSkip;
    }

    /**
     * `res` is ignored; the drawable is loaded through the Context delegate and the given theme.
     */
    @Override
    public Object loadDrawable(Resources res, int resId, Resources.Theme theme) {
        Context  context=(Context)delegate;
        return DrawableDecoderCompat.getDrawable(context, resId, theme);
    }

    /**
     * Removes only runnables posted with this root as the token, which cancels a submenu open that
     * onItemHoverEnter scheduled and has not yet run.
     */
    @Override
    public void onItemHoverExit(MenuBuilder root, MenuItem item) {
        MenuPresenterState delegate2= (MenuPresenterState) this.delegate;
        delegate2.handler.removeCallbacksAndMessages(root);

    }

    /**
     * Example: width 1080 and right padding 16 give a parent end of 1064.
     */
    public int getParentEnd() {
     RecyclerView.LayoutManager delegate2=(RecyclerView.LayoutManager)this.delegate;

        return delegate2.getWidth() -  delegate2.getPaddingRight();
    }

    /**
     * Returns the arrow offset relative to the arrow root. x is kept between a left limit and the
     * content's right edge, and y is the distance from the content bottom to the head.
     */
    @Override
    public Point calculateArrowPoint(Rect contentRect, Point arrowHeadPoint, Point arrowRoot, ActionSheetRootView rootView) {
        Point resultPoint = new Point();
        int arrowRoot2ArrowHead = (arrowHeadPoint.x - arrowRoot.x) / 2;

        int leftArrowLimit = Math.max(contentRect.left, arrowRoot2ArrowHead);

        int leftOffset = arrowHeadPoint.x - leftArrowLimit - arrowRoot.x;

        // Example: head (500, 900), root (100, 50), content left 20, right 400, bottom 600. Half
        // distance is 200 and the limit is 200, so the offset is 500 - 200 - 100 = 200. That is
        // below 400, so it becomes 500 - 400 - 100 = 0, and y = 900 - 50 - 600 = 250.
        if (leftOffset < contentRect.right) {
            leftOffset = arrowHeadPoint.x - contentRect.right - arrowRoot.x;
        } else {
            leftOffset = leftArrowLimit;
        }
        resultPoint.x = leftOffset;

        resultPoint.y = arrowHeadPoint.y - (arrowRoot.y + contentRect.bottom);

        return resultPoint;

    }


}
