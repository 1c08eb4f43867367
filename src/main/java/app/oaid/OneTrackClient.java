/*
 * Resolves a device advertising identifier through one vendor channel chosen from a provider name
 * and system properties. It binds a service or queries a content provider, waits up to about a
 * second for each result, and returns an empty string when none arrives. The mode field picks what
 * create and toString produce. The AnchorInfo callbacks share state: onRecord writes the content
 * and window sizes, accept compares contentHeight with limits, and getPriority and getCount turn
 * the stored height and width into offsets, shrinking them when space runs short. Other methods
 * supply image-loading, media, preference, font, emoji-deletion and profile-logging hooks.
 */
package app.oaid;

import aidl.HeyMapClient;
import aidl.OpenIdStub;

import quavetor.ServiceConnectionHandler;

import com.bumptech.glide.util.ByteBufferUtil;

import cache.DigestContainer;

import core.ChoreographerHolder;
import com.bumptech.glide.load.engine.Resource;

import app.subscreen.binder.BinderStub;
import app.subscreen.binder.BinderHolder;
import devices.ManufacturerSwitch;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.view.inputmethod.InputConnection;

import app.profile.InstallResultCallback;

import media.MediaSourceInitializer;

import com.bumptech.glide.load.model.stream.UrlLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.util.pool.FactoryPools;

import onetrack.callback.AnchorInfo;
import onetrack.callback.EventSink;


import text.Interpolation;

import app.receiver.HapticTarget;
import app.receiver.OneTrackUtils;

import util.HashUtils;

import vendor.MiuiOaidImpl;
import app.ui2.KeyPath;

