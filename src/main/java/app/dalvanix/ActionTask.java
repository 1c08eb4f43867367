/*
 * Runs one of several deferred actions chosen by taskType, with four untyped slots whose meaning
 * depends on that type. Type 0 adds a pinned widget to the manager. Type 1 finishes a card switch
 * animation on the panel. Type 2 fades in newly shown panel content. Type 3 compresses a pinned
 * image and hands the result to a callback. Any other type loads a MAML widget from its archive,
 * resolves its edit config and posts the view's initialization back to the view. Types 0 and 3 and
 * the default case can run off the UI thread; type 0 takes the manager's widget lock itself, and
 * the default case returns to the view's thread with view.post.
 */
package app.dalvanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.datepicker.PinImageLoader;
import com.miui.maml.ResourceManager;
import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.component.MamlView;
import com.miui.maml.util.ZipResourceLoader;
import com.miui.maml.widget.edit.BaseConfig;
import com.miui.maml.widget.edit.OneConfig;
import com.miui.maml.widget.edit.ParseEditMamlConfig;
import com.miui.maml.widget.edit.WidgetEditSave;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.assist.ContentAlphaTarget;
import app.assist.PinImageCompressor;
import app.assist.PinManager;
import app.assist.ImageCallback;
import app.device.ElapsedTimer;
import app.device.FileUtils;
import app.device.SubScreenDeviceConfig;
import com.google.gson.Gson;
import logger.FLLog;
import app.widget2.WidgetEntry;
import com.google.gson.reflect.TypeToken;
import common.AnimationCallback;
import app.logging.ErrorLogger;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;

