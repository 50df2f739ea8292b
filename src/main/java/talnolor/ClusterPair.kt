package talnolor

/**
 * Two overlapping clusters that may be merged; [distance] is the squared pixel distance of their
 * centres, so the closest pairs are merged first.
 */
internal class ClusterPair(val first: LocationCluster, val second: LocationCluster, val distance: Int)
