/*
 * Serves as the callback binder that the floating service calls into, tied to the task id and
 * token of the activity it was built for. Transaction 1 carries a command int and a bundle:
 * commands 1 and 5 refresh manager state, 2 shows the view on each unfinished record's activity, 3
 * rechecks stack order and then unbinds, 8 overlays a snapshot bitmap, 9 reports whether the
 * activity is finishing, 10 posts a delayed task and 11 rechecks stack order. The reply to
 * transaction 1 holds a no-exception header followed by a bundle. getActivity resolves the
 * activity anew on each call through MultiAppManager.INSTANCE rather than holding it.
 */
package quavetor;

import miuix.appcompat.app.floatingactivity.multiapp.IFloatingService;
import miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify;
import app.actionsheet.RoundedFrameLayout;
import app.guide.ImmersiveActivity;
import app.seekbar.WeakViewRunnable;
import app.ui2.ViewHelper;

import miuix.appcompat.app.r_2;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * token and taskId are captured at construction and are the only keys getActivity uses to find
 * this binder's record.
 */
public final class ServiceNotifyStub extends Binder implements IServiceNotify {
    public final MultiAppManager manager;
    public String token;
    public int taskId;

    public ServiceNotifyStub(MultiAppManager multiAppManager, ImmersiveActivity immersiveActivity) {
        this.manager = multiAppManager;
        // attachInterface makes queryLocalInterface on this binder return the object itself when
        // the descriptor matches, so in-process callers skip parceling.
        attachInterface(this, "miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
        this.token = immersiveActivity.x.I;
        this.taskId = immersiveActivity.getTaskId();
    }

    /**
     * Returns null when the singleton is gone or no record matches taskId and token, so each
     * command that uses the result has to handle null.
     */
    public final r_2 getActivity() {
        MultiAppManager multiAppManager = MultiAppManager.INSTANCE;
        if (multiAppManager != null) {
            LayoutConfig appRecord = multiAppManager.findLayout(this.taskId, this.token);
            if (appRecord != null) {
                return appRecord.activity;
            }
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // z starts true and is changed only by command 9, where it becomes the check_finishing
        // answer.
        boolean z = true;
        if (i == 1) {
            parcel.enforceInterface("miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
            int readInt = parcel.readInt();
            // The bundle is read without a class loader; only command 8 takes values from it.
            Bundle readBundle = parcel.readBundle();
            Bundle bundle = new Bundle();
            if (readInt != 1) {
                if (readInt == 2) {
                    MultiAppManager multiAppManager = MultiAppManager.INSTANCE;
                    // isThrottled on the last sync time gates the whole pass, and lastSyncTime is
                    // updated before the loop, so a second command 2 soon after the first is
                    // skipped.
                    if (!MultiAppManager.isThrottled(multiAppManager.lastSyncTime)) {
                        multiAppManager.lastSyncTime = System.currentTimeMillis();
                        int i3 = 0;
                        while (true) {
                            SparseArray sparseArray = multiAppManager.groups;
                            if (i3 >= sparseArray.size()) {
                                break;
                            }
                            Iterator it = ((ArrayList) sparseArray.valueAt(i3)).iterator();
                            while (it.hasNext()) {
                                LayoutConfig appRecord = (LayoutConfig) it.next();
                                // Finished records are skipped, and each remaining activity runs
                                // FloatingRunnable kind 1 through runOnUiThread so the view change
                                // happens on its UI thread, not on the thread delivering this
                                // call.
                                if (!appRecord.finished) {
                                    ImmersiveActivity immersiveActivity = (ImmersiveActivity) appRecord.activity;
                                    if (immersiveActivity != null) {
                                        immersiveActivity.runOnUiThread(new FloatingRunnable(immersiveActivity, 1));
                                    }
                                }
                            }
                            i3++;
                        }
                    }
                } else if (readInt != 3) {
                    if (readInt != 5) {
                        switch (readInt) {
                            case 8:
                                r_2 activity = getActivity();
                                if (readBundle != null && activity != null) {
                                    View viewE = activity.E();
                                    // The descriptor comes from a serialized HashMap under
                                    // parcelFile, parcelFileLength sizes the byte buffer, and
                                    // key_width and key_height give the bitmap size.
                                    HashMap hashMap2 = (HashMap) readBundle.getSerializable("parcelFile");
                                    int i4 = readBundle.getInt("parcelFileLength");
                                    int i5 = readBundle.getInt("key_width");
                                    int i6 = readBundle.getInt("key_height");
                                    ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) hashMap2.get("parcelFile");
                                    byte[] bArr = null;
                                    if (parcelFileDescriptor != null) {
                                        // The buffer holds parcelFileLength bytes and a single
                                        // read call fills it; a read failure sets bArr to null so
                                        // no bitmap is built.
                                        bArr = new byte[i4];
                                        FileInputStream fileInputStream = null;
                                        try {
                                            try {
                                                fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                                                fileInputStream.read(bArr);
                                            } catch (Exception e) {
                                                Log.w("MemoryFileUtil", "catch read from memory error", e);
                                                bArr = null;
                                            }
                                            // Stream and descriptor are closed on both normal and
                                            // exceptional exit, and a failure to close either is
                                            // only logged.
                                            if (fileInputStream != null) {
                                                try {
                                                    fileInputStream.close();
                                                } catch (IOException e2) {
                                                    Log.w("MemoryFileUtil", "catch close FileInputStream error", e2);
                                                }
                                                try {
                                                    parcelFileDescriptor.close();
                                                } catch (IOException e3) {
                                                    Log.w("MemoryFileUtil", "catch close fd error", e3);
                                                }
                                            }
                                        } catch (Throwable th) {
                                            if (fileInputStream != null) {
                                                try {
                                                    fileInputStream.close();
                                                } catch (IOException e4) {
                                                    Log.w("MemoryFileUtil", "catch close FileInputStream error", e4);
                                                }
                                                try {
                                                    parcelFileDescriptor.close();
                                                } catch (IOException e5) {
                                                    Log.w("MemoryFileUtil", "catch close fd error", e5);
                                                }
                                            }
                                            throw th;
                                        }
                                    }
                                    Bitmap bitmapCreateBitmap = null;
                                    if (bArr != null) {
                                        try {
                                            // ARGB_8888 stores 4 bytes per pixel, so a 100 by 50
                                            // snapshot needs 20000 bytes of data; createBitmap
                                            // rejects a width or height of zero or less with
                                            // IllegalArgumentException, caught here, which leaves
                                            // the bitmap null.
                                            bitmapCreateBitmap = Bitmap.createBitmap(i5, i6, Bitmap.Config.ARGB_8888);
                                            bitmapCreateBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bArr));
                                        } catch (IllegalArgumentException e6) {
                                            Log.w("MemoryFileUtil", "catch illegal argument exception", e6);
                                        } catch (OutOfMemoryError e7) {
                                            Log.w("MemoryFileUtil", "catch oom exception", e7);
                                        }
                                    } else {
                                        Log.d("MemoryFileUtil", "getSnapShot with data is null");
                                    }
                                    // The snapshot view is built even when the bitmap is null, and
                                    // the manager keeps it only through a weak reference.
                                    RoundedFrameLayout roundedFrameLayoutCreateSnapshotView = ViewHelper.createSnapshotView(viewE.getContext(), viewE, bitmapCreateBitmap);
                                    MultiAppManager multiAppManager2 = this.manager;
                                    multiAppManager2.snapshotRef = new WeakReference<>(roundedFrameLayoutCreateSnapshotView);
                                    // The weak reference is checked again before the view is added
                                    // to the parent's overlay, which draws it above the parent's
                                    // children without changing the layout.
                                    if (multiAppManager2.snapshotRef.get() != null) {
                                        ((ViewGroup) viewE.getParent()).getOverlay().add((View) multiAppManager2.snapshotRef.get());
                                    }
                                }
                                break;
                            case 9:
                                r_2 activity2 = getActivity();
                                // check_finishing is true only when a matching activity is found
                                // and is finishing; no match reports false.
                                if (activity2 == null || !activity2.isFinishing()) {
                                    z = false;
                                }
                                bundle.putBoolean("check_finishing", z);
                                break;
                            case 10:
                                r_2 activity3 = getActivity();
                                if (activity3 != null) {
                                    Handler handler = this.manager.handler;
                                    // The runnable holds the activity weakly and runs 160 ms later
                                    // on the manager's handler.
                                    WeakViewRunnable weakViewRunnable = new WeakViewRunnable(1);
                                    weakViewRunnable.ref = null;
                                    weakViewRunnable.ref = new WeakReference<>(activity3);
                                    handler.postDelayed(weakViewRunnable, 160L);
                                }
                                break;
                            case 11:
                                // Same throttled stack check as command 3, sharing lastCheckTime,
                                // so a run of either command suppresses the other within the
                                // throttle window.
                                MultiAppManager multiAppManager3 = MultiAppManager.INSTANCE;
                                if (!MultiAppManager.isThrottled(multiAppManager3.lastCheckTime)) {
                                    multiAppManager3.lastCheckTime = System.currentTimeMillis();
                                    for (int i8 = 0; i8 < multiAppManager3.groups.size(); i8++) {
                                        ArrayList arrayList = (ArrayList) multiAppManager3.groups.valueAt(i8);
                                        // Each group is walked from its last record back, and F()
                                        // is called on a record with an activity whose index
                                        // differs from its task's stack index minus one; a stack
                                        // index of 3 expects index 2.
                                        for (int size = arrayList.size() - 1; size >= 0; size--) {
                                            r_2 r_2Var2 = ((LayoutConfig) arrayList.get(size)).activity;
                                            int i9 = ((LayoutConfig) arrayList.get(size)).index;
                                            int stackIndex = multiAppManager3.getStackIndex(((LayoutConfig) arrayList.get(size)).taskId);
                                            if (r_2Var2 != null && i9 != stackIndex - 1) {
                                                r_2Var2.F();
                                            }
                                        }
                                    }
                                    break;
                                }
                                break;
                        }
                    } else {
                        // Command 5 refreshes the singleton's state, the same as command 1.
                        MultiAppManager.refreshState(MultiAppManager.INSTANCE);
                    }
                } else {
                    // Command 3 first runs the throttled stack check, then unbinds.
                    MultiAppManager multiAppManager4 = MultiAppManager.INSTANCE;
                    if (!MultiAppManager.isThrottled(multiAppManager4.lastCheckTime)) {
                        multiAppManager4.lastCheckTime = System.currentTimeMillis();
                        for (int i10 = 0; i10 < multiAppManager4.groups.size(); i10++) {
                            ArrayList arrayList2 = (ArrayList) multiAppManager4.groups.valueAt(i10);
                            for (int size2 = arrayList2.size() - 1; size2 >= 0; size2--) {
                                r_2 r_2Var3 = ((LayoutConfig) arrayList2.get(size2)).activity;
                                int i11 = ((LayoutConfig) arrayList2.get(size2)).index;
                                int stackIndex2 = multiAppManager4.getStackIndex(((LayoutConfig) arrayList2.get(size2)).taskId);
                                if (r_2Var3 != null && i11 != stackIndex2 - 1) {
                                    r_2Var3.F();
                                }
                            }
                        }
                    }
                    // The service is unbound through the activity's application context only while
                    // bound is set; clearing bound first makes a repeated command 3 skip
                    // unbindService.
                    r_2 activity4 = getActivity();
                    if (activity4 != null) {
                        MultiAppManager multiAppManager5 = MultiAppManager.INSTANCE;
                        if (multiAppManager5.bound) {
                            multiAppManager5.bound = false;
                            activity4.getApplicationContext().unbindService(multiAppManager5.connection);
                        }
                    }
                }
            } else {
                // Command 1 refreshes the singleton's state.
                MultiAppManager.refreshState(MultiAppManager.INSTANCE);
            }
            // The exception header precedes the bundle, as the caller's proxy reads them.
            parcel2.writeNoException();
            // Command 9 is the only branch that puts a value into the bundle; every other command
            // replies with an empty one.
            parcel2.writeBundle(bundle);
            return true;
        }
        // Any other code goes to Binder's default handling, which answers the platform's own
        // transactions such as dump and ping.
        if (i != 1598968902) {
            return super.onTransact(i, parcel, parcel2, i2);
        }
        // interface descriptor query
        parcel2.writeString("miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
        return true;
    }
}
