/*
 * Each call of the returned lambda asks scopeProvider for a fresh scope and builds a new holder
 * from that scope's descriptor.
 */
package talnolor

import talnolor.ConnectionRequestParamsViewModel as QuickAccessHolder

internal fun quickAccessHolderProvider(
    scopeProvider: () -> QuickAccessHolder.Scope,
): () -> QuickAccessHolder = {
    QuickAccessHolder(scopeProvider().descriptor)
}
