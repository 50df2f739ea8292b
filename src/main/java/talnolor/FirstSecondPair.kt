/*
 * Holds two location clusters together with an associated integer count.
 */
package talnolor

class FirstSecondPair(val first: LocationCluster, val second: LocationCluster, val count: Int)
