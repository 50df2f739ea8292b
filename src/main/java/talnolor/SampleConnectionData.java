package talnolor;

/**
 * The two sections of the stand-in connection {@link ConnectionAboConfig}: empty journeys without stops,
 * times or messages.
 */
public final class SampleConnectionData {
    public static final ConnectionSection FIRST_SECTION = new EmptyJourney();
    public static final ConnectionSection SECOND_SECTION = new EmptyJourney();

    private SampleConnectionData() {
    }
}
