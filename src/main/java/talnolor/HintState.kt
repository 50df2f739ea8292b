package talnolor

import de.talnolor.utils.Text

/**
 * Whether a screen shows a hint, and which (see [LiveDataDispatcher] type 21).
 */
sealed class HintState {
    object Hidden : HintState()

    class Visible(val text: Text) : HintState()
}
