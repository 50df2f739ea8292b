/*
 * Reads the io.ktor.development system property once at class load; absent or not "true" yields
 * false.
 */
package talnolor;

public final class KtorConfig {
    public static final boolean DEVELOPMENT;

    static {
        String $this$flag$iv$iv = System.getProperty("io.ktor.development");
        DEVELOPMENT = $this$flag$iv$iv != null && Boolean.parseBoolean($this$flag$iv$iv);
    }
}
