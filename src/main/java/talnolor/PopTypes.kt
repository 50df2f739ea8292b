package talnolor

/**
 * The kinds of pop-ups a screen allows, as bit flags.
 */
class PopTypes(val flags: Int)
