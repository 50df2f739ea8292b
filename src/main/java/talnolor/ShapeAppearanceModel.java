/*
 * Describes a shape through four corner treatments, four corner sizes and four edge transformers,
 * built either directly or through the nested Builder. builderFromAttributes reads shape style
 * resource ids from a view's attributes and passes them to builderFromStyle. That method reads the
 * corner family and size attributes, falls back from per-corner values to shared ones and then to
 * the caller's default, and fills a Builder; build then copies every field into a new model.
 * readCornerSize turns one styled attribute into a fixed pixel size or a relative fraction, and
 * isRoundRect checks whether the resolved shape is a plain rounded rectangle.
 */
package talnolor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;

/** Class containing the shape paths for the four corners and four sides. */
public final class ShapeAppearanceModel {


  /**
   * The treatment used at each corner; isRoundRect accepts only RoundedCornerTreatment instances
   * here.
   */
  public ExternalContentMapper topLeftCorner;
  public ExternalContentMapper topRightCorner;
  public ExternalContentMapper bottomRightCorner;
  public ExternalContentMapper bottomLeftCorner;

  /**
   * Sizes are kept apart from the treatments and are resolved against given bounds through
   * getCornerSize, as isRoundRect does.
   */
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;

  /**
   * Edge transformers; isRoundRect treats only instances whose class is exactly PathTransformer as
   * plain edges.
   */
  public PathTransformer topEdge;
  public PathTransformer rightEdge;
  public PathTransformer bottomEdge;
  public PathTransformer leftEdge;


  /**
   * Copies the references held by the builder, so treatments, sizes and edges are shared with it
   * rather than duplicated.
   */
  public ShapeAppearanceModel(ShapeAppearanceModel.Builder builder) {
    topLeftCorner = builder.topLeftCorner;
    topRightCorner = builder.topRightCorner;
    bottomRightCorner = builder.bottomRightCorner;
    bottomLeftCorner = builder.bottomLeftCorner;
    topLeftCornerSize = builder.topLeftCornerSize;
    topRightCornerSize = builder.topRightCornerSize;
    bottomRightCornerSize = builder.bottomRightCornerSize;
    bottomLeftCornerSize = builder.bottomLeftCornerSize;
    topEdge = builder.topEdge;
    rightEdge = builder.rightEdge;
    bottomEdge = builder.bottomEdge;
    leftEdge = builder.leftEdge;
  }


  /**
   * Uses rounded treatments with zero-size corners and plain edges, the same values a fresh
   * Builder starts with.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();
    topLeftCornerSize = new FixedCornerSize(0);
    topRightCornerSize = new FixedCornerSize(0);
    bottomRightCornerSize = new FixedCornerSize(0);
    bottomLeftCornerSize = new FixedCornerSize(0);
    topEdge = new PathTransformer();
    rightEdge = new PathTransformer();
    bottomEdge = new PathTransformer();
    leftEdge = new PathTransformer();
  }


  public static final class Builder {

    // Defaults

    public ExternalContentMapper topLeftCorner  = new RoundedCornerTreatment();
    public ExternalContentMapper topRightCorner = new RoundedCornerTreatment();
    public ExternalContentMapper bottomRightCorner = new RoundedCornerTreatment();
    public ExternalContentMapper bottomLeftCorner  = new RoundedCornerTreatment();

    public CornerSize topLeftCornerSize  = new FixedCornerSize(0);
    public CornerSize topRightCornerSize = new FixedCornerSize(0);
    public CornerSize bottomRightCornerSize = new FixedCornerSize(0);
    public CornerSize bottomLeftCornerSize  = new FixedCornerSize(0);

    public PathTransformer topEdge   = new PathTransformer();
    public PathTransformer rightEdge = new PathTransformer();
    public PathTransformer bottomEdge = new PathTransformer();
    public PathTransformer leftEdge   = new PathTransformer();

    public Builder() {
    }

    /**
     * Starts from an existing model by taking over its references. Later size setters replace
     * whole size objects, so they do not change the source model.
     */
    public Builder(ShapeAppearanceModel other) {
      topLeftCorner = other.topLeftCorner;
      topRightCorner = other.topRightCorner;
      bottomRightCorner = other.bottomRightCorner;
      bottomLeftCorner = other.bottomLeftCorner;
      topLeftCornerSize = other.topLeftCornerSize;
      topRightCornerSize = other.topRightCornerSize;
      bottomRightCornerSize = other.bottomRightCornerSize;
      bottomLeftCornerSize = other.bottomLeftCornerSize;
      topEdge = other.topEdge;
      rightEdge = other.rightEdge;
      bottomEdge = other.bottomEdge;
      leftEdge = other.leftEdge;
    }

