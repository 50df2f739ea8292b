/*
 * Declares an empty final class with no fields or methods.
 */
package io.ktor.client.engine.mock;

public final class MockEngineConfigKt {
}
