/*
 * Function object passing each text change to the owner's onTextChanged.
 */
package talnolor

class TextInputLambda(private val owner: TextInputOwner) : (String) -> Unit {

    override fun invoke(text: String) {
        owner.onTextChanged(text)
    }

}
