package talnolor

import kotlinx.coroutines.delay

/**
 * Posts an operation for a usage and waits until the sales platform has accepted it.
 */
object OperationExecutor {
    /**
     * Throws when the operation cannot be posted, cannot be polled or fails.
     */
    suspend fun execute(service: SpfService, usageId: String, operation: OperationRequestDto) {
        val operationId = service.executeOperation(usageId, operation).getOrThrow().operationUid
            ?: throw SpfService.SpfException()
        while (true) {
            val state = service.getOperation(usageId, operationId).getOrThrow()
            when (state.operationState) {
                OperationState.ACCEPTED -> return
                OperationState.FAILED -> throw IllegalStateException(state.failReason ?: operation.type())
                else -> delay(1_000)
            }
        }
    }
}
