/*
 * Binds results from an always-on sensing service to script variables. The constructor parses the
 * type, algorithm and timeout attributes, loads one Variable per child element and starts binding
 * the shared AONService. resume() marks the binder active and registers the listener, retrying
 * every second until the service connects, while pause() and finish() cancel pending registration
 * and post an unregister that also unbinds. All register and unregister work runs on the context
 * handler: mAonRegistered blocks double registration, and mResumed decides what happens after the
 * service dies. Each callback copies the corner entry picked by each variable's index into that
 * variable.
 */
package com.miui.maml.data;

import android.os.RemoteException;
import android.util.Log;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.aon.AONService;
import com.miui.maml.data.aon.IMiAONListener;
import com.miui.maml.util.Utils;

import org.w3c.dom.Element;

public class AONBinder extends VariableBinder {
    public static final String TAG_NAME = "AONBinder";
    private static final String LOG_TAG = "AONBinder";
    private AONService aonService;
    private boolean mAonRegistered = false;
    private final Integer mType;
    private final Integer mAlgoType;
    private final Integer mTimeout;
    /**
     * These Runnables are kept as fields so that removeCallbacks can later cancel the exact
     * instances that were posted.
     */
    private final Runnable mRegisterRunnable = this::registerListener;
    private final Runnable mDoRegisterRunnable = this::doRegisterListener;
    private final Runnable mDoUnregisterRunnable = this::doUnregisterListener;
    private boolean mResumed = false;
    /**
     * The service calls this listener, and its results are spread across the loaded variables.
     */
    private final IMiAONListener mAONEventListener = new IMiAONListener.Stub(){
        public void onCallbackListener(int result, int[] corner) {
            int length = corner.length;
            for(VariableBinder.Variable variable : mVariables) {
                Variable var = (Variable) variable;
                // Indices outside the array are skipped, so with a corner array of length 4 a
                // variable with index 4 keeps its previous value.
                if(var.mIndex >=0 && var.mIndex < length) {
                    var.set(corner[var.mIndex]);
                }
            }
            // Listeners are notified once, after every in-range variable has been set.
            onUpdateComplete();
        }

        public void onImageAvailiable(int type) {
            try {
                Log.d(LOG_TAG, "listener.onImageAvailiable " + type);
            } catch (Exception e) {
                Log.e(LOG_TAG, "get secure image failed ------------" + e);
            }
        }
    };

    public AONBinder(Element ele, ScreenElementRoot root) {
        super(ele, root);
        mType = getType(ele.getAttribute("type"));
        mAlgoType = getAlgoType(ele.getAttribute("algoType"));
        // When the attribute is absent the timeout is 600000.
        mTimeout = Utils.getAttrAsInt(ele, "timeout", 600000);
        // If either value cannot be parsed, aonService stays null and no variables are loaded.
        // registerListener returns early on the null types and unregisterListener checks for null,
        // so the binder stays idle.
        if(mType == null || mAlgoType == null) {
            Log.e(LOG_TAG, "Invalid type or algoType");
        } else {
            aonService = AONService.getInstance();
            // The died callback re-binds and, while resumed, registers the listener again.
            aonService.initializeService(mRoot.getContext().mContext, this::onServiceDied);
            loadVariables(ele);
            startBindService();
        }
    }

    /**
     * Runs on the handler. The service is unbound even when nothing was registered or the
     * unregister call threw.
     */
    private void doUnregisterListener() {
        try {
            if(mAonRegistered) {
                Log.i(LOG_TAG, "Unregistering listener");
                aonService.unregisterListener(mType, mAONEventListener);
                mAonRegistered = false;
            }
        } catch (RemoteException ex) {
            Log.e(LOG_TAG, "unregisterListener RemoteException", ex);
        }
        aonService.unbindService();
    }

    /**
     * The flag is cleared because the old registration belonged to the dead service. While
     * resumed, registerListener rebinds and retries. Otherwise the service is only rebound, so a
     * later resume finds it connected.
     */
    private void onServiceDied() {
        Log.i(LOG_TAG, "Service died, restarting bind process");
        mAonRegistered = false;
        if(mResumed) {
            registerListener();
        } else {
            startBindService();
        }
    }

    /**
     * A result of 0 counts as success. Any other result leaves the flag false, so the next
     * registerListener call tries again. When the service is not connected this only logs, because
     * retrying is left to registerListener.
     */
    private void doRegisterListener() {
        if(mAonRegistered) {
            return;
        }
        if(aonService.isConnected()) {
            try {
                int result = aonService.registerListener(mType, mAlgoType, mTimeout, mAONEventListener);
                mAonRegistered = result == 0;
                if(result != 0) {
                    Log.e(LOG_TAG, "registerListener fail: " + result + "---" + mType + "----" + mAlgoType);
                    return;
                }
                Log.i(LOG_TAG, "registerListener success!" + result + "---" + mType + "----" + mAlgoType);
            } catch (RemoteException ex) {
                Log.e(LOG_TAG, "registerListener RemoteException", ex);
                return;
            }
        } else {
            Log.e(LOG_TAG, "Service is not connected!");
        }
    }

