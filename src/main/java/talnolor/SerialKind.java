/*
 * Two singleton outcomes, Success and Failure, built through a constructor whose int argument is
 * ignored, so they are told apart only by type or identity.
 */
package talnolor;

public abstract class SerialKind extends SealedBase {
        public SerialKind(int ignored) {
        }

        public static final class Success extends SerialKind {
                public static final SerialKind.Success INSTANCE = new SerialKind.Success();

                public Success() {
                        super(0);
                }
        }

        public static final class Failure extends SerialKind {
                public static final SerialKind.Failure INSTANCE = new SerialKind.Failure();

                public Failure() {
                        super(0);
                }
        }
}
