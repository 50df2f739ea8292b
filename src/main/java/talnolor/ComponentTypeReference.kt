package talnolor

/**
 * Function reference to [Class.getComponentType].
 */
object ComponentTypeReference : (Class<*>) -> Class<*>? {
    /**
     * Returns null when p1 is not an array class.
     */
    override fun invoke(p1: Class<*>): Class<*>? {
        return p1.componentType
    }
}
