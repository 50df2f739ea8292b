package talnolor;

import androidx.annotation.Nullable;

/**
 * The drawing style of a feature on the map. Each value is null when the feature sets none.
 */
public interface MapFeature {

    @Nullable
    Integer getFillColor();

    @Nullable
    Float getFillOpacity();

    @Nullable
    String getIconResName();

    @Nullable
    Integer getStrokeColor();

    @Nullable
    Float getStrokeOpacity();

    @Nullable
    Double getStrokeWidth();

    @Nullable
    Integer getZIndex();
}
