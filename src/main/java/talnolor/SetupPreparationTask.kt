package talnolor

import kotlinx.coroutines.CoroutineScope

/** Runs the setup preparation of [viewModel] (launched in its scope by the setup start screen). */
class SetupPreparationTask(
    private val viewModel: SetupStartScreen.SetupStartViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.prepare()
    }
}
