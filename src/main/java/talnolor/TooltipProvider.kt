package talnolor

import android.view.Window
import de.talnolor.tooltip.TooltipManager

/**
 * An activity that creates the tooltip manager for the screens it shows; null when tooltips are
 * off.
 */
interface TooltipProvider {
    fun createTooltipBuilder(window: Window): TooltipManager?
}
