// Stand-in for SystemUI-shared's com.android.systemui.shared.recents.ILauncherProxy (not served):
// the one-way callbacks SystemUI makes to the launcher's TouchInteractionService binder; Stub and
// Proxy in the plain AIDL shape, transaction codes in declaration order.
package com.android.systemui.shared.recents;

import android.graphics.Region;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A one-way binder interface of 26 launcher callbacks, with its own server and client sides.
 * Stub.asInterface returns the in-process object when the binder holds one, and otherwise wraps
 * the binder in Proxy. Stub.onTransact answers the descriptor query, checks the interface token,
 * reads each argument in order and calls the matching method. Proxy writes the token and then the
 * arguments in that same order, so both sides must change together. Proxy sends every call one-way
 * with no reply parcel and recycles the parcel even when the call throws.
 */
public interface ILauncherProxy extends IInterface {
    String DESCRIPTOR = "com.android.systemui.shared.recents.ILauncherProxy";
    void appTransitionPending(boolean pending) throws RemoteException;
    void checkNavBarModes(int displayId) throws RemoteException;
    void disable(int displayId, int state1, int state2, boolean animate) throws RemoteException;
    void enterStageSplitFromRunningApp(boolean leftOrTop) throws RemoteException;
    void finishBarAnimations(int displayId) throws RemoteException;
    void onActiveNavBarRegionChanges(Region activeRegion) throws RemoteException;
    void onAssistantAvailable(boolean available, boolean longPressHomeEnabled) throws RemoteException;
    void onAssistantOverrideInvoked(int invocationType) throws RemoteException;
    void onAssistantVisibilityChanged(float visibility) throws RemoteException;
    void onDisplayAddSystemDecorations(int displayId) throws RemoteException;
    void onDisplayRemoveSystemDecorations(int displayId) throws RemoteException;
    void onDisplayRemoved(int displayId) throws RemoteException;
    void onInitialize(Bundle params) throws RemoteException;
    void onNavButtonsDarkIntensityChanged(float darkIntensity) throws RemoteException;
    void onNavigationBarLumaSamplingEnabled(int displayId, boolean enable) throws RemoteException;
    void onOverviewHidden(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) throws RemoteException;
    void onOverviewShown(boolean triggeredFromAltTab) throws RemoteException;
    void onOverviewToggle() throws RemoteException;
    void onRotationProposal(int rotation, boolean isValid) throws RemoteException;
    void onSystemBarAttributesChanged(int displayId, int behavior) throws RemoteException;
    void onSystemUiStateChanged(long stateFlags, int displayId) throws RemoteException;
    void onTaskbarToggled() throws RemoteException;
    void onTransitionModeUpdated(int barMode, boolean checkBarModes) throws RemoteException;
    void touchAutoDim(int displayId, boolean reset) throws RemoteException;
    void transitionTo(int displayId, int barMode, boolean animate) throws RemoteException;
    void updateWallpaperVisibility(int displayId, boolean visible) throws RemoteException;

