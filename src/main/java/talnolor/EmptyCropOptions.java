/*
 * Passes nulls, a cancellation error, an empty float array and two zeros to the superclass
 * constructor. EMPTY holds one shared instance of the result.
 */
package talnolor;

import com.canhub.cropper.CropImageView;

public final class EmptyCropOptions extends CropImageView.b {
    public static final EmptyCropOptions EMPTY = new EmptyCropOptions();

    public EmptyCropOptions() {
        super(null, null, new CropError.Cancelled(), new float[0], null, null, 0, 0);
    }
}
