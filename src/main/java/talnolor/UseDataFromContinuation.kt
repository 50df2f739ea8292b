package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
* Looks up the entry for the given id and, if it exists, passes it to the view model
* @param source the id to look up
* @param viewModel the view model to load the data into
*/
suspend fun useDataFrom(source: String, viewModel: PushAboViewModel) = withContext(Dispatchers.IO) {
    // The lookup runs on the IO dispatcher; an unknown id leaves the view model untouched.
    val abo = PushRepository.instance.getAboById(source)
    if (abo != null)
        viewModel.loadAbo(abo, false)
}
