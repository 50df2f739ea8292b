/*
 * Holds the suspended state of a Kotlin coroutine call on NewsFeedScreen. On resume it stores the
 * result, marks the label, and calls NewsFeedScreen.sendUpdateBroadcast again with itself as the
 * continuation.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.ui.news.screen.NewsFeedScreen", f = "NewsFeedScreen.kt", l = {159}, m = "markAllMessagesAsRead")
public final class MarkAllReadContinuation extends ContinuationImpl {
	public Context context;
	public Object result;
	public int label;
	public final NewsFeedScreen screen;

	public MarkAllReadContinuation(NewsFeedScreen newsFeedScreen, Continuation<? super MarkAllReadContinuation> continuation) {
		super((Continuation) continuation);
		screen = newsFeedScreen;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		result = obj;
		// By Kotlin coroutine convention, setting the sign bit tells the called function that this
		// is a resumption and not a fresh call.
		label |= Integer.MIN_VALUE;
		return NewsFeedScreen.sendUpdateBroadcast(screen, null, this);
	}
}
