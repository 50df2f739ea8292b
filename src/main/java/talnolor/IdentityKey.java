/*
 * Declares a final key type implementing ApiDefinition.KeyComparable that overrides equals and
 * hashCode.
 */
package talnolor;

public final class IdentityKey implements ApiDefinition.KeyComparable {

  @Override
  public final boolean equals(Object other) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
