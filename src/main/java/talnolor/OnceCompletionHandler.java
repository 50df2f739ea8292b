package talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs the handler at most once, on the first call of {@link #F(Throwable)}.
 */
public final class OnceCompletionHandler extends d61 {
	/**
	 * 0 means not yet run and 1 means run. It only changes through INVOKED_UPDATER.
	 */
	private volatile int _invoked;
	public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceCompletionHandler.class, "_invoked");

	public final tk0<Throwable, lk3> handler;

	public OnceCompletionHandler(tk0<? super Throwable, lk3> handler) {
		this.handler = (tk0<Throwable, lk3>) handler;
		this._invoked = 0;
	}

	@Override
	public final void F(Throwable th) {
		// The compare-and-set lets exactly one caller run the handler, even when calls race across
		// threads.
		if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
			this.handler.invoke(th);
		}
	}

	@Override
	public final Object invoke(Object obj) {
		F((Throwable) obj);
		return lk3.a;
	}
}
