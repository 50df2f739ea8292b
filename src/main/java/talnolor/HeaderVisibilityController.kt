package talnolor

import android.view.ViewStub
import de.talnolor.utils.ViewUtils

class HeaderVisibilityController : AbstractStructuredDecoder() {
    /**
     * The autocomplete header stub is always hidden, so the header never shows.
     */
    override fun onAutocompleteViewStubReady(headerStub: ViewStub) {
        ViewUtils.setVisible(headerStub, false)
    }
}
