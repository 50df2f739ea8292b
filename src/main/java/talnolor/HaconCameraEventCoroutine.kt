/*
 * Builds a camera event and passes it to the callback; a null build result is dropped.
 */
package talnolor

import android.content.Context

suspend fun HaconCameraEventCoroutine(builder: HaconCameraEventBuilder, context: Context, callback: (CenteredCameraEvent) -> Unit) {
    builder.build(context)?.let {
        callback(it)
    }
}
