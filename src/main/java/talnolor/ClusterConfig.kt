package talnolor

/**
 * The radii (in pixels) within which map markers are merged into clusters: one per marker size
 * ([radii]), and [defaultRadius] for markers of a size without one and for clusters themselves.
 */
class ClusterConfig(val radii: Map<MarkerSize, Int>, val defaultRadius: Int)
