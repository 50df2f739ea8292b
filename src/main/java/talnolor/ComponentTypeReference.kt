package talnolor

/**
 * Function reference to [Class.getComponentType].
 */
object ComponentTypeReference : (Class<*>) -> Class<*>? {
    /**
     * Returns null when type is not an array class.
     */
    override fun invoke(type: Class<*>): Class<*>? {
        return type.componentType
    }
}
