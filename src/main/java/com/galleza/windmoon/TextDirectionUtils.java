/*
 * Provides ready-made heuristics that decide whether a run of text reads right to left. Each
 * heuristic checks the range, then either asks a scanning algorithm for the text's direction or
 * uses its own default. That default is fixed LTR, fixed RTL, or the default locale's layout
 * direction, and applies when there is no algorithm or the scan finds no usable character. The
 * scanning algorithms turn each char's Unicode directionality into one of three states and differ
 * in which characters count and when they stop.
 */
package com.galleza.windmoon;

import java.util.Locale;

public final class TextDirectionUtils {

    // Directionality states returned by the algorithms.
    private static final int STATE_RTL = 0;
    private static final int STATE_LTR = 1;
    private static final int STATE_UNKNOWN = 2;

    /**
     * Always treats text as LTR.
     */
    public static final TextDirectionHeuristic FIXED_LTR;

    /**
     * Always treats text as RTL.
     */
    public static final TextDirectionHeuristic FIXED_RTL;

    /**
     * Direction of the first strong character, LTR if there is none.
     */
    public static final TextDirectionHeuristic LOCALE;

    /**
     * Direction of the first strong character, RTL if there is none.
     */
    public static final TextDirectionHeuristic LOCALE_RTL;

    /**
     * RTL if any character is strongly RTL, otherwise LTR.
     */
    public static final TextDirectionHeuristic FIRST_STRONG_LTR;

    /**
     * Always returns the locale default directionality.
     */
    public static final TextDirectionHeuristic FIRST_STRONG_LOCALE;

    static {
        MethodTrace.enter(47459);
        // A null algorithm makes isRtl return the fixed default without reading the text.
        FIXED_LTR = new FixedDirectionHeuristic(null, false);
        FIXED_RTL = new FixedDirectionHeuristic(null, true);
        DirectionalityAlgorithm ltrAlgorithm = LtrStrongDirectionality.INSTANCE;
        // LOCALE and LOCALE_RTL share one scanner and differ only in the default used for text
        // with no strong character.
        LOCALE =
                new FixedDirectionHeuristic(ltrAlgorithm, false);
        LOCALE_RTL =
                new FixedDirectionHeuristic(ltrAlgorithm, true);
        // With the RTL-first scanner, "abc" followed by a Hebrew letter gives RTL, since any RTL
        // letter wins. "123" finds no strong character and falls back to LTR.
        FIRST_STRONG_LTR = new FixedDirectionHeuristic(RtlStrongDirectionality.INSTANCE, false);
        FIRST_STRONG_LOCALE = LocaleDirectionHeuristic.INSTANCE;
        MethodTrace.exit(47459);
    }

