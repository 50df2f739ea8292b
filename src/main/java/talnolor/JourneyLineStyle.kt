package talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.utils.ProductResourceProvider

/**
 * The colours a journey's route is drawn in on the map, taken from the journey's product: [backgroundColor]
 * fills the line, [foregroundColor] outlines it. [MapShapeBuilder.createJourneyLines] uses them for parts of the
 * route that bring no colours of their own.
 */
class JourneyLineStyle(context: Context, journey: Journey) {
    val foregroundColor: Int
    val backgroundColor: Int

    init {
        val provider = ProductResourceProvider(context, journey)
        foregroundColor = provider.getForegroundColor()
        backgroundColor = provider.getBackgroundColor()
    }
}
