package talnolor

/**
 * The environmental data of a connection: its eco rating, if any, and its CO2 value, -1.0 if unknown.
 */
class EcoValue @JvmOverloads constructor(val rating: Int? = null, val value: Double = -1.0)