import subscreen.widget2.AppCard;
import subscreen.widget2.MamlBaseWidget;
import subscreen.widget2.MamlView2;
import subscreen.widget2.SubScreenWidget;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch in run(); target, primary, secondary and extra are cast to different
     * types in each branch, so the caller must pass objects matching the type it chooses.
     */
    public final int taskType;
    public final Object target;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    public ActionTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.taskType = i;
        this.target = obj;
        this.primary = obj2;
        this.secondary = obj3;
        this.extra = obj4;
    }

    @Override
    public final void run() {
        // Starts true so that, in the image branch, it stays true only for landscape bitmaps whose
        // width is strictly greater than their height.
        boolean z = true;
        switch (this.taskType) {
            case 0: {
                DalvaNixManager manager = (DalvaNixManager) this.target;
                String key = (String) this.primary;
                WidgetEntry entry = (WidgetEntry) this.secondary;
                Bundle extras = (Bundle) this.extra;
                boolean alreadyExists;
                // The whole check-then-insert runs under the widgets lock, so two pins with the
                // same key cannot both pass the findWidget check.
                synchronized (manager.widgets) {
                    if (manager.findWidget(key) != null) {
                        alreadyExists = true;
                    } else {
                        alreadyExists = false;
                    }
                    if (alreadyExists) {
                        // A duplicate key is only logged; the existing widget and its extras are
                        // left unchanged.
                        FLLog.w("DalvaNixManager", "Pin widget already exists: %s", key);
                    } else {
                        // The key also serves as the title, the entry's widgetId becomes the uid,
                        // and the priority is fixed at 500.
                        WidgetInfo newWidget = new WidgetInfo(key, key, entry.widgetId, 500, extras);
                        newWidget.visible = true;
                        newWidget.changed = true;
                        // Setting pendingPopupKey under popupLock makes the next widget update
                        // treat this insert as a popup and record its index as protected.
                        synchronized (manager.popupLock) {
                            manager.pendingPopupKey = key;
                        }
                        // Reset so an index saved before the manager went inactive is not restored
                        // over the newly pinned widget.
                        manager.indexBeforeInactive = -1;
                        manager.insertWidget(newWidget);
                        // Registered in both lookup maps, by key and by widget id, so either
                        // lookup finds the same WidgetInfo.
                        manager.widgetsByKey.put(key, newWidget);
                        manager.widgetsById.put(entry.widgetId, newWidget);
                        manager.postUiRefresh();
                    }
                }
                break;
            }
            case 1: {
                ActionDispatchConsumer callback = (ActionDispatchConsumer) this.extra;
                DalvaNixPanel.finishCardSwitchAnimation((DalvaNixPanel) this.target, (SubScreenWidget) this.primary, (AppCard) this.secondary, callback);
                break;
            }
            case 2: {
                int defaultState = DalvaNixPanel.DEFAULT_STATE;
                ((DalvaNixPanel) this.target).getClass();
                FLLog.w("DalvaNixPanel", "New view content show animation start");
                AnimState animState = new AnimState();
                // Blur and alpha are both animated on the content view; the alpha value runs from
                // 0 to 1.
                animState.addWithInit("new-content-blur", 100, 0);
                animState.addWithInit("new-content-alpha", 0.0f, 1.0f);
                View contentView = (View) this.primary;
                // Alpha uses its own quartOut curve over 300 ms, while any other animated value
                // falls back to the cubicOut 300 ms ease.
                AnimConfig newViewAlphaConfig = new AnimConfig().setEase(FolmeEase.cubicOut(300L)).setSpecial("new-content-alpha", FolmeEase.quartOut(300L), new float[0]);
                // The listener receives the view, the alpha target and the caller's callback, so
                // completion handling happens there rather than here.
                AnimConfig listenedConfig = newViewAlphaConfig.addListeners(new NewContentShowListener(contentView, (ContentAlphaTarget) this.secondary, (AnimationCallback) this.extra));
                Folme.use(contentView).to(animState, listenedConfig);
                break;
            }
            case 3: {
                PinImageLoader compressor = ((PinImageCompressor) this.target).owner;
                compressor.getClass();
                ElapsedTimer timer = new ElapsedTimer();
                File file = (File) this.primary;
                // The compressed copy sits next to the source, for example /pins/a.png becomes
                // /pins/a.png_compress.
                String compressName = file.getName() + "_compress";
                String compressPath = ErrorLogger.join(new StringBuilder().append(file.getParent()), File.separator, compressName);
                File targetFile = new File(compressPath);
                Bitmap source = (Bitmap) this.secondary;
                // Images close to the screen's aspect ratio are fitted to the full screen size;
                // all others use the bound size.
                boolean isNearAspectRatio = PinManager.isNearAspectRatio(source);
                Bitmap compressedBitmap;
                if (isNearAspectRatio) {
                    compressedBitmap = compressor.compress(source, compressor.screenWidth, compressor.screenHeight, true, targetFile);
                } else {
                    // The boolean flag passed to compress is true for landscape sources and false
                    // for portrait or square ones, e.g. 4000x3000 gives true, 3000x3000 gives
                    // false.
                    if (source.getWidth() <= source.getHeight()) {
                        z = false;
                    }
                    compressedBitmap = compressor.compress(source, compressor.boundWidth, compressor.boundHeight, z, targetFile);
                }
                FLLog.w("PinImageCompressor", new StringBuilder("Compress image spend ").append(timer).append(", success = ").append(compressedBitmap != null).toString());
                ImageCallback sender = (ImageCallback) this.extra;
                // On failure the callback gets the original file as both Uris and the untouched
                // source bitmap, so the caller still has an image.
                if (compressedBitmap == null) {
                    sender.send(Uri.fromFile(file), Uri.fromFile(file), source);
                    return;
                }
                sender.send(Uri.fromFile(file), Uri.fromFile(targetFile), compressedBitmap);
                // The source is recycled only when compress returned a different bitmap; recycling
                // the same object would invalidate the bitmap just passed to the callback.
                if (source != compressedBitmap) {
                    source.recycle();
                    return;
                }
                return;
            }
            default: {
                MamlBaseWidget mamlBaseWidget = (MamlBaseWidget) this.target;
                String widgetPath = mamlBaseWidget.path;
                // The screen context reads its resources from the widget's zip archive at
                // mamlBaseWidget.path.
                ScreenElementRoot root = new ScreenElementRoot(new ScreenContext((Context) this.primary, new ResourceManager(new ZipResourceLoader(widgetPath, null)), 0));
                root.setResizeRadio(0.0f);
                root.setMamlViewConfig((MamlView.Config) this.secondary);
                // Exposes the widget id to the MAML script as the variable customEditLocalId.
                root.getVariables().put("customEditLocalId", String.valueOf(mamlBaseWidget.widgetId));
                Bundle bundle = mamlBaseWidget.options;
                // With no options bundle, or no etcPath in it, the font path is the empty string.
                root.setFontpath(bundle != null ? bundle.getString("etcPath", "") : "");
                ElapsedTimer elapsedTimer = new ElapsedTimer();
                boolean load = root.load();
                FLLog.w("MamlWidget", ErrorLogger.concat("Load ", widgetPath, " for ").append(mamlBaseWidget.widgetName).append(" spend ").append(elapsedTimer).toString());
                // If loading fails, nothing is posted and the view is never initialized for this
                // widget.
                if (load) {
                    MamlView2 view = (MamlView2) this.extra;
                    OneConfig oneConfig = null;
                    if (mamlBaseWidget.configPath != null) {
                        Gson configParser = new Gson();
                        ElapsedTimer elapsedTimer2 = new ElapsedTimer();
                        // A saved config path takes precedence over the default config inside the
                        // archive.
                        String readFileToString = FileUtils.readFileToString(FileUtils.getUserFilePath(mamlBaseWidget.configPath));
                        FLLog.w("MamlWidget", "Widget path " + widgetPath + ", One config " + readFileToString);
                        // An empty file leaves oneConfig null instead of handing an empty string
                        // to Gson.
                        if (!readFileToString.isEmpty()) {
                            oneConfig = (OneConfig) configParser.fromJson(readFileToString, TypeToken.get(OneConfig.class));
                        }
                        FLLog.w("MamlWidget", "Load " + oneConfig + " for " + widgetPath + " spend " + elapsedTimer2);
                    } else {
                        // Without a saved config, read the default one packed in the widget archive.
                        try {
                            ZipFile zipFile = new ZipFile(widgetPath);
                            OneConfig parsedConfig = null;
                            try {
                                // The nested try blocks close the stream and then the zip file on
                                // every path; a failure while closing is attached as suppressed to
                                // the original error.
                                InputStream inputStream = zipFile.getInputStream(new ZipEntry("var_config.xml"));
                                if (inputStream != null) {
                                    try {
                                        List<BaseConfig> parseVarXml = ParseEditMamlConfig.parseVarXml(inputStream);
                                        // A null parse result leaves parsedConfig null, so the
                                        // widget starts without an edit config.
                                        if (parseVarXml != null) {
                                            parsedConfig = WidgetEditSave.BaseConfigToOneConfig(parseVarXml);
                                        }
                                    } catch (Throwable th) {
                                        try {
                                            inputStream.close();
                                        } catch (Throwable th2) {
                                            th.addSuppressed(th2);
                                        }
                                        throw th;
                                    }
                                    inputStream.close();
                                }
                            } catch (Throwable th3) {
                                try {
                                    zipFile.close();
                                } catch (Throwable th4) {
                                    th3.addSuppressed(th4);
                                }
                                throw th3;
                            }
                            zipFile.close();
                            oneConfig = parsedConfig;
                        } catch (Exception e) {
                            FLLog.e("MamlWidget", e.getMessage(), e);
                        }
                        // Wallpaper colors are applied only in this branch, that is only for
                        // widgets with no saved config.
                        Bundle bundle2 = mamlBaseWidget.wallpaperColors;
                        if (bundle2 != null) {
                            String colorFlag = SubScreenDeviceConfig.colorFlag;
                            String string = bundle2.getString(colorFlag);
                            FLLog.w("MamlWidget", "wallpaper color flag = " + colorFlag + ", color = " + string);
                            MamlView2.applyWallpaperColor(view, string);
                        }
                    }
                    // Initialization is posted to the view's own queue because it works on the
                    // view, which this task may not be running on.
                    view.post(new WidgetInitTask(mamlBaseWidget, view, root, (Context) this.primary, oneConfig));
                    return;
                }
                return;
            }
        }
    }
}
