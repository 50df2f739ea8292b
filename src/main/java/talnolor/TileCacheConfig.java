package talnolor;

/**
 * Settings of the tile file cache: a cached tile older than maxAgeMillis is still used but marked
 * as expired.
 */
public final class TileCacheConfig {
    public final long maxAgeMillis;

    public TileCacheConfig(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }
}
