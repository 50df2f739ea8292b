package talnolor

suspend fun connections(collector: SuspendAction<ConnectionList2>, variant: Source) {
  // Forwards every item from the given source into the collector. It suspends until the collection
  // ends.
  variant.collectInto(collector)
}
