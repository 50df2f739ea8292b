/*
 * Turns a Room query into a flow body that re-runs the callable whenever one of the given tables
 * is invalidated. invoke opens a coroutine scope and hands it to FlowProducer. FlowProducer primes
 * a conflated signal channel, picks a dispatcher and launches CollectLoop. The loop registers the
 * observer and turns each signal into a query result, sending it through an unbuffered channel
 * from which the collector emits.
 */
package talnolor

import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import androidx.room.RoomDatabase
import androidx.room.InvalidationTracker

class CoroutinesRoomFlow(
    private val inTransaction: Boolean,
    private val database: RoomDatabase,
    private val tableNames: Array<String>,
    private val callable: Callable<Any>
) :
    suspend (FlowCollector<Any>) -> Unit {
    /**
     * coroutineScope makes the launched loop a child of this collection, so cancelling the
     * collector also cancels the loop and runs its observer removal.
     */
    override suspend fun invoke(collector: FlowCollector<Any>) {
        coroutineScope {
            FlowProducer(inTransaction, database, collector, tableNames, callable).invokeSuspend(this)
        }
    }

    // Signals the channel whenever one of the observed tables changes
    class InvalidationObserver(tables: Array<String>, private val channel: Channel<Unit>) :
        InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: MutableSet<String>) {
            // trySend never suspends, and on the conflated channel several invalidations before
            // the loop reads collapse into one pending re-query.
            channel.trySend(Unit)
        }
    }

    // Re-runs the query for every invalidation signal and forwards the result
    class CollectLoop(
        private val database: RoomDatabase,
        private val observer: InvalidationObserver,
        private val inputChannel: Channel<Unit>,
        private val callable: Callable<Any>,
        private val outputChannel: Channel<Any>
    ) {
        suspend fun invokeSuspend() {
            database.invalidationTracker.addObserver(observer)
            try {
                // Each signal runs the callable once on the loop's dispatcher; a throwing callable
                // ends the loop, and finally still unregisters the observer.
                for (nextEvent in inputChannel) {
                    outputChannel.send(callable.call())
                }
            } finally {
                database.invalidationTracker.removeObserver(observer)
            }
        }
    }

    class FlowProducer(
        private val inTransaction: Boolean,
        private val database: RoomDatabase,
        private val collector: FlowCollector<Any>,
        private val tableNames: Array<String>,
        private val callable: Callable<Any>
    ) {
        suspend fun invokeSuspend(scope: CoroutineScope) {
            val channel = Channel<Unit>(Channel.CONFLATED)
            val observer = InvalidationObserver(tableNames, channel)
            // This initial signal makes the loop run the query once before any table changes, so
            // the collector gets a first value right away.
            channel.trySend(Unit)
            // A dispatcher from an enclosing transaction context wins; otherwise inTransaction
            // chooses between the transaction and query dispatchers.
            val dispatcher = scope.coroutineContext[TransactionElement.Key]?.transactionDispatcher
                ?: if (inTransaction) CollectionUtils2.getTransactionDispatcher(database) else CollectionUtils2.getQueryDispatcher(database)
            // Rendezvous channel: each send waits for the collector, so the loop never computes
            // more than one result ahead.
            val outputChannel = Channel<Any>()
            scope.launch(dispatcher) {
                CollectLoop(database, observer, channel, callable, outputChannel).invokeSuspend()
            }
            collector.emitAll(outputChannel)
        }
    }

}
