package talnolor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that are unique while the process lives (notification ids, alarm request codes,
 * query ids). All three methods draw from the same counter.
 */
public final class IdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(1);

    private IdGenerator() {
    }

    public static int generateId() {
        return counter.getAndIncrement();
    }

    public static int nextId() {
        return generateId();
    }

    public static int next() {
        return generateId();
    }
}
