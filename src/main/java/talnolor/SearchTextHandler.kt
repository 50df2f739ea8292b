/*
 * Passes each search text, null included, to the owner view model's setAlias.
 */
package talnolor

class SearchTextHandler(val owner: OnboardingFavoriteView) :
    (String?) -> Unit {
    override fun invoke(text: String?) {
        owner.viewModel.setAlias(text)
    }
}
