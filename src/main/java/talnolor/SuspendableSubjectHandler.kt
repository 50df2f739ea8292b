/*
 * Coroutine-scoped base for handlers of one subject type with a non-null context; subclasses
 * implement every operation, coroutineContext included.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope

abstract class SuspendableSubjectHandler<TSubject, TContext : Any>(
    val context: TContext
) : CoroutineScope {
    abstract fun current(): TSubject

    abstract suspend fun update(subject: TSubject): TSubject

    abstract suspend fun process(subject: TSubject): TSubject

    abstract suspend fun fetch(): TSubject

    abstract fun reset()
}
