/*
 * Deletes every locally stored abo whose id, as listed by the dao, is absent from validAboIds.
 */
package talnolor

class RemoveInvalidLocalAbos(private val validAboIds: List<String>) {

    suspend operator fun invoke(context: PushRepository) {
        context.dao.getAboIds().forEach { aboId ->
            if (!validAboIds.contains(aboId)) {
                context.dao.removeAbo(aboId)
            }
        }
    }

}