    abstract class Stub extends Binder implements ILauncherProxy {
        static final int TRANSACTION_appTransitionPending = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_checkNavBarModes = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_disable = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_enterStageSplitFromRunningApp = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_finishBarAnimations = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onActiveNavBarRegionChanges = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onAssistantAvailable = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onAssistantOverrideInvoked = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onAssistantVisibilityChanged = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onDisplayAddSystemDecorations = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onDisplayRemoveSystemDecorations = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onDisplayRemoved = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onInitialize = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onNavButtonsDarkIntensityChanged = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onNavigationBarLumaSamplingEnabled = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onOverviewHidden = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onOverviewShown = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onOverviewToggle = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onRotationProposal = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onSystemBarAttributesChanged = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onSystemUiStateChanged = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onTaskbarToggled = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onTransitionModeUpdated = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_touchAutoDim = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_transitionTo = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_updateWallpaperVisibility = IBinder.FIRST_CALL_TRANSACTION + 25;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILauncherProxy asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILauncherProxy) {
                return (ILauncherProxy) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_appTransitionPending:
                    appTransitionPending(data.readBoolean());
                    return true;
                case TRANSACTION_checkNavBarModes:
                    checkNavBarModes(data.readInt());
                    return true;
                case TRANSACTION_disable: {
                    int _displayId = data.readInt();
                    int _state1 = data.readInt();
                    int _state2 = data.readInt();
                    boolean _animate = data.readBoolean();
                    disable(_displayId, _state1, _state2, _animate);
                    return true;
                }
                case TRANSACTION_enterStageSplitFromRunningApp:
                    enterStageSplitFromRunningApp(data.readBoolean());
                    return true;
                case TRANSACTION_finishBarAnimations:
                    finishBarAnimations(data.readInt());
                    return true;
                case TRANSACTION_onActiveNavBarRegionChanges:
                    onActiveNavBarRegionChanges(data.readTypedObject(Region.CREATOR));
                    return true;
                case TRANSACTION_onAssistantAvailable: {
                    boolean _available = data.readBoolean();
                    boolean _longPressHomeEnabled = data.readBoolean();
                    onAssistantAvailable(_available, _longPressHomeEnabled);
                    return true;
                }
                case TRANSACTION_onAssistantOverrideInvoked:
                    onAssistantOverrideInvoked(data.readInt());
                    return true;
                case TRANSACTION_onAssistantVisibilityChanged:
                    onAssistantVisibilityChanged(data.readFloat());
                    return true;
                case TRANSACTION_onDisplayAddSystemDecorations:
                    onDisplayAddSystemDecorations(data.readInt());
                    return true;
                case TRANSACTION_onDisplayRemoveSystemDecorations:
                    onDisplayRemoveSystemDecorations(data.readInt());
                    return true;
                case TRANSACTION_onDisplayRemoved:
                    onDisplayRemoved(data.readInt());
                    return true;
                case TRANSACTION_onInitialize:
                    onInitialize(data.readTypedObject(Bundle.CREATOR));
                    return true;
                case TRANSACTION_onNavButtonsDarkIntensityChanged:
                    onNavButtonsDarkIntensityChanged(data.readFloat());
                    return true;
                case TRANSACTION_onNavigationBarLumaSamplingEnabled: {
                    int _displayId = data.readInt();
                    boolean _enable = data.readBoolean();
                    onNavigationBarLumaSamplingEnabled(_displayId, _enable);
                    return true;
                }
                case TRANSACTION_onOverviewHidden: {
                    boolean _triggeredFromAltTab = data.readBoolean();
                    boolean _triggeredFromHomeKey = data.readBoolean();
                    onOverviewHidden(_triggeredFromAltTab, _triggeredFromHomeKey);
                    return true;
                }
                case TRANSACTION_onOverviewShown:
                    onOverviewShown(data.readBoolean());
                    return true;
                case TRANSACTION_onOverviewToggle:
                    onOverviewToggle();
                    return true;
                case TRANSACTION_onRotationProposal: {
                    int _rotation = data.readInt();
                    boolean _isValid = data.readBoolean();
                    onRotationProposal(_rotation, _isValid);
                    return true;
                }
                case TRANSACTION_onSystemBarAttributesChanged: {
                    int _displayId = data.readInt();
                    int _behavior = data.readInt();
                    onSystemBarAttributesChanged(_displayId, _behavior);
                    return true;
                }
                case TRANSACTION_onSystemUiStateChanged: {
                    long _stateFlags = data.readLong();
                    int _displayId = data.readInt();
                    onSystemUiStateChanged(_stateFlags, _displayId);
                    return true;
                }
                case TRANSACTION_onTaskbarToggled:
                    onTaskbarToggled();
                    return true;
                case TRANSACTION_onTransitionModeUpdated: {
                    int _barMode = data.readInt();
                    boolean _checkBarModes = data.readBoolean();
                    onTransitionModeUpdated(_barMode, _checkBarModes);
                    return true;
                }
                case TRANSACTION_touchAutoDim: {
                    int _displayId = data.readInt();
                    boolean _reset = data.readBoolean();
                    touchAutoDim(_displayId, _reset);
                    return true;
                }
                case TRANSACTION_transitionTo: {
                    int _displayId = data.readInt();
                    int _barMode = data.readInt();
                    boolean _animate = data.readBoolean();
                    transitionTo(_displayId, _barMode, _animate);
                    return true;
                }
                case TRANSACTION_updateWallpaperVisibility: {
                    int _displayId = data.readInt();
                    boolean _visible = data.readBoolean();
                    updateWallpaperVisibility(_displayId, _visible);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILauncherProxy {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    mRemote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void appTransitionPending(boolean pending) throws RemoteException {
                Parcel data = start();
                data.writeBoolean(pending);
                send(TRANSACTION_appTransitionPending, data);
            }

            @Override
            public void checkNavBarModes(int displayId) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                send(TRANSACTION_checkNavBarModes, data);
            }

            @Override
            public void disable(int displayId, int state1, int state2, boolean animate) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                data.writeInt(state1);
                data.writeInt(state2);
                data.writeBoolean(animate);
                send(TRANSACTION_disable, data);
            }

            @Override
            public void enterStageSplitFromRunningApp(boolean leftOrTop) throws RemoteException {
                Parcel data = start();
                data.writeBoolean(leftOrTop);
                send(TRANSACTION_enterStageSplitFromRunningApp, data);
            }

            @Override
            public void finishBarAnimations(int displayId) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                send(TRANSACTION_finishBarAnimations, data);
            }

