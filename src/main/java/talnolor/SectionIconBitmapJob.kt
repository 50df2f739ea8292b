package talnolor

import android.content.Context
import android.graphics.Bitmap
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParamsType
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ProductResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SectionIconBitmapJob(
        val context: Context,
        val type: LocationParamsType,
        val provider: ProductResourceProvider,
        val filled: Boolean,
) {


    suspend fun run(): Bitmap? {
        // A resource id of 0 means no map drawable, so no marker is drawn for any type.
        if (provider.getMapDrawableResourceId() == 0) {
            return null;
        }
        return when (type) {
            // Start markers render off the main thread on the Default dispatcher.
            LocationParamsType.START -> withContext(Dispatchers.Default) {
                MapBitmapGenerator.renderStartMarker(
                        provider.getMapDrawableResourceId(),
                        context, filled);
            }
            LocationParamsType.STOPOVER -> withContext(Dispatchers.IO) {
                MapBitmapGenerator.renderStopoverMarker(
                        context, provider.getBackgroundColor());
            }
            // Destination and the fallback branch run on the caller's dispatcher.
            LocationParamsType.DESTINATION -> MapBitmapGenerator.renderIconBitmap(context, context.getResources().getDimensionPixelSize(
                    R.dimen.haf_map_marker_target_dot_diameter), provider.getBackgroundColor());
            else -> GraphicUtils.getScaledBitmapOrNull(context, provider.getMapDrawableResourceId(), context.getResources().getDimensionPixelSize(
                    R.dimen.haf_map_marker_change_diameter));
        };
    }

}
