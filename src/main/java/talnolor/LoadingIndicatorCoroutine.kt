package talnolor

suspend fun BookingDetailsViewModel.launchWithLoadingIndicator(block: suspend () -> Unit) {
    // The finally block clears the loading flag even when block throws or is cancelled.
    loading.value = true
    try {
        block()
    } finally {
        loading.value = false
    }
}