            @Override
            public void onActiveNavBarRegionChanges(Region activeRegion) throws RemoteException {
                Parcel data = start();
                data.writeTypedObject(activeRegion, 0);
                send(TRANSACTION_onActiveNavBarRegionChanges, data);
            }

            @Override
            public void onAssistantAvailable(boolean available, boolean longPressHomeEnabled) throws RemoteException {
                Parcel data = start();
                data.writeBoolean(available);
                data.writeBoolean(longPressHomeEnabled);
                send(TRANSACTION_onAssistantAvailable, data);
            }

            @Override
            public void onAssistantOverrideInvoked(int invocationType) throws RemoteException {
                Parcel data = start();
                data.writeInt(invocationType);
                send(TRANSACTION_onAssistantOverrideInvoked, data);
            }

            @Override
            public void onAssistantVisibilityChanged(float visibility) throws RemoteException {
                Parcel data = start();
                data.writeFloat(visibility);
                send(TRANSACTION_onAssistantVisibilityChanged, data);
            }

            @Override
            public void onDisplayAddSystemDecorations(int displayId) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                send(TRANSACTION_onDisplayAddSystemDecorations, data);
            }

            @Override
            public void onDisplayRemoveSystemDecorations(int displayId) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                send(TRANSACTION_onDisplayRemoveSystemDecorations, data);
            }

            @Override
            public void onDisplayRemoved(int displayId) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                send(TRANSACTION_onDisplayRemoved, data);
            }

            @Override
            public void onInitialize(Bundle params) throws RemoteException {
                Parcel data = start();
                data.writeTypedObject(params, 0);
                send(TRANSACTION_onInitialize, data);
            }

            @Override
            public void onNavButtonsDarkIntensityChanged(float darkIntensity) throws RemoteException {
                Parcel data = start();
                data.writeFloat(darkIntensity);
                send(TRANSACTION_onNavButtonsDarkIntensityChanged, data);
            }

            @Override
            public void onNavigationBarLumaSamplingEnabled(int displayId, boolean enable) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                data.writeBoolean(enable);
                send(TRANSACTION_onNavigationBarLumaSamplingEnabled, data);
            }

            @Override
            public void onOverviewHidden(boolean triggeredFromAltTab, boolean triggeredFromHomeKey) throws RemoteException {
                Parcel data = start();
                data.writeBoolean(triggeredFromAltTab);
                data.writeBoolean(triggeredFromHomeKey);
                send(TRANSACTION_onOverviewHidden, data);
            }

            @Override
            public void onOverviewShown(boolean triggeredFromAltTab) throws RemoteException {
                Parcel data = start();
                data.writeBoolean(triggeredFromAltTab);
                send(TRANSACTION_onOverviewShown, data);
            }

            @Override
            public void onOverviewToggle() throws RemoteException {
                Parcel data = start();
                send(TRANSACTION_onOverviewToggle, data);
            }

            @Override
            public void onRotationProposal(int rotation, boolean isValid) throws RemoteException {
                Parcel data = start();
                data.writeInt(rotation);
                data.writeBoolean(isValid);
                send(TRANSACTION_onRotationProposal, data);
            }

            @Override
            public void onSystemBarAttributesChanged(int displayId, int behavior) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                data.writeInt(behavior);
                send(TRANSACTION_onSystemBarAttributesChanged, data);
            }

            @Override
            public void onSystemUiStateChanged(long stateFlags, int displayId) throws RemoteException {
                Parcel data = start();
                data.writeLong(stateFlags);
                data.writeInt(displayId);
                send(TRANSACTION_onSystemUiStateChanged, data);
            }

            @Override
            public void onTaskbarToggled() throws RemoteException {
                Parcel data = start();
                send(TRANSACTION_onTaskbarToggled, data);
            }

            @Override
            public void onTransitionModeUpdated(int barMode, boolean checkBarModes) throws RemoteException {
                Parcel data = start();
                data.writeInt(barMode);
                data.writeBoolean(checkBarModes);
                send(TRANSACTION_onTransitionModeUpdated, data);
            }

            @Override
            public void touchAutoDim(int displayId, boolean reset) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                data.writeBoolean(reset);
                send(TRANSACTION_touchAutoDim, data);
            }

            @Override
            public void transitionTo(int displayId, int barMode, boolean animate) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                data.writeInt(barMode);
                data.writeBoolean(animate);
                send(TRANSACTION_transitionTo, data);
            }

            @Override
            public void updateWallpaperVisibility(int displayId, boolean visible) throws RemoteException {
                Parcel data = start();
                data.writeInt(displayId);
                data.writeBoolean(visible);
                send(TRANSACTION_updateWallpaperVisibility, data);
            }
        }
    }
}
