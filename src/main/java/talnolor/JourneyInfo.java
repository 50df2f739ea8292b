package talnolor;

/**
 * The timeline of a connection: the run of its journeys over time, as the server describes it.
 */
public interface JourneyInfo {
}
