/*
 * Runs a list of suspend interceptors over a subject, in order, and passes each one this runner as
 * its receiver. An interceptor can swap the subject through update or stop the run through reset.
 * index points at the next interceptor, and -1 marks a finished run, after which fetch only
 * returns the current subject. process restarts from the first interceptor, while update keeps the
 * current position.
 */
package talnolor

import kotlin.coroutines.CoroutineContext

class PipelineRunner<TSubject : Any, TContext : Any>(
    context: TContext,
    private val interceptors: List<suspend SuspendableSubjectHandler<TSubject, TContext>.(TSubject) -> Unit>,
    subject: TSubject,
    coroutineContext: CoroutineContext,
) : SuspendableSubjectHandler<TSubject, TContext>(context) {
    private var subject = subject
    private var index = 0
    override val coroutineContext: CoroutineContext = coroutineContext

    override suspend fun process(subject: TSubject): TSubject? {
        index = 0
        this.subject = subject
        return fetch()
    }

    override suspend fun update(subject: TSubject): TSubject? {
        this.subject = subject
        return fetch()
    }

    override fun current(): TSubject? {
        return subject
    }

    override suspend fun fetch(): TSubject? {
        if (index < 0) return subject
        if (index < interceptors.size) {
            return runInterceptors()
        } else {
            index = -1
            return subject
        }
    }

    override fun reset() {
        index = -1
    }

    suspend fun runInterceptors(): TSubject? {
        var finished = false
        // An interceptor may stop the loop early by calling reset()
        while (!finished && (index != -1)) {
            if (index < interceptors.size) {
                // index moves forward before the call, so an interceptor that calls update
                // re-enters the loop at the next interceptor. When that nested run ends with index
                // -1, the outer loop stops too.
                val interceptor = interceptors[index++]
                interceptor.invoke(this, subject)
            } else {
                finished = true
                index = -1
            }
        }

        return subject
    }
}
