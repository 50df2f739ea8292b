/*
 * Prepares text for display in a left-to-right or right-to-left context by adding direction marks
 * and embedding characters around it. unicodeWrap asks a direction heuristic whether the text is
 * right-to-left. It then uses getEntryDirection and getExitDirection, which walk the characters
 * through a TextCursor, to pick a mark before and after the text. It wraps the text in embedding
 * characters when its direction differs from the context. Two shared instances, one per context
 * direction, are built in the static block, and getLocaleInstance picks one from the default
 * locale.
 */
package talnolor;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {

    /**
     * Both mark strings are single characters; unicodeWrap appends at most one before the text and
     * at most one after it.
     */
    public static final String LRM_STRING = Character.toString('\u200e');
    public static final BidiFormatter LTR_INSTANCE;
    public static final String RLM_STRING = Character.toString('\u200f');
    public static final BidiFormatter RTL_INSTANCE;

    static {
        // Both shared instances use the same heuristic and a flags value of 2, which turns on the
        // leading-mark step in unicodeWrap; they differ only in isRtlContext.
        TextDirectionHeuristics2.HeuristicInternal heuristic = TextDirectionHeuristics2.FIRSTSTRONG_LTR;
        LTR_INSTANCE = new BidiFormatter(false, 2, heuristic);
        RTL_INSTANCE = new BidiFormatter(true, 2, heuristic);
    }

    /**
     * Decides which of the two marks unicodeWrap may emit and whether the text gets embedded.
     */
    public final boolean isRtlContext;
    public final int flags;
    public final TextDirectionHeuristic2 textDirectionHeuristic;

    /**
     * Mutable cursor over a CharSequence where index is the next position to read going forward,
     * so previousDirectionality reads at index - 1 and a backward walk ends at 0.
     */
    public static final class TextCursor {
        public static final byte[] directionalityTable = new byte[1792];
        public int index;
        public char currentChar;
        public final CharSequence text;
        public final int length;

        static {
            for (int i = 0; i < 1792; i++) {
                directionalityTable[i] = Character.getDirectionality(i);
            }
        }

        public TextCursor(CharSequence charSequence) {
            this.text = charSequence;
            this.length = charSequence.length();
        }

        /**
         * Steps index back over one code point and returns its directionality; a low surrogate
         * makes it read the code point ending there and step back by its char count, normally two,
         * so a surrogate pair is classified once. Callers must keep index above 0.
         */
        public final byte previousDirectionality() {
            this.currentChar = this.text.charAt(this.index - 1);
            if (Character.isLowSurrogate(this.currentChar)) {
                int codePointBefore = Character.codePointBefore(this.text, this.index);
                this.index -= Character.charCount(codePointBefore);
                return Character.getDirectionality(codePointBefore);
            }
            this.index--;
            char c = this.currentChar;
            if (c < '\u0700') {
                return directionalityTable[c];
            }
            return Character.getDirectionality(c);
        }
    }

    public BidiFormatter(boolean z, int i, TextDirectionHeuristics2.HeuristicInternal heuristic) {
        this.isRtlContext = z;
        this.flags = i;
        this.textDirectionHeuristic = heuristic;
    }

    // Direction of the first strong character: -1 for LTR, 1 for RTL, 0 if unknown
    public static int getEntryDirection(CharSequence charSequence) {
        // The forward scan stops at the first strong character at nesting depth 0: 1 for
        // directionality 1 or 2, -1 for 0. Values 14 to 17 open a level and record its direction
        // (-1 for 14 and 15, 1 for 16 and 17), 18 closes one, and 9 is skipped. Example: "abc"
        // returns -1 at 'a'; an empty text returns 0.
        TextCursor textCursor = new TextCursor(charSequence);
        int i = 0;
        textCursor.index = 0;
        // Set to the current depth by any character that is neither skipped, an embedding change
        // nor decided at depth 0; a nonzero value ends the forward loop.
        int firstNonEmptyEmbeddingLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = textCursor.index;
            if (index < textCursor.length && firstNonEmptyEmbeddingLevel == 0) {
                byte directionality;
                textCursor.currentChar = textCursor.text.charAt(index);
                if (Character.isHighSurrogate(textCursor.currentChar)) {
                    int codePointAt = Character.codePointAt(textCursor.text, textCursor.index);
                    textCursor.index += Character.charCount(codePointAt);
                    directionality = Character.getDirectionality(codePointAt);
                } else {
                    textCursor.index++;
                    char c = textCursor.currentChar;
                    if (c < '\u0700') {
                        directionality = TextCursor.directionalityTable[c];
                    } else {
                        directionality = Character.getDirectionality(c);
                    }
                }
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality == 9) {
                            continue;
                        }
                        switch (directionality) {
                            case 14:
                            case 15:
                                embeddingLevel++;
                                embeddingDirection = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                embeddingDirection = 1;
                                continue;
                            case 18:
                                embeddingLevel--;
                                embeddingDirection = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    // A directionality-0 character outside every embedding leaves the loop and
                    // reaches the final return -1.
                    break;
                }
                // At depth 0 this stores 0 again, so characters such as digits or spaces let
                // scanning continue.
                firstNonEmptyEmbeddingLevel = embeddingLevel;
                continue;
            }
            // The whole text was scanned with no strong character at depth 0 and nothing inside an
            // embedding, so the direction is unknown.
            if (firstNonEmptyEmbeddingLevel == 0) {
                return i;
            }
            // If the last embedding change opened a level, its recorded direction is the answer; a
            // closing 18 reset it to 0, which forces the backward search.
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // Walks back from where the forward scan stopped to find the opener at the same depth
            // as firstNonEmptyEmbeddingLevel; each non-matching opener passed lowers the depth and
            // each 18 raises it.
            while (textCursor.index > 0) {
                switch (textCursor.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return i;
        }
        return -1;
    }

    // Direction of the last strong character: -1 for LTR, 1 for RTL, 0 if unknown
    public static int getExitDirection(CharSequence charSequence) {
        // Scans backward from the end. Directionality 0 at depth 0 returns -1, and 1 or 2 returns
        // 1. Value 18 raises the depth, since it closes an embedding seen from its end. Values 14
        // to 17 return their direction when the depth equals lastNonEmptyEmbeddingLevel, or
        // otherwise lower it. Example: "abc" returns -1 at 'c'; an empty text returns 0.
        TextCursor textCursor = new TextCursor(charSequence);
        textCursor.index = textCursor.length;
        int i = 0;
        // Depth of the last classified character found inside an embedding; once set, the outer
        // loop restarts the depth count from it, and only the opener at that depth can produce a
        // result.
        int lastNonEmptyEmbeddingLevel = 0;
        outer:
        while (true) {
            int embeddingLevel = lastNonEmptyEmbeddingLevel;
            while (textCursor.index > 0) {
                byte directionality = textCursor.previousDirectionality();
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality == 9) {
                            continue;
                        }
                        switch (directionality) {
                            case 14:
                            case 15:
                                if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                    return -1;
                                }
                                embeddingLevel--;
                                continue;
                            case 16:
                            case 17:
                                if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                    return 1;
                                }
                                embeddingLevel--;
                                continue;
                            case 18:
                                embeddingLevel++;
                                continue;
                            default:
                                // Other directionalities fall to the assignment below while
                                // nothing has been recorded, setting lastNonEmptyEmbeddingLevel to
                                // the current depth, which is 0 outside embeddings.
                                if (lastNonEmptyEmbeddingLevel == 0) {
                                    break;
                                }
                                continue;
                        }
                    } else {
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastNonEmptyEmbeddingLevel != 0) {
                            continue;
                        }
                    }
                } else {
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyEmbeddingLevel != 0) {
                        continue;
                    }
                }
                lastNonEmptyEmbeddingLevel = embeddingLevel;
                continue outer;
            }
            // The start of the text was reached without a decision, giving 0.
            return i;
        }
    }

    /**
     * Returns RTL_INSTANCE when the default locale's layout direction is 1, and LTR_INSTANCE
     * otherwise; no new instance is created.
     */
    public static BidiFormatter getLocaleInstance() {
        int i;
        Locale locale = Locale.getDefault();
        int direction = LocaleHelper.DIRECTION_LTR;
        if (LocaleHelper.LayoutDirectionHelper.getLayoutDirection(locale) == 1) {
            i = 1;
        } else {
            i = 0;
        }
        return i != 0 ? RTL_INSTANCE : LTR_INSTANCE;
    }

    /**
     * Returns null for null input; otherwise it builds, in order, an optional leading mark, the
     * text (embedded when its direction differs from the context) and an optional trailing mark.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, TextDirectionHeuristic2 heuristic) {
        if (charSequence == null) {
            return null;
        }
        int length = charSequence.length();
        // The heuristic must be a TextDirectionHeuristics2.HeuristicImpl, or the cast throws
        // ClassCastException.
        boolean isRtlText = ((TextDirectionHeuristics2.HeuristicImpl) heuristic).isRtlText(length, charSequence);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String mark = "";
        // Runs only when bit 2 of flags is set. In a left-to-right context the mark is LRM_STRING
        // when the re-test (RTL or LTR heuristic, chosen by isRtlText) says right-to-left or the
        // entry direction is 1. In a right-to-left context it is RLM_STRING when the re-test says
        // left-to-right or the entry direction is -1.
        if ((this.flags & 2) != 0) {
            boolean isRtlBefore = (isRtlText ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR)
                    .isRtlText(charSequence.length(), charSequence);
            builder.append(!this.isRtlContext && (isRtlBefore || getEntryDirection(charSequence) == 1) ? LRM_STRING
                    : this.isRtlContext && (!isRtlBefore || getEntryDirection(charSequence) == -1) ? RLM_STRING : "");
        }
        // Example: right-to-left text in LTR_INSTANCE has isRtlText true against isRtlContext
        // false, so it is placed between an opening character chosen by isRtlText and a closing
        // one; text matching the context is appended as is.
        if (isRtlText != this.isRtlContext) {
            builder.append(isRtlText ? '\u202b' : '\u202a');
            builder.append(charSequence);
            builder.append('\u202c');
        } else {
            builder.append(charSequence);
        }
        // The trailing mark follows the same rule as the leading one but uses getExitDirection,
        // and it is added whatever the flags are; an empty string is appended when neither case
        // holds.
        boolean isRtlAfter = (isRtlText ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR)
                .isRtlText(charSequence.length(), charSequence);
        if (!this.isRtlContext && (isRtlAfter || getExitDirection(charSequence) == 1)) {
            mark = LRM_STRING;
        } else if (this.isRtlContext && (!isRtlAfter || getExitDirection(charSequence) == -1)) {
            mark = RLM_STRING;
        }
        builder.append(mark);
        return builder;
    }
}