import views.ViewTracker;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.emoji2.text.EmojiSpan;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.bumptech.glide.d_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class OneTrackClient implements FactoryPools.Factory, ModelLoaderFactory, MediaSourceInitializer, ResourceEncoder, EventSink, InstallResultCallback, Preference.SummaryProvider {
    /**
     * Fixed at construction: the no-argument constructor sets 3 and the View constructor sets 10.
     * Only create and toString branch on it. In create, 5 yields a SHA-256 digest holder; in
     * toString, 9 yields a configuration text. Any other value gives an empty ArrayList and the
     * default Object text.
     */
    public final int mode;
    public static OneTrackClient instance;
    public static OneTrackClient secondInstance;
    public static OneTrackClient thirdInstance;

    public OneTrackClient(int mode) {
        this.mode = mode;
    }


    public OneTrackClient() {this.mode = 3;
        new ConcurrentHashMap<>();
    }

    public OneTrackClient(View stridedXSortedViewLocationCompareResult) {
        this.mode = 10;
        new ViewTracker(stridedXSortedViewLocationCompareResult).view = stridedXSortedViewLocationCompareResult;
    }

    /**
     * 按设备厂商获取 OAID
     */
    public static String fetchOaid(Context context, String provider) {
        // Stays the empty string unless a channel delivers a value, so callers see "" after a
        // failed bind, a one-second timeout or a caught error. The provider-based cases can store
        // null when a column or key is absent. An unmatched provider throws instead of returning.
        String staid = "";
        int which = 0;
        // 找到与厂商名匹配的编号
        for (int i : HashUtils.values(17)) {
            String name;
            // Names are compared with equals, so the match is exact and case-sensitive, and the
            // first index whose name equals provider wins and ends the loop. An index outside 1 to
            // 17 reaches default, where throw null raises a NullPointerException. For example, the
            // upper-case name under index 9 sets which to 9, while the same name in lower case
            // leaves it 0.
            switch (i) {
                case 1:
                    name = "ASUS";
                    break;
                case 2:
                    name = "HUAWEI";
                    break;
                case 3:
                    name = "LENOVO";
                    break;
                case 4:
                    name = "MOTOLORA";
                    break;
                case 5:
                    name = "MEIZU";
                    break;
                case 6:
                    name = "OPPO";
                    break;
                case 7:
                    name = "SAMSUNG";
                    break;
                case 8:
                    name = "NUBIA";
                    break;
                case 9:
                    name = "VIVO";
                    break;
                case 10:
                    name = "XIAOMI";
                    break;
                case 11:
                    name = "REDMI";
                    break;
                case 12:
                    name = "BLACKSHARK";
                    break;
                case 13:
                    name = "ONEPLUS";
                    break;
                case 14:
                    name = "ZTE";
                    break;
                case 15:
                    name = "FERRMEOS";
                    break;
                case 16:
                    name = "SSUI";
                    break;
                case 17:
                    name = "HONOR";
                    break;
                default:
                    throw null;
            }
            if (name.equals(provider)) {
                which = i;
                break;
            }
        }
        // FreemeOS 与 SSUI 系统按系统属性识别
        String freemeLabel = OneTrackUtils.getSystemProperty("ro.build.freeme.label");
        if (!TextUtils.isEmpty(freemeLabel) &&
                freemeLabel.equalsIgnoreCase("FREEMEOS")) {
            which = 15;
        }
        String ssuiProduct = OneTrackUtils.getSystemProperty("ro.ssui.product");
        if (!TextUtils.isEmpty(ssuiProduct) &&
                !ssuiProduct.equalsIgnoreCase("unknown")) {
            which = 16;
        }
        // Reached only when neither the loop nor a property set an index. sneakyThrow rethrows the
        // checked Exception without a throws clause. The leading throw lets this statement end the
        // path, since sneakyThrow itself never returns normally.
        if (which == 0) {
            throw sneakyThrow(new Exception(Interpolation.concat("undefined oaid method of manufacturer ", provider)));
        }
        // Dispatch uses the value stored in ManufacturerSwitch.mapping at the index
        // HashUtils.ordinal gives for which, not which itself, so adding a vendor means updating
        // that table as well as the case labels. A value with no case label returns the empty
        // string.
        switch (ManufacturerSwitch.mapping[HashUtils.ordinal(which)]) {
            case 1:
                // The service cases share one sequence: bindService with flag 1
                // (Context.BIND_AUTO_CREATE), a wait of up to one second on the helper's queue for
                // an IBinder, one call on it, then unbindService in finally. A false bind skips
                // everything, including the unbind. A null binder after the timeout skips the call
                // but still unbinds.
                KeyPath asusDeviceIDHelper = new KeyPath(10);
                Intent intent = new Intent();
                intent.setAction("com.asus.msa.action.ACCESS_DID");
                intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                ServiceConnectionHandler conn = (ServiceConnectionHandler) asusDeviceIDHelper.connection;
                boolean bind = context.bindService(intent, conn, 1);
                if (bind) {
                    try {
                        LinkedBlockingQueue queue = (LinkedBlockingQueue) asusDeviceIDHelper.queue;
                        IBinder binder = (IBinder) queue.poll(1L, TimeUnit.SECONDS);
                        if (binder != null) {
                            Parcel _data = Parcel.obtain();
                            Parcel _reply = Parcel.obtain();
                            try {
                                // The token written first must match the descriptor the remote
                                // side checks. readException runs before readString so that a
                                // remote failure surfaces as an exception instead of being read as
                                // the identifier. Any Throwable from transact onward is printed
                                // and leaves staid unchanged.
                                _data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                                binder.transact(3, _data, _reply, 0);
                                _reply.readException();
                                staid = _reply.readString();
                            } catch (Throwable transactError) {
                                _data.recycle();
                                _reply.recycle();
                                transactError.printStackTrace();
                            }
                            _data.recycle();
                            _reply.recycle();
                        }
                    } catch (Exception e) {
                        d_2.e("ASUSDeviceIDHelper", e.getMessage());
                    } finally {
                        try {
                            context.unbindService(conn);
                        } catch (Exception unbindError) {
                            d_2.e("ASUSDeviceIDHelper", unbindError.getMessage());
                        }

                    }
                }
                break;
            case 2:
                HapticTarget hwDeviceIDHelper = new HapticTarget(11);
                Intent intent2 = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent2.setPackage("com.huawei.hwid");
                ServiceConnectionHandler conn2 = (ServiceConnectionHandler) hwDeviceIDHelper.connection;
                boolean bind2 = context.bindService(intent2, conn2, 1);
                if (bind2) {
                    try {
                        LinkedBlockingQueue queue2 = (LinkedBlockingQueue) hwDeviceIDHelper.queue;
                        IBinder binder2 = (IBinder) queue2.poll(1L, TimeUnit.SECONDS);
                        if (binder2 != null) {
                            Parcel _data = Parcel.obtain();
                            Parcel _reply = Parcel.obtain();
                            try {
                                _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                                binder2.transact(1, _data, _reply, 0);
                                _reply.readException();
                                staid = _reply.readString();
                            } catch (Throwable transactError) {
                                _data.recycle();
                                _reply.recycle();
                                transactError.printStackTrace();
                            }
                            _data.recycle();
                            _reply.recycle();
                        }


                    } catch (Exception e) {
                        d_2.e("HWDeviceIDHelper", e.getMessage());
                    } finally {
                        try {
                            context.unbindService(conn2);
                        } catch (Exception unbindError) {
                            d_2.e("HWDeviceIDHelper", unbindError.getMessage());
                        }
                    }
                }
                break;
            case 3:
            case 4:
                KeyPath helper = new KeyPath(11);
                context.getPackageName();
                final Intent intent3 = new Intent();
                intent3.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                final ServiceConnectionHandler connection = (ServiceConnectionHandler) helper.connection;
                final boolean state = context.bindService(intent3, connection, Context.BIND_AUTO_CREATE);
                if (state) {
                    try {
                        final LinkedBlockingQueue result = (LinkedBlockingQueue) helper.queue;
                        final IBinder gdi = (IBinder) result.poll(1L, TimeUnit.SECONDS);
                        if (gdi != null) {
                            // This case hands the raw binder to a HeyMapClient through its
                            // mContext field and lets that client perform the call. Any exception
                            // is printed and staid stays empty.
                            final HeyMapClient proxy = new HeyMapClient();
                            proxy.mContext = gdi;
                            staid = proxy.getOAID();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            context.unbindService(connection);
                        } catch (final Exception ex) {}
                    }
                }
                break;
            case 5:
                // The provider is queried with the selection argument "oaid" and no projection,
                // and the identifier is read from the "value" column of the first row. The code
                // and expired columns are read, but their values are dropped. A query failure
                // returns the current empty staid at once, skipping the close.
                Uri uri2 = Uri.parse("content://com.meizu.flyme.openidsdk/");
                Cursor cursor = null;
                String value = null;
                try {
                    cursor = context.getContentResolver().query(uri2, null, null, new String[]{"oaid"}, null);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex("value");
                        if (columnIndex > 0) {
                            value = cursor.getString(columnIndex);
                        }
                        int code = cursor.getColumnIndex("code");
                        if (code > 0) {
                            cursor.getInt(code);
                        }
                        int expired = cursor.getColumnIndex("expired");
                        if (expired > 0) {
                            cursor.getLong(expired);
                        }
                    }
                } catch (Throwable queryError) {
                    queryError.printStackTrace();
                    return staid;
                }
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                }
                // value is still null here when the query gave no cursor or the value column was
                // not read, so this path can return null rather than the empty string. A null
                // cursor makes close throw, which the catch above prints.
                staid = value;
                break;
            case 6:
                BinderHolder oppoDeviceIDHelper = new BinderHolder(1);
                Intent intent5 = new Intent();
                intent5.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                intent5.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                ServiceConnectionHandler connection5 = (ServiceConnectionHandler) oppoDeviceIDHelper.connection;
                boolean state5 = context.bindService(intent5, connection5, 1);
                if (state5) {
                    try {
                        LinkedBlockingQueue queue = (LinkedBlockingQueue) oppoDeviceIDHelper.queue;
                        IBinder binder = (IBinder) queue.poll(1L, TimeUnit.SECONDS);
                        if (binder != null) {
                            // Cases 6 and 13 use the same service component and action and differ
                            // only in the BinderHolder argument. The binder is wrapped with
                            // OpenIdStub.asInterface, and the holder's getId performs the request
                            // with the caller's context.
                            oppoDeviceIDHelper.service = OpenIdStub.asInterface(binder);
                            staid = oppoDeviceIDHelper.getId(context);
                        }
                    } catch (Exception e) {
                        d_2.e("OppoDeviceIDHelper", e.getMessage());
                    } finally {
                        try {
                            context.unbindService(connection5);
                        } catch (Exception unbindError) {
                            d_2.e("OppoDeviceIDHelper", unbindError.getMessage());
                        }

                    }
                }
                break;
            case 7:
                HapticTarget samsungDeviceIDHelper = new HapticTarget(12);
                Intent intent6 = new Intent();
                intent6.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                ServiceConnectionHandler connection6 = (ServiceConnectionHandler) samsungDeviceIDHelper.connection;
                boolean state6 = context.bindService(intent6, connection6, 1);
                if (state6) {
                    try {
                        LinkedBlockingQueue queue = (LinkedBlockingQueue) samsungDeviceIDHelper.queue;

                        IBinder binder = (IBinder) queue.poll(1L, TimeUnit.SECONDS);

                        if (binder != null) {
                            Parcel _data = Parcel.obtain();
                            Parcel _reply = Parcel.obtain();

                            try {
                                _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                                binder.transact(1, _data, _reply, 0);
                                _reply.readException();
                                staid = _reply.readString();
                            } catch (Throwable transactError) {
                                _reply.recycle();
                                _data.recycle();
                                transactError.printStackTrace();
                            }

                            _reply.recycle();
                            _data.recycle();
                        }
                    } catch (Exception e) {
                        d_2.e("SamsungDeviceIDHelper", e.getMessage());
                    } finally {
                        try {
                            context.unbindService(connection6);
                        } catch (Exception unbindError) {
                            d_2.e("SamsungDeviceIDHelper", unbindError.getMessage());
                        }

                    }
                }
                break;
            case 8:
                Uri uri3 = Uri.parse("content://cn.nubia.identity/identity");
                try {
                    // The provider is reached by a direct call named "getOAID" rather than a
                    // query, and the id key is taken only when the returned code is 0.
                    // acquireContentProviderClient returns null when no provider serves the
                    // authority, so on such devices the call throws and the catch logs the
                    // message.
                    ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(uri3);
                    Bundle result2 = contentProviderClient.call("getOAID", null, null);
                    contentProviderClient.close();
                    if (result2.getInt("code", -1) == 0) {
                        staid = result2.getString("id");
                    }
                } catch (Exception ex) {
                    d_2.e("NubiaDeviceIDHelper", ex.getMessage());
                }
                break;
            case 9:
                Uri uri4 = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                try {

                    // Only the first row is read. When the value column is absent, getColumnIndex
                    // gives -1 and getString throws, which the catch logs. A null cursor leaves
                    // staid empty.
                    Cursor query3 = context.getContentResolver().query(uri4, null, null, null, null);
                    if (query3 != null) {
                        if (query3.moveToNext()) {
                            staid = query3.getString(query3.getColumnIndex("value"));
                        }
                        query3.close();
                    }
                } catch (Exception e) {
                    d_2.e("VivoDeviceIDHelper", e.getMessage());
                }
                break;
            case 10:
            case 11:
            case 12:
                // Cases 10, 11 and 12 share one delegate, which reads the identifier without any
                // binding in this method.
                staid = MiuiOaidImpl.getOaid(context);
                break;
            case 13:
                BinderHolder onePlusDeviceIDHelper = new BinderHolder(0);
                Intent intent7 = new Intent();
                intent7.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                intent7.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                ServiceConnectionHandler connection7 = (ServiceConnectionHandler) onePlusDeviceIDHelper.connection;
                boolean state7 = context.bindService(intent7, connection7, 1);
                if (state7) {
                    try {
                        LinkedBlockingQueue queue = (LinkedBlockingQueue) onePlusDeviceIDHelper.queue;

                        IBinder binder = (IBinder) queue.poll(1L, TimeUnit.SECONDS);

                        if (binder != null) {
                            onePlusDeviceIDHelper.service = OpenIdStub.asInterface(binder);
                            staid = onePlusDeviceIDHelper.getId(context);
                        }
                    } catch (Exception e) {
                        d_2.e("OnePlusDeviceIDHelper", e.getMessage());
                    } finally {
                        try {
                            context.unbindService(connection7);
                        } catch (Exception unbindError) {
                            d_2.e("OnePlusDeviceIDHelper", unbindError.getMessage());
                        }

                    }
                }
                break;
            case 14:
            case 15:
            case 16:
                KeyPath zteDeviceIDHelper = new KeyPath(12);
                String packageName4 = context.getPackageName();
                // The package lookup only logs when the package is missing; the code still goes on
                // to start and bind the service.
                try {
                    context.getPackageManager().getPackageInfo("com.mdid.msa", 0);
                } catch (Exception e) {
                    d_2.e("ZTEDeviceIDHelper", e.getMessage());
                }
                Intent intent9 = new Intent();
                intent9.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
                intent9.setAction("com.bun.msa.action.start.service");
                intent9.putExtra("com.bun.msa.param.pkgname", packageName4);
                // The service is started before it is bound, and each intent carries this app's
                // package name under the same extra key. A failed start is logged and the bind is
                // still attempted.
                try {
                    intent9.putExtra("com.bun.msa.param.runinset", true);
                    context.startService(intent9);
                } catch (Exception e) {
                    d_2.e("ZTEDeviceIDHelper", e.getMessage());
                }
                //准备bindservice
                Intent intent10 = new Intent();
                intent10.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                intent10.setAction("com.bun.msa.action.bindto.service");
                intent10.putExtra("com.bun.msa.param.pkgname", packageName4);
                ServiceConnectionHandler connection10 = (ServiceConnectionHandler) zteDeviceIDHelper.connection;
                boolean bind10 = context.bindService(intent10, connection10, 1);
                if (bind10) {
                    try {
                        LinkedBlockingQueue queue = (LinkedBlockingQueue) zteDeviceIDHelper.queue;
                        IBinder remote = (IBinder) queue.poll(1L, TimeUnit.SECONDS);
                        if (remote != null) {
                            Parcel obtain = Parcel.obtain();
                            Parcel obtain2 = Parcel.obtain();
                            // Unlike the other raw transactions, a Throwable here is neither
                            // printed nor logged; staid simply keeps its previous value.
                            try {
                                obtain.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                                remote.transact(3, obtain, obtain2, 0);
                                obtain2.readException();
                                staid = obtain2.readString();
                            } catch (Throwable transactError) {
                                obtain2.recycle();
                                obtain.recycle();
                            }

                            obtain2.recycle();
                            obtain.recycle();
                        }


                    } catch (Exception e) {
                        d_2.e("ZTEDeviceIDHelper", e.getMessage());
                    } finally {
                        try {
                            context.unbindService(connection10);
                        } catch (Exception unbindError) {
                            d_2.e("ZTEDeviceIDHelper", unbindError.getMessage());
                        }

                    }

                }
                break;
            case 17:
                ChoreographerHolder choreographerHolder = new ChoreographerHolder(12);
                // Here the connection handler is built around the holder, and the holder's results
                // queue is polled twice: first for an IBinder, then, after the request, for the
                // identifier String.
                ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(choreographerHolder, 3);
                try {
                    Intent serviceIntent = new Intent("com.hihonor.id.HnOaIdService");
                    serviceIntent.setPackage("com.hihonor.id");
                    boolean bindResult = context.bindService(serviceIntent, serviceConnection, 1);
                    if (bindResult) {
                        LinkedBlockingQueue resultQueue = (LinkedBlockingQueue)choreographerHolder.results;
                        TimeUnit unit = TimeUnit.SECONDS;
                        IBinder binder = (IBinder) resultQueue.poll(1L, unit);
                        if (binder != null) {
                            // The request passes a BinderStub wrapping the same holder as a
                            // callback binder with transaction 2, and only the exception status is
                            // read from the reply. The identifier comes back through the holder's
                            // queue, so the second poll waits up to another second, about two
                            // seconds in the worst case.
                            BinderStub binderStub = new BinderStub(choreographerHolder);
                            Parcel parcel = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                parcel.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
                                parcel.writeStrongBinder(binderStub);
                                binder.transact(2, parcel, reply, 0);
                                reply.readException();
                                reply.recycle();
                                parcel.recycle();
                            } catch (Throwable throwable) {
                                reply.recycle();
                                parcel.recycle();
                                throwable.printStackTrace();
                            }

                            LinkedBlockingQueue stringLinkedBlockingQueue = (LinkedBlockingQueue) choreographerHolder.results;
                            staid = (String) stringLinkedBlockingQueue.poll(1L, unit);
                        }
                    }
                } catch (Exception aidlError) {
                    Log.e("HonorDeviceIDHelper", "aidl getOaid error: " + aidlError.getMessage());
                } finally {
                    context.unbindService(serviceConnection);
                }
                break;
            default:
                return staid;
        }

        return staid;
    }

    /**
     * Returns the preference's current text as its summary, or the string resource with the shown
     * id when the text is null or empty. The preference must be an EditTextPreference, otherwise
     * the cast throws ClassCastException.
     */
    @Override
    public CharSequence provideSummary(Preference preference) {
        String text = ((EditTextPreference) preference).getText();
        CharSequence summary;
        if (TextUtils.isEmpty(text)) {
            summary = ((EditTextPreference) preference).getContext().getString(2131821026);
        } else {
            summary = ((EditTextPreference) preference).getText();
        }
        return summary;
    }

    /**
     * 脱敏处理DeviceID或其他相关敏感信息
     * @param input 原始字符串
     * @return 处理后的脱敏字符串，例如 "86****62"
     */
    public static String maskString(String input) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only strings longer than four characters are masked. The first two and last two
        // characters stay, and every other position becomes one asterisk, so the length is kept:
        // "86123462" gives "86****62" and "abcde" gives "ab*de". Strings of one to four characters
        // come back unchanged, and null is appended as the text "null".
        if(!TextUtils.isEmpty(input) && input.length() > 4) {
            // 只保留前两位和后两位，其余位为*
            for (int i = 0; i < input.length(); i++) {
                if(i == 0 || i == 1 || i == input.length()-2 || i == input.length()-1) {
                    stringBuilder.append(input.charAt(i));
                } else {
                    stringBuilder.append("*");
                }
            }
        } else {
            stringBuilder.append(input);
        }

        return stringBuilder.toString();
    }

    /**
     * Supplies new pooled objects: mode 5 gives a DigestContainer around a fresh SHA-256
     * MessageDigest, and every other mode gives an empty ArrayList. A missing SHA-256
     * implementation is rethrown unchecked.
     */
    @Override
    public Object create() {
        switch (mode) {
            case 5:
                try {
                    return new DigestContainer(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException exception) {
                    throw new RuntimeException(exception);
                }
        }
        return new ArrayList();
    }


    /**
     * Computes a vertical offset and may shrink anchorInfo.height, which onRecord set to the
     * content height plus 70; the 70 is removed first and added back whenever the height is
     * rewritten. When the popup does not fit at its preferred spot, it goes on the side with more
     * room. If that room is below minHeight, it takes the usable display height, capped at the
     * wanted height.
     */
    @Override
    public int getPriority(AnchorInfo anchorInfo) {
        // Any vertical gravity other than Gravity.TOP (mask 0x70) anchors to the anchor's bottom.
        // Take a display of 0..1000, no insets and height 370 (wanted 300). Anchor 100..200 fits,
        // since 200+300 < 1000, and returns 165. Anchor 800..900 does not fit, and more room lies
        // above (800 against 200). So avail is 300, height stays 370, and the result is 800-300-35
        // = 465.
        if ((anchorInfo.gravity & 0x70) != 48) {
            Rect rect = anchorInfo.anchorBounds;
            Rect rect2 = anchorInfo.displayRect;
            Rect rect3 = anchorInfo.insetRect;
            int h = anchorInfo.height - 70;
            int anchorBtmVal = rect.bottom;
            if (anchorBtmVal < rect2.top + rect3.top) {
                anchorBtmVal = rect2.top + rect3.top;
            }
            int limit = rect2.bottom - rect3.bottom;
            if (anchorBtmVal + h < limit) {
                return anchorBtmVal - 35;
            }
            int spaceAbove = rect.top - rect2.top;
            if (rect2.bottom - rect.top >= spaceAbove) {
                int avail = limit - anchorBtmVal;
                if (avail < anchorInfo.minHeight) {
                    avail = Math.min(h, rect2.height() - rect3.top - rect3.bottom);
                    anchorBtmVal = rect2.bottom - rect3.bottom - avail;
                }
                anchorInfo.height = avail + 70;
            } else {
                int avail = Math.min(h, spaceAbove - rect3.top);
                if (avail < anchorInfo.minHeight) {
                    avail = Math.min(h, rect2.height() - rect3.top - rect3.bottom);
                }
                anchorInfo.height = avail + 70;
                anchorBtmVal = rect.top - avail;
            }
            return anchorBtmVal - 35;
        }else {
            // Gravity.TOP anchors to the anchor's top edge instead. Only the direct-fit return
            // subtracts 35; the below and above placements return the raw top value. Example:
            // display 0..1000, anchor top 900, height 170 (wanted 100). 900+100 is not below 1000,
            // and the room below is 100 against 900 above, so the popup goes above at 900-100 =
            // 800.
            Rect anchor = anchorInfo.anchorBounds;
            Rect frame = anchorInfo.displayRect;
            Rect rect3 = anchorInfo.insetRect;
            int maxHeight = anchorInfo.height - 70;
            int anchorTopValue = anchor.top;
            if (anchorTopValue < frame.top + rect3.top) {
                anchorTopValue = frame.top + rect3.top;
            }
            int limit = frame.bottom - rect3.bottom;
            if (anchorTopValue + maxHeight < limit) {
                return anchorTopValue - 35;
            }
            int spaceAbove = anchor.top - frame.top;
            if (frame.bottom - anchor.top >= spaceAbove) {
                int avail = limit - anchorTopValue;
                if (avail < anchorInfo.minHeight) {
                    avail = Math.min(maxHeight, frame.height() - rect3.top - rect3.bottom);
                    anchorTopValue = frame.bottom - rect3.bottom - avail;
                }
                anchorInfo.height = avail + 70;
                return anchorTopValue;
            }
            int avail = Math.min(maxHeight, spaceAbove - rect3.top);
            if (avail < anchorInfo.minHeight) {
                avail = Math.min(maxHeight, frame.height() - rect3.top - rect3.bottom);
            }
            anchorInfo.height = avail + 70;
            return anchor.top - avail;
        }
    }

    /**
     * SOURCE makes the image loader persist the original data rather than a transformed resource,
     * which matches encode writing the GIF's raw buffer.
     */
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    /**
     * Reads contentHeight as stored by onRecord, before clamping. Example: contentHeight 120 with
     * i 150 and maxHeight 100 gives true, because 120 > 100.
     */
    @Override
    public boolean accept(int i, AnchorInfo anchorInfo) {
        int contentHeight = anchorInfo.contentHeight;
        // True when the unclamped content height exceeds either i or maxHeight.
        return contentHeight > i || contentHeight > anchorInfo.maxHeight;
    }

   /**
    * Computes a horizontal offset and may shrink anchorInfo.width. The left and right bounds
    * extend 35 beyond the inset display edges, so a popup may overhang each edge by that much.
    * When the width cannot fit between the bounds, it is cut to the space left.
    */
   @Override
   public int getCount(AnchorInfo anchorInfo) {
        // The absolute gravity resolves start and end using the layout direction. Of its
        // horizontal bits (mask 7), 1 is Gravity.CENTER_HORIZONTAL and 5 is Gravity.RIGHT; every
        // other value, including LEFT, takes the left-aligned branch.
        int s = Gravity.getAbsoluteGravity(anchorInfo.gravity,anchorInfo.layoutDirection) & 7;
        if (s != 1) {
            if (s != 5) {
                // Left alignment starts 35 left of the anchor, is pushed right to the left bound,
                // then pulled back so its right edge stays inside the right bound. With display
                // 0..1000 and no insets, anchor left 900 and width 300 give 865; the right edge
                // 1165 clamps to 1035, so the result is 735. Width 1200 would give -165, so the
                // result becomes -35 and the width 1070.
                Rect viewPos = anchorInfo.anchorBounds;
                Rect window = anchorInfo.displayRect;
                Rect paddingPos = anchorInfo.insetRect;
                int windowWidth = anchorInfo.width;
                int xOffsetValue = viewPos.left - 35;
                int leftBound = (window.left + paddingPos.left) - 35;
                if (xOffsetValue < leftBound) {
                    xOffsetValue = leftBound;
                }
                int rightOffsetValue = xOffsetValue + windowWidth;
                int rightBound = (window.right - paddingPos.right) + 35 ;
                if (rightOffsetValue > rightBound) {
                    rightOffsetValue = rightBound;
                }
                xOffsetValue = rightOffsetValue - windowWidth;
                if (xOffsetValue < leftBound) {
                    anchorInfo.width = rightOffsetValue - leftBound;
                    return leftBound;
                }
                return xOffsetValue;
            }
            // Right alignment puts the popup's right edge 35 past the anchor's right edge, clamped
            // to the right bound, then moves left by the width and clamps to the left bound. The
            // width is cut only if the popup then spills past the right bound. Example: display
            // 0..1000, anchor right 500 and width 300 give 535-300 = 235.
            Rect aPos = anchorInfo.anchorBounds;
            Rect pPos = anchorInfo.displayRect;
            Rect padPos = anchorInfo.insetRect;
            int aW = anchorInfo.width;
            int xV = aPos.right + 35 ;
            int rightEdge = pPos.right - padPos.right;
            int rB = rightEdge + 35 ;
            if (xV > rB) {
                xV = rB;
            }
            xV -= aW;
            int lB = pPos.left + padPos.left - 35;
            if (xV < lB) {
                xV = lB;
            }
            if (xV + aW > rB) {
                anchorInfo.width = rB - xV;
                return xV;
            }
            anchorInfo.width = aW;
            return xV;
        }
        // Centering places the popup's middle on the anchor's centre, then shifts it left if it
        // spills past the right bound and right if it passes the left bound. Example: anchor
        // 400..600 and width 300 give 500-150 = 350, which lies within -35..1035, so the width is
        // kept.
        Rect anchor = anchorInfo.anchorBounds;
        Rect frame = anchorInfo.displayRect;
        Rect insets = anchorInfo.insetRect;
        int w = anchorInfo.width;
        int xV = anchor.centerX() - (w / 2);
        int rB = (frame.right - insets.right) + 35;
        if (xV + w > rB) {
            xV = rB - w;
        }
        int lB = frame.left + insets.left - 35;
        if (xV < lB) {
            xV = lB;
        }
        if (xV + w > rB) {
            anchorInfo.width = rB - xV;
            return xV;
        }
        anchorInfo.width = w;
        return xV;
    }

    /**
     * The resource must wrap a GifDrawable, whose underlying byte buffer is written to the file
     * unchanged. An IOException yields false and is logged only when the GifEncoder tag is
     * loggable at level 5 (Log.WARN).
     */
    @Override
    public boolean encode(Object objectRes, File file, Options options) {
        GifDrawable gifDrawable = (GifDrawable) ((Resource) objectRes).get();
        try {
            ByteBufferUtil.toFile(gifDrawable.getBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }


   /**
    * Records the size the popup needs; accept, getPriority and getCount later read the fields
    * written here.
    */
   @Override
   public void onRecord(AnchorInfo anchorInfo) {
    int[][] mRealSizes = anchorInfo.itemSizes;
    if (mRealSizes != null) {
        // Each entry is read as {width, height}. Widths are capped at maxWidth before taking
        // the widest, and heights are summed.
        int listRectLong = anchorInfo.maxWidth;
        int listMaxLong = anchorInfo.maxHeight;
        int rectListLong = 0;
        int lineLength = 0;
        for (int[] size : mRealSizes) {
            int listMaxHight = size[0];
            int rectListHight = size[1];
            if (listMaxHight > listRectLong) {
                listMaxHight = listRectLong;
            }
            lineLength = Math.max(listMaxHight, lineLength);
            rectListLong += rectListHight;
        }
        // contentHeight keeps the unclamped sum, which accept compares against limits; height uses
        // the sum clamped to maxHeight, plus 70. Example: {120,40},{300,40},{80,40} with
        // maxWidth 250, maxHeight 100, minWidth 200 gives contentHeight 120, height
        // 170, contentWidth 250 and width 320.
        anchorInfo.contentHeight = rectListLong;
        if (rectListLong > listMaxLong) {
            rectListLong = listMaxLong;
        }
        anchorInfo.height = rectListLong + 70;
        int maxLineWidth = Math.max(lineLength, anchorInfo.minWidth);
        anchorInfo.contentWidth = maxLineWidth;
        anchorInfo.width = maxLineWidth + 70;
    } else {
        // Without per-item sizes, the popup takes the container's size directly. Unlike the list
        // branch, no 70 is added and contentWidth is left as it was.
        Rect sceneRoot = anchorInfo.containerBounds;
        anchorInfo.contentHeight = sceneRoot.height();
        anchorInfo.width = sceneRoot.width();
        anchorInfo.height = sceneRoot.height();
    }
}

    /**
     * Reads only the asset's slice of the descriptor, from its start offset for its length,
     * because an AssetFileDescriptor can point into a larger file. obj must be an
     * AssetFileDescriptor.
     */
    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        AssetFileDescriptor assetFileDescriptorWrapped = (AssetFileDescriptor) obj;
        mediaExtractor.setDataSource(assetFileDescriptorWrapped.getFileDescriptor(), assetFileDescriptorWrapped.getStartOffset(), assetFileDescriptorWrapped.getLength());
    }

    /**
     * Builds a loader for URL models by wrapping whatever the registry supplies for GlideUrl to
     * InputStream, so URLs go through the GlideUrl loading path.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        return new UrlLoader(registry.build(GlideUrl.class, InputStream.class));
    }

    /**
     * Nothing to release, since build keeps no state in this object.
     */
    @Override
    public void teardown() {
    }

    /**
     * Same slice rule as setExtractorSource, applied to a metadata retriever.
     */
    @Override
    public void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetrieverWrapped, Object obj) {
        AssetFileDescriptor assetFileDescriptorWrapped = (AssetFileDescriptor) obj;
        mediaMetadataRetrieverWrapped.setDataSource(assetFileDescriptorWrapped.getFileDescriptor(), assetFileDescriptorWrapped.getStartOffset(), assetFileDescriptorWrapped.getLength());
    }

    /**
     * Only mode 9 gives a custom text: an inline configuration description whose identifiers pass
     * through maskString. Other modes fall back to Object.toString.
     */
    @Override
    public String toString() {
        switch(mode) {
            case 9:
                String obj = "";
                try{
                    // maskString("YOUR_APP_ID") gives "YO*******ID", and maskString(null) gives
                    // "null", so the text shows pluginId='null' and instanceId=null.
                    obj =  "Configuration{appId='" + maskString("YOUR_APP_ID") + '\'' +
                            ", pluginId='" + maskString(null) + '\'' +
                            ", channel='" + "XiaoMi" + '\'' +
                            ", international=" + false +
                            ", region='" + "null" + '\'' +
                            ", overrideMiuiRegionSetting=" + false +
                            ", mode=" + "APP" +
                            ", GAIDEnable=" + true +
                            ", IMSIEnable=" + true +
                            ", IMEIEnable=" + true +
                            ", ExceptionCatcherEnable=" + false +
                            ", instanceId=" + maskString(null) +
                            '}';
                } catch (Exception ignored){

                }
                return obj;
        }
        return super.toString();
    }

    /**
     * Picks the font in the family whose style is nearest the requested flags: bit 1 asks for
     * weight 700 instead of 400, and bit 2 for slant 1 (italic) instead of 0. The first font
     * starts as the best, and only a strictly smaller distance replaces it, so ties keep the
     * earlier font. The family must hold at least one font.
     */
    public static Font findBestFont(FontFamily fontFamily, int i) {
        FontStyle fontStyle = new FontStyle((i & 1) != 0 ? 700 : 400, (i & 2) != 0 ? 1 : 0);
        Font font = fontFamily.getFont(0);
        int styleDistance = styleDistance(fontStyle, font.getStyle());
        for (int i2 = 1; i2 < fontFamily.getSize(); i2++) {
            Font font2 = fontFamily.getFont(i2);
            int styleDistance2 = styleDistance(fontStyle, font2.getStyle());
            if (styleDistance2 < styleDistance) {
                font = font2;
                styleDistance = styleDistance2;
            }
        }
        return font;
    }

    /**
     * Every 100 of weight difference costs 1, with integer division dropping remainders, and a
     * differing slant costs 2. Example: when requesting 700 upright, a 400 upright font scores 3
     * and a 700 italic font scores 2, so the italic one wins.
     */
    public static int styleDistance(FontStyle fontStyle, FontStyle fontStyle2) {
        return (Math.abs(fontStyle.getWeight() - fontStyle2.getWeight()) / 100) + (fontStyle.getSlant() == fontStyle2.getSlant() ? 0 : 2);
    }

        /**
         * Deletes text around a collapsed cursor only when an EmojiSpan overlaps the range,
         * widening the deletion to cover each such span whole. A null editable or negative lengths
         * return false. So does a range with no emoji span, which leaves the deletion to the
         * caller.
         */
        public static boolean deleteEmojiSpans(InputConnection connection, Editable editable, int deleteBeforeLength, int deleteAfterLength, boolean inCodePoints) {
            int start;
            int end;
            if (editable == null || deleteBeforeLength < 0 || deleteAfterLength < 0) {
                return false;
            }

            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // A missing selection (-1) or a selected range is declined, because the span-aware
            // deletion applies only around a plain cursor.
            if (
                    (selectionStart != -1 && selectionEnd != -1) &&
                            selectionStart == selectionEnd
            ) {
                // In code-point mode the lengths count code points, so a surrogate pair counts as
                // one step. The backward walk stops at zero remaining and gives 0 at the text
                // start. It fails, leaving -1, on a lone surrogate or when the start is reached
                // midway through a pair. Example: with an emoji at chars 1..2 and the cursor at 3,
                // deleting one code point before passes the low and high surrogates and sets
                // adjustedStart to 1.
                if (inCodePoints) {
                    int remainingBefore = Math.max(deleteBeforeLength, 0);
                    int textLength = editable.length();
                    int adjustedStart = -1;
                    if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                        int cursor = selectionStart;
                        boolean expectingHighSurrogate = false;

                        while (true) {
                            if (remainingBefore == 0) {
                                adjustedStart = cursor;
                                break;
                            }

                            --cursor;
                            if (cursor < 0) {
                                if (!expectingHighSurrogate) {
                                    adjustedStart = 0;
                                }
                                break;
                            }

                            char currentChar = editable.charAt(cursor);
                            if (expectingHighSurrogate) {
                                if (!Character.isHighSurrogate(currentChar)) {
                                    break;
                                }
                                --remainingBefore;
                                expectingHighSurrogate = false;
                                continue;
                            }

                            if (Character.isSurrogate(currentChar)) {
                                if (Character.isHighSurrogate(currentChar)) {
                                    break;
                                }
                                expectingHighSurrogate = true;
                            } else {
                                --remainingBefore;
                            }
                        }
                    }

                    // The forward walk mirrors the backward one. A high surrogate must be followed
                    // by a low one, and a lone low surrogate fails. Running off the end gives the
                    // text length unless a pair is unfinished.
                    int remainingAfter = Math.max(deleteAfterLength, 0);
                    textLength = editable.length();
                    int adjustedEnd = -1;
                    if (selectionEnd >= 0 && textLength >= selectionEnd && remainingAfter >= 0) {
                        int cursor = selectionEnd;
                        boolean expectingLowSurrogate = false;

                        while (true) {
                            if (remainingAfter == 0) {
                                adjustedEnd = cursor;
                                break;
                            }

                            if (cursor >= textLength) {
                                if (!expectingLowSurrogate) {
                                    adjustedEnd = textLength;
                                }
                                break;
                            }

                            char currentChar = editable.charAt(cursor);
                            if (expectingLowSurrogate) {
                                if (!Character.isLowSurrogate(currentChar)) {
                                    break;
                                }
                                ++cursor;
                                --remainingAfter;
                                expectingLowSurrogate = false;
                                continue;
                            }

                            if (Character.isSurrogate(currentChar)) {
                                if (Character.isLowSurrogate(currentChar)) {
                                    break;
                                }
                                ++cursor;
                                expectingLowSurrogate = true;
                            } else {
                                ++cursor;
                                --remainingAfter;
                            }
                        }
                    }

                    start = adjustedStart;
                    end = adjustedEnd;
                    // If either walk failed, the method declines rather than guess a boundary.
                    if (adjustedStart == -1 || adjustedEnd == -1) {
                        return false;
                    }
                } else {
                    // In char mode the lengths are plain char counts, clamped to the text bounds
                    // with no pairing checks.
                    start = Math.max(selectionStart - deleteBeforeLength, 0);
                    end = Math.min(selectionEnd + deleteAfterLength, editable.length());
                }

                // Each overlapping span pulls start and end outward to its own bounds, and the
                // result is clamped to the text again. The deletion runs inside a batch edit so
                // the editor sees one change. Example: range 2..3 touching a span at 1..3 becomes
                // 1..3.
                EmojiSpan[] emojiSpans = editable.getSpans(start, end, EmojiSpan.class);
                if (emojiSpans != null && emojiSpans.length > 0) {
                    for (EmojiSpan emojiSpan : emojiSpans) {
                        start = Math.min(editable.getSpanStart(emojiSpan), start);
                        end = Math.max(editable.getSpanEnd(emojiSpan), end);
                    }

                    start = Math.max(start, 0);
                    end = Math.min(end, editable.length());
                    connection.beginBatchEdit();
                    editable.delete(start, end);
                    connection.endBatchEdit();
                    return true;
                }
            }

            return false;
        }



    /**
     * Turns a result code into its name and logs it under the ProfileInstaller tag. Codes without
     * a case, such as 9, log an empty message.
     */
    @Override
    public void onProfileInstallResult(int resultCode, Serializable e) {
        String resultName = "";
        switch (resultCode) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with e as the throwable, so for these codes e must
        // be a Throwable or null, or the cast throws ClassCastException. All other codes are
        // logged at debug level without it.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) e);
        } else {
            Log.d("ProfileInstaller", resultName);
        }
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no runtime check and the checked exception leaves
        // unchanged. The method never returns normally; its RuntimeException return type only lets
        // callers write throw sneakyThrow(...), as fetchOaid does.
        throw (T) thrown;
    }

}
