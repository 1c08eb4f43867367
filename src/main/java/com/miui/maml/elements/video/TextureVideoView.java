/*
 * Plays one video with MediaPlayer inside a TextureView, rendering into a Surface built from the
 * view's SurfaceTexture and mirroring duration, position and a textual play state into named
 * variables. Once init installs the surface listener, surface availability opens the video:
 * openVideo builds a player, sets an asset or path source, prepares it and attaches the surface,
 * and the prepared listener then applies looping, volume and any pending seek, starting playback
 * if start was requested. Two fields drive this: mCurrentState records where the player is, and
 * mTargetState records what callers asked for, so requests made before preparation still take
 * effect. Errors schedule reopen attempts capped at three, and detaching releases the player so
 * the next surface reopens the stored path.
 */
package com.miui.maml.elements.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.Variables;
import com.miui.maml.util.MamlLog;

public class TextureVideoView extends TextureView implements IVideoHolder {

    /**
     * setScaleMode accepts only values from 1 to 3; FIT_CROP gets a transform matrix once
     * prepared, FIT_START gets the aspect-keeping measurement in onMeasure, and FIT_XY falls
     * through to the default measurement.
     */
    public static final int SCALE_MODE_FIT_XY = 1;
    public static final int SCALE_MODE_FIT_CROP = 2;
    public static final int SCALE_MODE_FIT_START = 3;

    protected Context mContext;
    protected Surface mSurface = null;
    protected int mVideoWidth;
    protected int mVideoHeight;

    protected int mScaleMode = SCALE_MODE_FIT_XY;
    private String mName;
    private String mPath;
    private boolean mIsAsset;
    private boolean mLooping;
    /**
     * Seek in milliseconds held while no player is in a playback state; onPrepared and the surface
     * size callback apply it, while setVideoPath and any real seek clear it to 0.
     */
    private int mSeekWhenPrepared;
    /**
     * Created only when setName gave a non-empty name; otherwise every update of these three is
     * skipped.
     */
    private IndexedVariable mDurationVar;
    private IndexedVariable mPositionVar;
    private IndexedVariable mStateVar;

    /**
     * STATE_ATTACH_WINDOW is not excluded by isInPlaybackState, so with a live player it counts as
     * a playback state just like prepared, paused or completed.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_ATTACH_WINDOW = -2;

    /**
     * mCurrentState is written almost only through updateStateVar, so the exported state text
     * follows it; mTargetState is set by start and pause even with no player, so the prepared and
     * info listeners can honour it later.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private float mVolume;
    private MediaPlayer mMediaPlayer = null;
    private VideoListener mVideoListener;
    /**
     * AUDIOFOCUS_NONE while the volume is 0 and AUDIOFOCUS_GAIN otherwise; checkAudioFocus,
     * completion and releaseMedia use it to decide between requesting and abandoning focus.
     */
    private int mAudioFocusType = AudioManager.AUDIOFOCUS_NONE;
    private AudioManager mAudioManager;

