/*
 * Adds each reported place and distance, paired with the owner cluster, to the shared priority
 * queue.
 */
package talnolor

import java.util.PriorityQueue

class PriorityQueueInserter(
    private val queue: PriorityQueue<FirstSecondPair>,
    private val owner: LocationCluster
) : Function2<LocationCluster, Int, Any> {
    override fun invoke(place: LocationCluster, distance: Int) {
        queue.add(FirstSecondPair(owner, place, distance))
    }
}
