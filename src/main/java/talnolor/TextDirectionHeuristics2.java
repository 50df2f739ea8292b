/*
 * Heuristics that decide whether text is right-to-left. LTR and RTL have no algorithm and return
 * their fixed default. FIRSTSTRONG_LTR and FIRSTSTRONG_RTL scan the text with FirstStrongAlgorithm
 * and use their default only when no strong direction character appears within the first count
 * characters.
 */
package talnolor;

public final class TextDirectionHeuristics2 {
    public static final SimpleHeuristic LTR = new SimpleHeuristic(null, false);
    public static final SimpleHeuristic RTL = new SimpleHeuristic(null, true);
    public static final SimpleHeuristic FIRSTSTRONG_LTR = new SimpleHeuristic(FirstStrongAlgorithm.INSTANCE, false);
    public static final SimpleHeuristic FIRSTSTRONG_RTL = new SimpleHeuristic(FirstStrongAlgorithm.INSTANCE, true);

    public static final class SimpleHeuristic extends BaseHeuristic {
        public final boolean isRtl;

        public SimpleHeuristic(FirstStrongAlgorithm originalTextDirectionHeuristic, boolean isRtl) {
            super(originalTextDirectionHeuristic);
            this.isRtl = isRtl;
        }

        @Override
        public final boolean defaultIsRtl() {
            return this.isRtl;
        }
    }

    public static abstract class BaseHeuristic implements TextDirectionHeuristic2 {
        public final TextDirectionAlgorithm originalTextDirectionHeuristic;

        public abstract boolean defaultIsRtl();

        public BaseHeuristic(FirstStrongAlgorithm textDirectionHeuristic) {
            originalTextDirectionHeuristic = textDirectionHeuristic;
        }

        public final boolean isRtlText(int count, CharSequence cs) {
            // count must lie between 0 and cs.length(); a count larger than the length makes
            // cs.length() - count negative and is rejected.
            if (cs == null || count < 0 || cs.length() - count < 0) {
                throw new IllegalArgumentException();
            } else if (originalTextDirectionHeuristic == null) {
                return defaultIsRtl();
            } else {
                // The algorithm's 0 maps to true and 1 to false, and any other value, such as 2
                // when no strong character is found, uses the default. For example,
                // FIRSTSTRONG_RTL on "123" gets 2 and returns true.
                int checkRtl = originalTextDirectionHeuristic.checkRtl(count, cs);
                if (checkRtl == 0) {
                    return true;
                }
                if (checkRtl != 1) {
                    return defaultIsRtl();
                }
                return false;
            }
        }
    }

    public interface TextDirectionAlgorithm {
        int checkRtl(int count, CharSequence charSequence);
    }

    public static final class FirstStrongAlgorithm implements TextDirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        /**
         * Returns 0 for right-to-left, 1 for left-to-right and 2 if no strong direction was found.
         */
        @Override
        public final int checkRtl(int count, CharSequence csq) {
            // Only the first count characters are read, and the loop stops as soon as result
            // leaves 2.
            int length = count + 0;
            int result = 2;
            for (int i = 0; i < length && result == 2; i++) {
                byte directionality = Character.getDirectionality(csq.charAt(i));
                SimpleHeuristic simpleHeuristic = TextDirectionHeuristics2.LTR;
                // Directionality 0 (LEFT_TO_RIGHT), 14 and 15 (the left-to-right embedding and
                // override) reach result = 1. 1 and 2 (RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC), 16
                // and 17 give 0. Anything else, such as digits, whitespace or UNDEFINED (-1),
                // keeps the scan going. For example, "12 abc" stays at 2 until 'a' gives 1.
                if (directionality != 0) {
                    if (directionality == 1 || directionality == 2) {
                        result = 0;
                        continue;
                    } else {
                        switch (directionality) {
                            case 14:
                            case 15:
                                // break leaves only the switch, so 14 and 15 fall through to
                                // result = 1 below, whereas continue skips that assignment.
                                break;
                            case 16:
                            case 17:
                                result = 0;
                                continue;
                            default:
                                result = 2;
                                continue;
                        }
                    }
                }
                result = 1;
            }
            return result;
        }
    }
}
