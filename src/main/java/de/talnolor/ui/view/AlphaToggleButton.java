package de.talnolor.ui.view;

/**
 * A ComplexToggleButton that sets the alpha of its icon to zero
 * whenever its checked state is set.
 */
public class AlphaToggleButton extends ComplexToggleButton {

    /**
     * Alpha is reset before delegating, so any fade that super.setChecked starts begins from fully
     * transparent.
     */
    @Override
    public void setChecked(boolean checked) {
        imageView.setAlpha(0f);
        super.setChecked(checked);
    }

    protected AlphaToggleButton() {
        super(null, null);
    }
}
