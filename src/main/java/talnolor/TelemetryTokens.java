/*
 * Declares one telemetry token, CLIENT_TELEMETRY with 1L, and an array listing it.
 */
package talnolor;

public final class TelemetryTokens {
  public static final Token clientTelemetry = new Token("CLIENT_TELEMETRY", 1L);

  public static final Token[] allTokens = new Token[] { clientTelemetry };
}
