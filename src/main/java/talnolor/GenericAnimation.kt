package talnolor

/**
 * An animation a map screen runs while its map expands or collapses.
 */
interface GenericAnimation
