/*
 * Yields null while its condition is satisfied and the CONDITION_FALSE marker otherwise; the value
 * must be a LinkedNode or the cast throws.
 */
package talnolor;

public final class OptionalTransformer extends LinkedNode.ConditionalAdd {
    public final ConditionSource condition;

    public OptionalTransformer(WaiterNode context, ConditionSource condition) {
        super(context);
        this.condition = condition;
    }

    @Override
    public final Object transform(Object value) {
        LinkedNode input = (LinkedNode) value;

        return condition.isSatisfied() ? null : SerializationUtils.CONDITION_FALSE;
    }
}
