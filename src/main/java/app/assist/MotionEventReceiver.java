/*
 * Receives batched input from a monitored input channel, paced by the given Choreographer;
 * PinAnimationManager builds one on an InputMonitor channel with a consumer built around its
 * GestureDispatcher.
 */
package app.assist;

import android.os.Looper;
import android.view.BatchedInputEventReceiver;
import android.view.Choreographer;
import android.view.InputChannel;
import android.view.InputEvent;
import android.view.MotionEvent;

import app.dalvanix.ActionConsumer2;

/**
 * Forwards the motion events of an input channel to a consumer.
 */
public final class MotionEventReceiver extends BatchedInputEventReceiver {

  public final ActionConsumer2 consumer;

  public MotionEventReceiver(InputChannel channel, Looper looper, Choreographer choreographer,
      ActionConsumer2 consumer) {
    super(channel, looper, choreographer);
    this.consumer = consumer;
  }

  @Override
  public final void onInputEvent(InputEvent event) {
    if (event instanceof MotionEvent) {
      MotionEvent motionEvent = (MotionEvent) event;
      consumer.accept(motionEvent);
    }
    // Called for every event, motion or not, so the base receiver still finishes each one.
    super.onInputEvent(event);
  }
}
