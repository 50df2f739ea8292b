/*
 * Wraps either a RequestOptions (sourceType 1) or a ConnectionRequest (sourceType 2). createIntent
 * turns it into a VIEW intent for TalnolorApp whose extras carry the source, the serialized
 * request, and the time and search flags. getSourceName reads the start location's name from
 * whichever request was given.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.talnolor.main.TalnolorApp;

public final class ShortcutIntentBuilder {

	public String shortcutKey;
	public boolean includeTime;
	public boolean isSearch;

	public final int sourceType;
	public RequestOptions connectionRequest;
	public ConnectionRequest journeyRequest;

	public String shortcutType;

	public ShortcutIntentBuilder(final RequestOptions option) {
		this.connectionRequest = option;
		this.sourceType = 1;
	}

	public ShortcutIntentBuilder(final ConnectionRequest request) {
		this.journeyRequest = request;
		this.sourceType = 2;
	}

	public final Intent createIntent(final Context context) {
		final Intent requestIntent = new Intent("android.intent.action.VIEW");
		requestIntent.setClass(context, TalnolorApp.class);
		// NEW_TASK lets the intent start from a non-activity context such as a shortcut, and
		// SINGLE_TOP delivers it to an existing top instance instead of stacking another.
		requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		requestIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		final Bundle bundle = new Bundle();
		// The source is picked by whether journeyRequest is non-null rather than by sourceType;
		// the two agree unless the public fields are reassigned.
		bundle.putInt("de.talnolor.android.source", journeyRequest != null ? 2 : 1);
		bundle.putString("de.talnolor.android.requestdata", journeyRequest != null ?
				journeyRequest.serialize(0) : connectionRequest.serialize(0));
		bundle.putBoolean("de.talnolor.android.time", this.includeTime);
		bundle.putBoolean("de.talnolor.android.search", this.isSearch);
		// Shortcut key and type are added only as a pair.
		if (shortcutType != null && shortcutKey != null) {
			bundle.putString("de.talnolor.android.dynamicshortcut.key", this.shortcutKey);
			bundle.putString("de.talnolor.android.dynamicshortcut.type", this.shortcutType);
		}

		requestIntent.putExtras(bundle);
		return requestIntent;
	}

	public final String getSourceName() {
		switch (this.sourceType) {
			case 1:
				return this.connectionRequest.start.getName();
			case 2:
				return this.journeyRequest.start.getName();
			default:
				return "";
		}
	}
}
