/*
 * Keeps a view redrawing at a fixed period on the main thread: each handled message invalidates
 * the view and posts the next one delayTime ms later, so the loop lasts while frameStart stays
 * set.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Invalidates a view every delayTime milliseconds on the main thread, from start() until stop().
 */
class RedrawHandler extends Handler {

	private View view;
	private int delayTime;
	private boolean frameStart;

	public RedrawHandler(View view, int delayTime) {
		super(Looper.getMainLooper());
		this.view = view;
		this.delayTime = delayTime;
	}

	public void start() {
		frameStart = true;
		// The first invalidate happens at once, on the caller's thread; later ones arrive through
		// the main looper.
		handleMessage(new Message());
	}

	public void stop() {
		// A message already queued is still delivered, but it finds the flag clear and posts
		// nothing, so the chain ends there.
		frameStart = false;
	}

	@Override
	public void handleMessage(Message msg) {
		if (frameStart) {
			view.invalidate();
			sendMessageDelayed(obtainMessage(0), delayTime);
		}
	}
}
