/*
 * Adapts a Runnable to Choreographer's frame callback, running it when the frame fires and
 * ignoring the frame time.
 */
package app.launcher.tasks;

import android.view.Choreographer;

public final class FrameRunnable implements Choreographer.FrameCallback {
  public final Runnable delegate;

  public FrameRunnable(Runnable delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    delegate.run();
  }
}