    /**
     * If the service is not connected, this rebinds and reposts itself one second later, looping
     * until the service connects or unregisterListener removes the pending Runnable.
     */
    private void registerListener() {
        if(mType == null || mAlgoType == null) {
            return;
        }
        if(!aonService.isConnected()) {
            Log.i(LOG_TAG, "Service instance is null, must bindService at first");
            startBindService();
            // Try again once the service has had time to bind
            mRoot.getContext().getHandler().postDelayed(mRegisterRunnable, 1000L);
        } else {
            // A queued unregister is dropped first, so a quick pause then resume does not unbind
            // right after registering. Posting at the front runs the registration ahead of other
            // queued messages.
            mRoot.getContext().getHandler().removeCallbacks(mDoUnregisterRunnable);
            mRoot.getContext().getHandler().postAtFrontOfQueue(mDoRegisterRunnable);
        }
    }

    private void startBindService() {
        aonService.bindService(mRoot.getContext().getHandler());
    }

    @Override
    public Variable onLoadVariable(Element ele) {
        return new Variable(ele, getContext().mVariables);
    }

    /**
     * Pending retries and registrations are cancelled first, so a delayed retry cannot register
     * after a pause. The unregister is posted only while the service reports connected.
     */
    private void unregisterListener() {
        mRoot.getContext().getHandler().removeCallbacks(mRegisterRunnable);
        mRoot.getContext().getHandler().removeCallbacks(mDoRegisterRunnable);
        if(aonService != null && aonService.isConnected()) {
            mRoot.getContext().getHandler().postAtFrontOfQueue(mDoUnregisterRunnable);
        }
    }

    @Override
    public void finish() {
        // Clearing mResumed before unregistering stops a later service death from registering
        // again.
        mResumed = false;
        unregisterListener();
        super.finish();
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void pause() {
        super.pause();
        mResumed = false;
        unregisterListener();
    }

    @Override
    public void resume() {
        super.resume();
        mResumed = true;
        registerListener();
    }

    /**
     * Values passed to the service as mType. getType accepts these either by lowercase name or as
     * decimal text.
     */
    public static class AONType {
        public static final int FACE_EXIST = 0x01;
        public static final int FACE_ROI = 0x02;
        public static final int FACE_EYE_GAZE = 0x04;
        public static final int QR_CODE_EXIST = 0x10;
        public static final int FL_MK_EXIST = 0x20;
        public static final int FLARE_EXIST = 0x05;
        public static final int HAND_ROI_ACTION = 0x102;
        private AONType() {}
    }

    public static class AONAlgoType {
        public static final int AON_GAZE_DETECTION = 0;
        public static final int AON_GAZE_AOD_DETECTION = 1;
        public static final int AON_MULTI_FACE_DETECTION = 2;
        public static final int AON_FD_NEAR_SCREEN = 3;
        public static final int AON_FLARE_DETECTION = 4;
        public static final int AON_HAND_GESTURE_DETECTION = 6;
        public static final int AON_QR_CODE_DETECTION = 7;
        public static final int AON_BLINK_COUNT = 8;
        public static final int AON_DISTANCE_REGRESS = 9;
        private AONAlgoType() {}
    }

    /**
     * Maps a known name or its decimal text to the type value. Any other integer text passes
     * through unchanged, so "64" gives 64, while non-numeric text such as "abc" gives null and
     * disables the binder.
     */
    private static Integer getType(final String text) {
        switch(text) {
            case "face_exist":
            case "1": return 1;
            case "face_roi": 
            case "2": return 2;
            case "face_eye_gaze": 
            case "4": return 4;
            case "qr_code_exist":
            case "16": return 16;
            case "fl_mk_exist": 
            case "32": return 32;
            case "flare_exist": 
            case "5": return 5;
            case "hand_roi_action":
            case "258": return 258;
            default: 
                try {
                    return Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return null;
                }
        }
    }

    /**
     * Works the same way as getType but for algorithm values: "aon_blink_count" or "8" gives 8,
     * and unparseable text gives null.
     */
    private static Integer getAlgoType(final String text) {
        switch(text) {
            case "aon_gaze_detection":
            case "0": return 0;
            case "aon_gaze_aod_detection":
            case "1":return 1;
            case "aon_multi_face_detection":
            case "2":return 2;
            case "aon_fd_near_screen":
            case "3": return 3;
            case "aon_flare_detection":
            case "4": return 4;
            case "aon_hand_gesture_detection":
            case "6": return 6;
            case "aon_qr_code_detection":
            case "7": return 7;
            case "aon_blink_count":
            case "8": return 8;
            case "aon_distance_regress":
            case "9": return 9;
            default: 
                try {
                    return Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return null;
                }
        }
    }

    /**
     * Adds the position in the callback's corner array that this variable reads.
     */
    public static class Variable extends VariableBinder.Variable {
        public int mIndex;
        public Variable(Element e, Variables vars) {
            super(e, vars);
            // Without an index attribute the variable reads corner[0].
            mIndex = Utils.getAttrAsInt(e, "index", 0);
        }
    }
}
