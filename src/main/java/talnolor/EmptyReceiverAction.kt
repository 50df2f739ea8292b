/*
 * A receiver action that leaves the DescriptorBuilder untouched.
 */
package talnolor

object EmptyReceiverAction : Function1<DescriptorBuilder, Unit> {
    override fun invoke(descriptorBuilder: DescriptorBuilder) {
    }
}