    /**
     * Set after a detach so the next attach reinstalls the surface listener and the next surface
     * reopens through setVideoPath, which also drops any pending seek.
     */
    private boolean isFromDetached = false;
    /**
     * Each counter caps its own reopen path at three attempts and both reset on completion; the
     * error counter also sets the retry delay in seconds.
     */
    private int mErrorRetryCount = 0;
    private int mStartRetryCount = 0;
    // Retries opening the video after a playback error
    private Runnable mErrorRetryRunnable = () -> callErrorOpen(this);

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion sets the target to completed so onInfo will not report playing, and pins
            // the position variable at the duration so it reads the very end rather than the last
            // tick.
            if (mVideoListener != null) {
                mVideoListener.onComplete();
            }
            mTargetState = STATE_PLAYBACK_COMPLETED;
            updateStateVar(STATE_PLAYBACK_COMPLETED);
            updatePositionVar(getDuration());
            if (mAudioFocusType != AudioManager.AUDIOFOCUS_NONE) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
            // Clearing both counters gives a later error or start the full three reopen attempts
            // again.
            mErrorRetryCount = 0;
            mStartRetryCount = 0;
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            MamlLog.d(TAG, "onInfo: " + what + "," + extra);
            // The playing state is written only here, on the first rendered frame, and only when
            // playing was requested and the player was in a state that can lead into playback.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if(mTargetState == STATE_PLAYING && (
                        mCurrentState == STATE_ATTACH_WINDOW
                                || mCurrentState == STATE_PREPARED
                                || mCurrentState == STATE_PAUSED
                                || mCurrentState == STATE_PLAYBACK_COMPLETED )){
                    updateStateVar(STATE_PLAYING);
                }
            }
            // Returning true marks the info event as handled.
            return true;
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            MamlLog.e(TAG, "Error: " + what + "," + extra);
            // Both states become error so isInPlaybackState is false and errorOpen will reopen;
            // the delay grows with the counter, so the first retry runs at once, the second after
            // 1000 ms and the third after 2000 ms.
            mTargetState = STATE_ERROR;
            updateStateVar(STATE_ERROR);
            postDelayed(mErrorRetryRunnable, mErrorRetryCount * 1000);
            // Returning true keeps MediaPlayer from also calling the completion listener for this
            // error.
            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Re-layout only once both dimensions are known; FIT_START's onMeasure divides by
            // them.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                updateVideoSize();
            }
        }
    };

    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            MamlLog.w(TAG, "onSurfaceTextureAvailable " + TextureVideoView.this);
            // The Surface must exist before openVideo, which returns without doing anything while
            // it is null or invalid.
            mSurface = new Surface(surfaceTexture);
            if (isFromDetached) {
                setVideoPath(mPath, mIsAsset);
                isFromDetached = false;
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            boolean isPlayTarget = mTargetState == STATE_PLAYING;
            // Playback resumes here only when the texture is resized to exactly the video's pixel
            // size, e.g. a 1920x1080 video and a texture resized to 1920x1080 while start was
            // requested: the pending seek is applied and then start runs.
            boolean isSizeMatch = (mVideoWidth == i && mVideoHeight == i1);
            if (mMediaPlayer != null && isPlayTarget && isSizeMatch) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Releases only the wrapping Surface, so openVideo refuses to run until a new texture
            // arrives.
            MamlLog.w(TAG, "onSurfaceTextureDestroyed " + TextureVideoView.this);
            onSurfaceDestroyed();
            // Returning true lets the framework release the SurfaceTexture.
            // The wrapping Surface is released in onSurfaceDestroyed().
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The crop transform uses the view's current width and height, so it stays as computed
            // here until the next prepare.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mScaleMode == SCALE_MODE_FIT_CROP) {
                doScaleFitCrop(getWidth(), getHeight());
            }
            // Looping and volume may have been set before this player existed, so their stored
            // values are copied in now.
            mp.setLooping(mLooping);
            mp.setVolume(mVolume, mVolume);
            updateStateVar(STATE_PREPARED);
            if (mVideoListener != null) {
                mVideoListener.onPrepared();
            }
            updateDurationVar(getDuration());

            int seekToPosition = mSeekWhenPrepared; // mSeekWhenPrepared may be changed after seekTo() call
            // The check passes for 0 as well, so a freshly opened video is explicitly sought to
            // its start.
            if (seekToPosition >= 0) {
                seekTo(seekToPosition);
            }
            // start now succeeds directly because the state is prepared, which isInPlaybackState
            // accepts.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private static final String TAG = "TextureVideoView";
    private static final String POSITION = ".position";
    private static final String DURATION = ".duration";
    private static final String PLAY_STATE = ".playState";

    /**
     * Static entry point used by the retry runnable.
     */
    public static void callErrorOpen(TextureVideoView textureVideoView) {
        textureVideoView.errorOpen();
    }

    private void errorOpen() {
        MamlLog.w(TAG, "isInPlaybackState is false,mMediaPlayer=" + mMediaPlayer
                + " mCurrentState=" + mCurrentState
                + " Visibility=" + this.getVisibility()
                + " TextureVideoView=" + this);

        // Worked example when every open fails: the first error posts a 0 ms retry; openVideo
        // fails and reports an error before the counter rises, so the next retry is posted at 0 ms
        // and the counter becomes 1, then 1000 ms with the counter at 2, then 2000 ms with the
        // counter at 3, after which this method does nothing.
        if (mErrorRetryCount < 3 && !TextUtils.isEmpty(mPath)) {
            // A live player that is not in error is left alone, so a retry that arrives after a
            // good reopen does not reopen it again.
            if (mMediaPlayer == null || mCurrentState == STATE_ERROR) {
                MamlLog.w(TAG, "openVideo for error,mRetryCount=" + mErrorRetryCount);
                openVideo();
                mErrorRetryCount++;
            }
        }
    }

    private void startOpen() {
        MamlLog.w(TAG, "isInPlaybackState is false,mMediaPlayer=" + mMediaPlayer
                + " mCurrentState=" + mCurrentState
                + " Visibility=" + this.getVisibility()
                + " TextureVideoView=" + this);

        // Same rules as errorOpen but counted separately, since it is driven by start calls made
        // while no playback state exists.
        if (mStartRetryCount < 3 && !TextUtils.isEmpty(mPath)) {
            if (mMediaPlayer == null || mCurrentState == STATE_ERROR) {
                MamlLog.w(TAG, "openVideo for error,mStartRetryCount=" + mStartRetryCount);
                openVideo();
                mStartRetryCount++;
            }
        }
    }

    public TextureVideoView(Context context, VideoListener listener) {
        super(context, null);
        mContext = context;
        mVideoListener = listener;
        mVideoWidth = 0;
        mVideoHeight = 0;
        // Only the audio manager is fetched here; the surface listener and variables wait for
        // init.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Produces the text stored in the play-state variable; an unknown state gives an empty string.
     */
    private String getStateName(int state) {
        switch (state) {
            case STATE_ATTACH_WINDOW:
                return "state_attach_window";
            case STATE_ERROR:
                return "state_error";
            case STATE_IDLE:
                return "state_idle";
            case STATE_PREPARING:
                return "state_preparing";
            case STATE_PREPARED:
                return "state_prepared";
            case STATE_PLAYING:
                return "state_playing";
            case STATE_PAUSED:
                return "state_paused";
            case STATE_PLAYBACK_COMPLETED:
                return "state_playback_completed";
            default:
                return "";
        }
    }

    private void updatePositionVar(int position) {
        if (mPositionVar != null) {
            mPositionVar.set(position);
        }
    }

    private void updateDurationVar(int duration) {
        if (mDurationVar != null) {
            mDurationVar.set(duration);
        }
    }

    private void updateStateVar(int state) {
        // Updates the field even when no variable exists, so state tracking never depends on
        // setName.
        mCurrentState = state;
        if (mStateVar != null) {
            mStateVar.set(getStateName(state));
        }
    }

    public void addSurfaceHolderCallback() {
    }

    @Override
    public void doTick() {
        // The position advances only while the player reports playing, so after pause the variable
        // keeps its last value.
        if (isPlaying()) {
            updatePositionVar(getCurrentPosition());
        }
    }

    /**
     * Returns 0 outside a playback state, and getDuration returns -1, so callers can tell an
     * unknown duration from a zero position.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void init(Variables vars) {
        Log.i(TAG, "init: ");
        // Surface callbacks, and with them the first openVideo, begin only after init.
        setSurfaceTextureListener(mSurfaceTextureListener);
        initIndexedVariable(vars);
    }

    private void initIndexedVariable(Variables vars) {
        // For a name such as video1 this creates video1.duration, video1.position and
        // video1.playState; the state variable is seeded at once with the current state text.
        if (!TextUtils.isEmpty(mName)) {
            mDurationVar = new IndexedVariable(mName + DURATION, vars, true);
            mPositionVar = new IndexedVariable(mName + POSITION, vars, true);
            mStateVar = new IndexedVariable(mName + PLAY_STATE, vars, false);
            mStateVar.set(getStateName(mCurrentState));
        }
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public void onAttachedToWindow() {
        MamlLog.w(TAG, "onAttachedToWindow " + this);
        // Recorded before super so the state text already reads attach-window if the surface
        // callbacks fire during attachment.
        updateStateVar(STATE_ATTACH_WINDOW);
        super.onAttachedToWindow();
        if (isFromDetached) {
            setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        MamlLog.w(TAG, "onDetachedFromWindow " + this);
        // A pending retry is removed first so it cannot reopen a player after this view leaves the
        // window.
        if(mErrorRetryRunnable != null){
            removeCallbacks(mErrorRetryRunnable);
        }
        // true also resets the target, so nothing auto-starts until start is called again.
        releaseMedia(true);
        super.onDetachedFromWindow();
        isFromDetached = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleMode == SCALE_MODE_FIT_START) {
            // Before the video size is known, getDefaultSize works from a suggested size of 0.
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

            if (mVideoWidth > 0 && mVideoHeight > 0) {
                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                width = MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                height = MeasureSpec.getSize(heightMeasureSpec);

                // With both sides exact the box shrinks along one axis to match the video's
                // aspect; e.g. an exact 1080x1080 spec with a 1920x1080 video gives 1920*1080 >
                // 1080*1080, so height = 1080*1080/1920 = 607.
                if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {

                    if (mVideoWidth * height < width * mVideoHeight) {
                        width = mVideoWidth * height / mVideoHeight;
                    } else if (mVideoWidth * height > width * mVideoHeight) {
                        height = mVideoHeight * width / mVideoWidth;
                    }
                } else if (widthSpecMode == MeasureSpec.EXACTLY) {

                    // Width is fixed, so height follows the aspect and is kept unless an AT_MOST
                    // limit is smaller.
                    int desiredHeight = mVideoHeight * width / mVideoWidth;
                    if (heightSpecMode != MeasureSpec.AT_MOST || desiredHeight <= height) {
                        height = desiredHeight;
                    }
                } else if (heightSpecMode == MeasureSpec.EXACTLY) {

                    int desiredWidth = mVideoWidth * height / mVideoHeight;
                    if (widthSpecMode != MeasureSpec.AT_MOST || desiredWidth <= width) {
                        width = desiredWidth;
                    }
                } else {

                    // Neither side exact: start from the video's own size, shrink to an AT_MOST
                    // height limit, then shrink to an AT_MOST width limit if still too wide.
                    int desiredWidth;
                    if (heightSpecMode == MeasureSpec.AT_MOST && mVideoHeight > height) {
                        desiredWidth = height * mVideoWidth / mVideoHeight;
                    } else {
                        desiredWidth = mVideoWidth;
                        height = mVideoHeight;
                    }
                    if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
                        height = mVideoHeight * width / mVideoWidth;
                    } else {
                        width = desiredWidth;
                    }
                }
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onSurfaceDestroyed() {
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
    }

    @Override
    public void pause() {
        // The player is paused only if actually playing, but the target is always set to paused so
        // a later onPrepared or start-by-resize will not play.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                updateStateVar(STATE_PAUSED);
            }
        }
        mTargetState = STATE_PAUSED;
    }

    public void releaseMedia(boolean resetTargetState) {
        if (mMediaPlayer != null) {
            // stop, reset and release run in that order before dropping the reference;
            // resetTargetState false keeps a requested play so the next player can start on its
            // own.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            updateStateVar(STATE_IDLE);
            if (resetTargetState) {
                mTargetState = STATE_IDLE;
            }
            if (mAudioFocusType != AudioManager.AUDIOFOCUS_NONE) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }
    }

    private void openVideo() {
        // No path or no valid surface is a quiet return that fires no error listener, so no retry
        // is scheduled; the next surface callback opens instead.
        if (TextUtils.isEmpty(mPath) || mSurface == null || !mSurface.isValid()) {
            Log.w(TAG, "openVideo failed mPath=" + mPath
                    + " surface=" + mSurface
                    + " isValid=" + (mSurface != null && mSurface.isValid()));
            return;
        }
        // Any previous player is torn down first, keeping the target so playback resumes after
        // reopen.
        releaseMedia(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);

            if (mIsAsset) {
                // try-with-resources closes the asset descriptor once setDataSource has been given
                // its file descriptor, offset and length.
                try (AssetFileDescriptor afd = getContext().getAssets().openFd(mPath)) {
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                mMediaPlayer.setDataSource(mPath);
            }
            if (mScaleMode == SCALE_MODE_FIT_CROP) {
                mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the player is ready; the state reads preparing after it
            // returns, and the prepared listener sets prepared.
            mMediaPlayer.prepare();
            mMediaPlayer.setSurface(mSurface);
            updateStateVar(STATE_PREPARING);

        } catch (Error | Exception e) {
            // Both Errors and Exceptions are routed into the error listener so a failed open
            // schedules a retry like a playback error; the player passed may be null if
            // construction itself failed.
            Log.e(TAG, "Unable to open content: " + mPath, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // A paused player seeks to the previous sync frame, other playback states to the
            // closest sync frame.
            if (mCurrentState == STATE_PAUSED) {
                mMediaPlayer.seekTo(msec, MediaPlayer.SEEK_PREVIOUS_SYNC);
            } else {
                mMediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST_SYNC);
            }
            mSeekWhenPrepared = 0;
        } else {
            // Without a playback state the position is stored and applied when the player is
            // prepared.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void setFormat(int format) {
        // The format value is ignored; the view is only made non-opaque.
        setOpaque(false);
    }

    @Override
    public void setLooping(boolean looping) {
        if (mLooping != looping) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(looping);
            }
            mLooping = looping;
        }
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public void setScaleMode(int mode) {
        // Out-of-range values such as 0 or 4 are ignored and the current mode stays.
        if (mode <= SCALE_MODE_FIT_START && mode >= SCALE_MODE_FIT_XY) {
            mScaleMode = mode;
        }
    }

    @Override
    public void setVideoDataSource(MediaDataSource dataSource) {
    }

    @Override
    public void setVideoPath(String path, boolean isAsset) {
        // A new path drops any pending seek; if openVideo cannot run yet, the surface callback
        // opens this path later.
        mPath = path;
        mIsAsset = isAsset;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewBackgroundColor(int color) {
    }

    @Override
    public void setViewZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setVolume(float volume) {

        // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        if (volume < 0) {
            volume = 0;
        } else if (volume > 1) {
            volume = 1;
        }

        // Muting switches to AUDIOFOCUS_NONE, so the checkAudioFocus below abandons focus; any
        // other volume requests it when a player exists.
        int type = volume == 0f ?
                AudioManager.AUDIOFOCUS_NONE : AudioManager.AUDIOFOCUS_GAIN;
        if (type != mAudioFocusType) {
            mAudioFocusType = type;
        }
        checkAudioFocus();

        // The stored volume changes even with no player so onPrepared can apply it; the player is
        // touched only when the value differs.
        if (mVolume != volume) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(volume, volume);
            }
            mVolume = volume;
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            checkAudioFocus();
            mTargetState = STATE_PLAYING;
            mMediaPlayer.start();
        } else {
            // Without a playback state the request is recorded and startOpen reopens only if there
            // is no player or it is in error; otherwise preparation or a resize starts playback
            // later.
            mTargetState = STATE_PLAYING;
            startOpen();
        }
    }

    @Override
    public void stopPlayback() {
        // Unlike releaseMedia this skips reset, always abandons focus and always clears the
        // target.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            updateStateVar(STATE_IDLE);
            mTargetState = STATE_IDLE;
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Only permanent focus loss pauses; transient losses and ducking leave playback
                // running.
                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                default:
                    break;
            }
        }
    };

    private void checkAudioFocus() {

        // Focus is requested only when a player exists; abandoning happens with or without one.
        if (mAudioFocusType == AudioManager.AUDIOFOCUS_NONE) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        } else if (mMediaPlayer != null) {
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * The first preScale cancels the stretch the view applies to fill its bounds, returning to the
     * video's pixel size; the uniform scale by the larger ratio then covers the view and the
     * translate centres the overflowing axis. For a 1080x1920 view and 1920x1080 video the ratios
     * are 0.5625 and 1.7778, so the scale is 1.7778 and x shifts by (1080 - 3413.3) / 2 = -1166.7.
     */
    private void doScaleFitCrop(float viewWidth, float viewHeight) {

        // Any unknown or zero size leaves the current transform unchanged.
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        Matrix matrix = new Matrix();

        float viewScaleWidth = viewWidth / mVideoWidth;
        float viewScaleHeight = viewHeight / mVideoHeight;

        matrix.preScale(mVideoWidth / (float) viewWidth, mVideoHeight / (float) viewHeight);

        if (viewScaleWidth >= viewScaleHeight) {

            matrix.preScale(viewScaleWidth, viewScaleWidth);
            matrix.postTranslate(0, (viewHeight - (mVideoHeight * viewScaleWidth)) / 2);
        } else {

            matrix.preScale(viewScaleHeight, viewScaleHeight);
            matrix.postTranslate((viewWidth - (mVideoWidth * viewScaleHeight)) / 2, 0);
        }
        setTransform(matrix);
        postInvalidate();
    }

    /**
     * Only triggers re-measurement; FIT_START's onMeasure is the only branch that reads the video
     * size.
     */
    public void updateVideoSize() {
        requestLayout();
    }

}
