/*
 * Passes the queue, a MapHint of the given type with empty text, and the listener to
 * MapHintConsumer. consume blocks its thread for 5000 ms between onConsumeStart and onConsumeEnd.
 */
package talnolor;

import android.util.Log;

import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

/**
 * Consumer that signals each hint for five seconds.
 */
public final class SimpleMapHintConsumer extends MapHintConsumer<MapHint> {

	public SimpleMapHintConsumer(final TalnolorDataTypes.MapHintType hintType, final BlockingQueue<MapHint> hintQueue,
	                             final MapHintListener listener) {
		super(hintQueue, new MapHint(hintType, ""), listener);
	}

	@Override
	public final void consume(final MapHint mapHint) {
		final String hint = mapHint.text;
		listener.onConsumeStart();
		try {
			// An interrupt ends the wait early; it is only logged, and onConsumeEnd still runs.
			Thread.sleep(5000);
		} catch (final Exception e) {
			Log.i("SimpleMapHintConsumer", e.getMessage(), e);
		}
		listener.onConsumeEnd();
	}
}
