package talnolor

/**
 * A mapping step of [LiveDataMapping]: turns the value of a source LiveData into the mapped
 * value (for [LiveDataMapping.switchMap] a LiveData to follow).
 */
fun interface LiveDataFunction<I, O> {
    fun apply(param: I): O
}
