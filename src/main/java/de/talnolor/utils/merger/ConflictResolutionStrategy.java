/*
 * Chooses which side SimpleMerger keeps when both sides changed differently.
 */
package de.talnolor.utils.merger;

public enum ConflictResolutionStrategy {
    TAKE_OURS,
    TAKE_THEIRS;
}
