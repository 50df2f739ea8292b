package talnolor

/**
 * Removes every locally stored subscription whose id is not in the given list.
 */
class RemoveInvalidLocalAbos(private val validAboIds: List<String>) {

    suspend operator fun invoke(context: AboScope) {
        // An empty list removes all stored subscriptions.
        context.aboRepository.getAboIds().forEach { aboId ->
            if (!validAboIds.contains(aboId)) {
                context.aboRepository.removeAbo(aboId)
            }
        }
    }

}
