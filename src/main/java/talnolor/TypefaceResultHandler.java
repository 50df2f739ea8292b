/*
 * Forwards a font lookup result to the callback on the handler's thread: result code 0 posts a
 * success task with the typeface, any other code posts an error task with that code.
 */
package talnolor;

import android.graphics.Typeface;
import android.os.Handler;

public final class TypefaceResultHandler {
	public final SerializationUtils callback;

	public final Handler handler;

	public TypefaceResultHandler(TypefaceCallbacks.Callback callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	public final void postResult(SearchResults.SearchResult fontResult) {
		if (fontResult.resultCode == 0) {
			Typeface typeface = fontResult.typeface;
			SerializationUtils callback = this.callback;
			Handler handler = this.handler;
			handler.post(new TypefaceSuccessTask(callback, typeface));
		} else {
			SerializationUtils callback2 = this.callback;
			Handler handler2 = this.handler;
			handler2.post(new TypefaceErrorTask(callback2, fontResult.resultCode));
		}
	}
}
