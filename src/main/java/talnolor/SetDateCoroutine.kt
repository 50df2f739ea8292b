/*
 * Applies one date to the view model through dateRunner's cancelPreviousThenRun.
 */
package talnolor

class SetDateCoroutine(
    private val viewModel: EventViewModel,
    private val date: TalnolorDateTime,
) {
    suspend operator fun invoke() {
        viewModel.dateRunner.cancelPreviousThenRun {
            viewModel.applyDate(date)
        }
    }
}
