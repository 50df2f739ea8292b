/*
 * Completion handler for a tk0 callback; invoke() forwards to F and returns Unit.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.Unit;

/**
 * Runs the handler at most once, on the first call of {@link #F(Throwable)}.
 */
public final class OnceCompletionHandler extends d61 {
	private volatile int _invoked;
	/**
	 * Field updater on _invoked, so the once-only flag needs no lock or extra object per handler.
	 */
	public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceCompletionHandler.class, "_invoked");

	public final tk0<Throwable, Unit> handler;

	public OnceCompletionHandler(tk0<? super Throwable, Unit> handler) {
		this.handler = (tk0<Throwable, Unit>) handler;
		this._invoked = 0;
	}

	@Override
	public final void F(Throwable th) {
		// Only the caller that flips _invoked from 0 to 1 runs the handler; later calls see 1 and
		// do nothing.
		if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
			this.handler.invoke(th);
		}
	}

	@Override
	public final Object invoke(Object obj) {
		F((Throwable) obj);
		return Unit.INSTANCE;
	}
}
