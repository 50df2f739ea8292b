package talnolor

import com.google.android.gms.maps.model.Dash as DashStroke
import com.google.android.gms.maps.model.Dot as DotStroke
import com.google.android.gms.maps.model.Gap as GapStroke
import com.google.android.gms.maps.model.PatternItem as ShapeStroke
import de.talnolor.maps.ShapeStyle
import java.util.ArrayList

// Stroke pattern for the dotted and dashed styles, null for every other style.
val ShapeStyle.strokes: ArrayList<ShapeStroke>?
    get() = when (this) {
        // Each call builds a fresh list, so callers can modify it without affecting other callers.
        ShapeStyle.DOTTED_STROKED -> arrayListOf<ShapeStroke>(DotStroke(), GapStroke(10.0f))
        // Dash and gap are both 20, giving equal lengths of stroke and space.
        ShapeStyle.DASHED_STROKED -> arrayListOf<ShapeStroke>(DashStroke(20.0f), GapStroke(20.0f))
        else -> null
    }
