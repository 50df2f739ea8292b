package talnolor;

/**
 * Allows to define the shape of a {@link android.view.View}.
 */
public interface ShapeAppearanceHolder {
    /**
     * Sets the implementation specific {@link ShapeAppearance} on the {@link android.view.View}.
     * @param newShapeAppearance the shape model that should be applied
     */
    void setShapeAppearanceModel(ShapeAppearance newShapeAppearance);
}
