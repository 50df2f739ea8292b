/*
 * Nine nested state types extend this class. Each is a stateless singleton reached through its
 * INSTANCE field, and none carries data, so a state can be compared by identity or matched with
 * instanceof.
 */
package talnolor;

public abstract class ScreenEvent extends SealedBase {

    public static final class Initial extends ScreenEvent {

        public static final Initial INSTANCE = new Initial();
    }

    public static final class Loading extends ScreenEvent {

        public static final Loading INSTANCE = new Loading();
    }

    public static final class Loaded extends ScreenEvent {

        public static final Loaded INSTANCE = new Loaded();
    }

    public static final class Resumed extends ScreenEvent {

        public static final Resumed INSTANCE = new Resumed();
    }

    public static final class Cancelled extends ScreenEvent {

        public static final Cancelled INSTANCE = new Cancelled();
    }

    public static final class Paused extends ScreenEvent {

        public static final Paused INSTANCE = new Paused();
    }

    public static final class Empty extends ScreenEvent {

        public static final Empty INSTANCE = new Empty();
    }

    /**
     * Carries no error detail; only the state itself is signalled.
     */
    public static final class Failed extends ScreenEvent {

        public static final Failed INSTANCE = new Failed();
    }

    public static final class Closed extends ScreenEvent {

        public static final Closed INSTANCE = new Closed();
    }
}