    /**
     * Maps a directionality to a state: L as LTR, R and AL as RTL,
     * anything else as unknown.
     *
     * @see Character#DIRECTIONALITY_RIGHT_TO_LEFT
     * @see Character#DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
     * @see Character#DIRECTIONALITY_LEFT_TO_RIGHT
     */
    static int directionalityToSign(int directionality) {
        // Only L, R and AL count as strong here. Embedding and override marks, digits and neutrals
        // all map to unknown.
        switch (directionality) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return STATE_LTR;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return STATE_RTL;
            default:
                return STATE_UNKNOWN;
        }
    }

    /**
     * Maps a directionality to a state: L, LRE and LRO as LTR,
     * R, AL, RLE and RLO as RTL, anything else as unknown.
     *
     * @see Character#DIRECTIONALITY_LEFT_TO_RIGHT
     * @see Character#DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING
     * @see Character#DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE
     */
    static int directionalityToSignEnhanced(int directionality) {
        // Used by the first-strong scanner, so an LRE or RLO mark at the start settles the
        // direction before any letter is seen.
        switch (directionality) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return STATE_LTR;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return STATE_RTL;
            default:
                return STATE_UNKNOWN;
        }
    }


    interface DirectionalityAlgorithm {
        int firstStrongDirectionality(CharSequence cs, int start, int count);
    }

    abstract static class BaseDirectionHeuristic implements TextDirectionHeuristic {
        private final DirectionalityAlgorithm algorithm;

        BaseDirectionHeuristic(DirectionalityAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        public boolean isRtl(CharSequence cs, int start, int count) {
            // Rejects null text, negative values and ranges that run past the end. With length 5,
            // start 3 and count 3, 5 - 3 = 2 is below 3, so it throws.
            if (cs == null || start < 0 || count < 0 || cs.length() - count < start) {
                throw new IllegalArgumentException();
            }
            if (algorithm == null) {
                return defaultIsRtl();
            }
            return isRtlOrLtr(cs, start, count);
        }

        /**
         * Maps the algorithm's state to a boolean. Unknown, which covers empty ranges and text
         * with no strong character, takes the subclass default.
         */
        private boolean isRtlOrLtr(CharSequence cs, int start, int count) {
            int result = algorithm.firstStrongDirectionality(cs, start, count);
            switch (result) {
                case STATE_RTL:
                    return true;
                case STATE_LTR:
                    return false;
                default: // STATE_UNKNOWN:
                    return defaultIsRtl();
            }
        }

        protected abstract boolean defaultIsRtl();
    }

    /**
     * Never scans the text: with a null algorithm, isRtl returns the locale answer once the range
     * check passes.
     */
    static class LocaleDirectionHeuristic extends BaseDirectionHeuristic {
        static final LocaleDirectionHeuristic INSTANCE;

        static {
            MethodTrace.enter(47458);
            INSTANCE = new LocaleDirectionHeuristic();
            MethodTrace.exit(47458);
        }

        LocaleDirectionHeuristic() {
            super(null /* algorithm */);
        }

        @Override
        protected boolean defaultIsRtl() {
            MethodTrace.enter(47457);
            // 1 is the RTL layout direction
            boolean containRtl = androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
            MethodTrace.exit(47457);
            return containRtl;
        }
    }

    static class RtlStrongDirectionality implements DirectionalityAlgorithm {
        static final RtlStrongDirectionality INSTANCE;

        static {
            MethodTrace.enter(47451);
            INSTANCE = new RtlStrongDirectionality(true /* rtl */);
            MethodTrace.exit(47451);
        }

        /**
         * Chooses which direction returns at once; a character of the other direction only marks
         * that a strong character was seen.
         */
        private final boolean rtlDefault;

        private RtlStrongDirectionality(boolean defaultRtl) {
            this.rtlDefault = defaultRtl;
        }

        /**
         * Scans the whole range unless a character of the preferred direction appears. With
         * rtlDefault true, the first R or AL returns RTL, while L characters only set anyStrong.
         * Text with L but no RTL therefore yields LTR, and text with neither yields unknown. The
         * false branch mirrors this for LTR.
         */
        @Override
        public int firstStrongDirectionality(CharSequence cs, int start, int count) {
            MethodTrace.enter(47450);
            boolean anyStrong = false;
            for (int i = start; i < count + start; i++) {
                int result = directionalityToSign(Character.getDirectionality(cs.charAt(i)));
                switch (result) {
                    case STATE_RTL:
                        if (rtlDefault) {
                            MethodTrace.exit(47450);
                            return STATE_RTL;
                        }
                        anyStrong = true;
                        break;
                    case STATE_LTR:
                        if (!rtlDefault) {
                            MethodTrace.exit(47450);
                            return STATE_LTR;
                        }
                        anyStrong = true;
                        break;
                    default: // STATE_UNKNOWN:
                        break;
                }
            }
            if (anyStrong) {
                int directionHeuristicsCompat = rtlDefault
                        ? STATE_LTR
                        : STATE_RTL;
                MethodTrace.exit(47450);
                return directionHeuristicsCompat;
            }
            MethodTrace.exit(47450);
            return STATE_UNKNOWN;
        }
    }

    static class LtrStrongDirectionality implements DirectionalityAlgorithm {
        static final LtrStrongDirectionality INSTANCE;

        static {
            MethodTrace.enter(47454);
            INSTANCE = new LtrStrongDirectionality();
            MethodTrace.exit(47454);
        }

        private LtrStrongDirectionality() {
        }

        /**
         * Returns the state of the first character that is not unknown, stopping the loop there.
         * For "12ab", the digits stay unknown and 'a' gives LTR.
         */
        @Override
        public int firstStrongDirectionality(CharSequence cs, int start, int count) {
            MethodTrace.enter(47453);
            int state = STATE_UNKNOWN;
            for (int i = start; i < count + start && state == STATE_UNKNOWN;
                    i++) {
                state = directionalityToSignEnhanced(Character.getDirectionality(cs.charAt(i)));
            }
            MethodTrace.exit(47453);
            return state;
        }
    }

    /**
     * A fixed default with an optional scanner. A null scanner gives FIXED_LTR and FIXED_RTL; a
     * non-null one gives the scanning heuristics, which fall back to rtl.
     */
    static class FixedDirectionHeuristic extends BaseDirectionHeuristic {
        private final boolean rtl;

        FixedDirectionHeuristic(DirectionalityAlgorithm algorithm, boolean defaultIsRtl) {
            super(algorithm);
            this.rtl = defaultIsRtl;
        }

        @Override
        protected boolean defaultIsRtl() {
            return rtl;
        }
    }

    /** Decides whether a run of text reads right to left. */
    public interface TextDirectionHeuristic {
        boolean isRtl(CharSequence cs, int start, int count);
    }
}
