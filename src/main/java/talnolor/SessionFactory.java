package talnolor;

import android.content.Context;

import androidx.activity.result.ActivityResultCaller;

/**
 * Builds an icon picker session for a request, within the given Context.
 */
public interface SessionFactory {
    IconPicker create(Context context, ActivityResultCaller request);
}
