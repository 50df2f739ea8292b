package talnolor

// Receiver lambda that leaves the builder unchanged
object UiIgnoringLambda : (DescriptorBuilder) -> Unit {
	/**
	 * Being an object, one shared instance serves every caller.
	 */
	override fun invoke(builder: DescriptorBuilder) {
	}
}
