/*
 * Pushes a string into an erasable edit field, setting the text only when it differs from what the
 * field already shows.
 */
package talnolor

import de.talnolor.ui.view.ErasableEditText

class TextSyncLambda(val editor: ErasableEditText): (String) -> Unit {
    override fun invoke(info: String) = run {
        if (editor.editText.editableText.toString() != info)
          editor.editText.setText(info)
    }
}
