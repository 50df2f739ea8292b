package talnolor;

import de.talnolor.data.request.options.ui.OptionUiDefinition;

import java.util.List;

/**
 * Subclassing fixes List<OptionUiDefinition> in the generic supertype, where reflection can read
 * it despite erasure.
 */
class OptionListTypeToken extends TypeTokenBase<List<OptionUiDefinition>> {
    public OptionListTypeToken() {
    }
}