    /**
     * Each size setter wraps the value in a new FixedCornerSize, replacing any relative size that
     * was set before.
     */
    public final void setTopLeftCornerSize(float size) {
      topLeftCornerSize = new FixedCornerSize(size);
    }

    public final void setTopRightCornerSize(float size) {
      topRightCornerSize = new FixedCornerSize(size);
    }

    public final void setBottomLeftCornerSize(float size) {
      bottomLeftCornerSize = new FixedCornerSize(size);
    }


    public final void setBottomRightCornerSize(float size) {
      bottomRightCornerSize = new FixedCornerSize(size);
    }


    public final ShapeAppearanceModel build() {
      return new ShapeAppearanceModel(this);
    }

    /**
     * Returns the size stored in a rounded or cut treatment, and -1 for any other type, which
     * builderFromStyle reads as no size to apply.
     */
    public static float getCornerSizeValue(ExternalContentMapper corner) {
      if (corner instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) corner).size;
      } else if (corner instanceof CutCornerTreatment) {
        return ((CutCornerTreatment) corner).size;
      }
      return -1;
    }

  }

  public static final RelativeCornerSize CORNER_SIZE_HALF = new RelativeCornerSize(0.5f);

  /**
   * Creates a ShapeAppearanceModel builder with the corner and corner size attributes set if they
   * are defined in the styles pointed to by themeResId and/or overlayResId.
   *
   * @param context The context used to inflate the ShapeAppearanceModel attributes
   * @param themeResId The style resource corresponding the ShapeAppearanceModel attributes defined
   *     in the theme (such as in or referenced by shapeAppearanceOverlay).
   * @param overlayResId The style resource corresponding to the ShapeAppearanceModel attributes
   *     defined in the styleable-set object referenced by shapeAppearance. When provided, this
   *     overrides themeResId.
   * @param defaultCornerSize The default corner size to use if overlayResId and themeResId style
   *     resources don't specify they have a CornerSize attribute value defined.
   * @return The builder with the ShapeAppearance attributes that are defined in overlayResId's
   *     style.
   */
  public static final Builder builderFromStyle(
          Context context,
          int themeResId,
          int overlayResId,
          CornerSize defaultCornerSize) {
    // With an overlay, the overlay style is read in a context themed by themeResId, so references
    // in the overlay resolve against that theme. Without an overlay, themeResId is read on the
    // caller's context.
    if (overlayResId != 0) {
      context = new ContextThemeWrapper(context, themeResId);
      themeResId = overlayResId;
    }

    TypedArray a =
            context.obtainStyledAttributes(themeResId, com.google.android.material.R.styleable.ShapeAppearance);
    try {
      // Families fall back from each corner's own value to the shared cornerFamily, and then to 0.
      // For example, a style with cornerFamily 1 and only cornerFamilyTopLeft 0 gives 0 for the
      // top-left corner and 1 for the other three.
      int cornerFamily =
              a.getInt(com.google.android.material.R.styleable.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      int cornerFamilyTopRight =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      int cornerFamilyBottomRight =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      int cornerFamilyBottomLeft =
              a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);

      // Sizes fall back the same way: the per-corner size, else cornerSize, else
      // defaultCornerSize.
      CornerSize cornerSize =
              readCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);

      CornerSize cornerSizeTopLeft =
              readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
      CornerSize cornerSizeTopRight =
              readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
      CornerSize cornerSizeBottomRight =
              readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
      CornerSize cornerSizeBottomLeft =
              readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);

      Builder builder = new Builder();
      // The treatment's own size is applied first, and then the size read from the style is
      // assigned, so the builder ends up holding the styled size for this corner. The other three
      // corners repeat the same steps.
      builder.topLeftCorner = HciConverters.createCornerTreatment(cornerFamilyTopLeft);
      float topLeftSize = Builder.getCornerSizeValue(builder.topLeftCorner);
      if (topLeftSize != -1) {
        builder.setTopLeftCornerSize(topLeftSize);
      }
      builder.topLeftCornerSize = cornerSizeTopLeft;
      builder.topRightCorner = HciConverters.createCornerTreatment(cornerFamilyTopRight);
      float topRightSize = Builder.getCornerSizeValue(builder.topRightCorner);
      if (topRightSize != -1) {
        builder.setTopRightCornerSize(topRightSize);
      }
      builder.topRightCornerSize = cornerSizeTopRight;
      builder.bottomRightCorner = HciConverters.createCornerTreatment(cornerFamilyBottomRight);
      float bottomRightSize = Builder.getCornerSizeValue(builder.bottomRightCorner);
      if (bottomRightSize != -1) {
        builder.setBottomRightCornerSize(bottomRightSize);
      }
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      builder.bottomLeftCorner = HciConverters.createCornerTreatment(cornerFamilyBottomLeft);
      float bottomLeftSize = Builder.getCornerSizeValue(builder.bottomLeftCorner);
      if (bottomLeftSize != -1) {
        builder.setBottomLeftCornerSize(bottomLeftSize);
      }
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
      return builder;
    } finally {
      // Recycling in finally returns the TypedArray even if reading an attribute throws.
      a.recycle();
    }
  }

  /**
   * Creates a ShapeAppearanceModel builder by parsing attributes for a shapeableImageViewStyle or
   * from an overlay theme via shapeAppearanceOverlay.
   */
  public static final Builder builderFromAttributes(
          Context context,
          AttributeSet attrs,
          int defStyleAttr,
          int defStyleRes) {
    // The zero-pixel default used when neither style gives a corner size.
    CornerSize defaultCornerSize = new FixedCornerSize(0);
    TypedArray a =
            context.obtainStyledAttributes(
                    attrs, com.google.android.material.R.styleable.MaterialShape, defStyleAttr, defStyleRes);
    int shapeAppearanceResId = a.getResourceId(com.google.android.material.R.styleable.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResId =
            a.getResourceId(com.google.android.material.R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
    // Recycled before delegating, since only the two resource ids are needed from it; an id of 0
    // means that style was not set.
    a.recycle();
    return builderFromStyle(
            context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
  }

  public static final CornerSize readCornerSize(
          TypedArray a, int index, CornerSize defaultValue) {
    // peekValue returns null when the attribute is absent, which selects the default.
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    }
    if (value.type == TypedValue.TYPE_DIMENSION) {
      // Dimensions become whole pixels for the current display; for example, 4dp at a density of 2
      // gives 8 pixels.
      return new FixedCornerSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // With a base and parent base of 1, a fraction such as 50% yields 0.5, which is stored as a
      // relative size.
      return new RelativeCornerSize(value.getFraction(1f, 1f));
    } else {
      // Any other value type, such as a plain integer, also falls back to the default.
      return defaultValue;
    }
  }


  public final boolean isRoundRect(RectF bounds) {
    // Comparing with getClass rejects subclasses of PathTransformer, so a custom edge always makes
    // this false.
    boolean defaultEdges =
            leftEdge.getClass().equals(PathTransformer.class)
                    && rightEdge.getClass().equals(PathTransformer.class)
                    && topEdge.getClass().equals(PathTransformer.class)
                    && bottomEdge.getClass().equals(PathTransformer.class);

    float leftCornerSize = topLeftCornerSize.getCornerSize(bounds);

    // All sizes are resolved against the same bounds and compared with the top-left one. Fixed
    // sizes of 8, 8, 8 and 8 pass, while 8, 8, 8 and 4 fail.
    boolean samePercentCorners =
            topRightCornerSize.getCornerSize(bounds) == leftCornerSize
                    && bottomLeftCornerSize.getCornerSize(bounds) == leftCornerSize
                    && bottomRightCornerSize.getCornerSize(bounds) == leftCornerSize;

    boolean cornersAreRound =
            topRightCorner instanceof RoundedCornerTreatment
                    && topLeftCorner instanceof RoundedCornerTreatment
                    && bottomRightCorner instanceof RoundedCornerTreatment
                    && bottomLeftCorner instanceof RoundedCornerTreatment;

    // True only when the edges are plain, all corners resolve to the same size and all four
    // treatments are rounded.
    if (defaultEdges && samePercentCorners && cornersAreRound) {
      return true;
    }
    return false;
  }

}
