package com.galleza.windmoon;

/**
 * The data structure that holds the message content format arguments
 */
public final class setExpandedFormat {
    /**
     * bold flag, is bold or not
     */
    private boolean bold;
    /**
     * message font size
     */
    private int fontSize;
    /**
     * oblique flag, is oblique or not
     */
    private boolean italic;
    /**
     * shadow
     */
    private int shadow;
    /*
     * align
     */
    private int alignment;
    /**
     * color
     */
    private int color;
    /**
     * padding
     */
    private int padding;

    /**
     * constructor
     *
     * @param bold         bold flag
     * @param fontSize     font size
     * @param italic       oblique sign
     * @param shadow       shadow
     * @param aligmnment   align
     * @param color        color
     * @param padding      padding
     */
    setExpandedFormat(boolean bold, int fontSize, boolean italic, int shadow, int aligmnment, int color, int padding) {
        // Package-private, so outside this package instances come only from FormatBuilder; no
        // method here changes a field afterwards.
        this.bold = bold;
        this.fontSize = fontSize;
        this.italic = italic;
        this.shadow = shadow;
        this.alignment = aligmnment;
        this.color = color;
        this.padding = padding;
    }

    /**
     * Returns whether it is a bold text
     *
     * @return bold flag
     */
    public boolean isBold() {
        return bold;
    }

    /**
     * Returns the text size
     *
     * @return Text size
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Returns whether or not inclined text
     *
     * @return oblique flag
     */
    public boolean isItalic() {
        return italic;
    }

    /**
     * Returns the shadow
     *
     * @return shadow
     */
    public int getShadow() {
        return shadow;
    }

    /**
     * Returns the alignment
     *
     * @return align mode
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Returns the text color
     *
     * @return text color
     */
    public int getColor() {
        return color;
    }

    /**
     * Returns the padding
     *
     * @return padding area
     */
    public int getPadding() {
        return padding;
    }

    /**
     * Formatted Message Builder
     */
    public static final class FormatBuilder {
        // Bold
        boolean bold;
        // Text size, -1 when not set
        int fontSize = -1;
        // Is it oblique
        boolean italic;
        // Shadow, -1 when not set
        int shadow = -1;
        // Align, -1 when not set
        int alignment = -1;
        // Color, -1 when not set
        int color = -1;
        // Padding, -1 when not set
        int padding = -1;

        /**
         * Set bold
         *
         * @param bold is bold
         * @return FormatBuilder
         */
        public FormatBuilder setBold(boolean bold) {
            this.bold = bold;
            // Each setter returns this builder so calls can be chained.
            return FormatBuilder.this;
        }

        /**
         * Set the text size
         *
         * @param fontSize Font size
         * @param italic   Whether the oblique
         * @return FormatBuilder
         */

        public FormatBuilder setFontSize(int fontSize, boolean italic) {
            // Italic has no setter of its own. It is set only here, together with the size, and
            // each call overwrites both.
            this.fontSize = fontSize;
            this.italic = italic;
            return FormatBuilder.this;
        }

        /**
         * Set the shadow
         *
         * @param shadow shadow
         * @return FormatBuilder
         */
        public FormatBuilder setShadow(int shadow) {
            this.shadow = shadow;
            return FormatBuilder.this;
        }

        /**
         * Set the alignment
         *
         * @param alignment align
         * @return FormatBuilder
         */
        public FormatBuilder setAlignment(int alignment) {
            // No range check: any int is stored, and -1 reads the same as never set.
            this.alignment = alignment;
            return FormatBuilder.this;
        }

        /**
         * Set the color
         *
         * @param color text color
         * @return FormatBuilder
         */
        public FormatBuilder setColor(int color) {
            this.color = color;
            return FormatBuilder.this;
        }

        /**
         * Set the padding
         *
         * @param padding padding
         * @return FormatBuilder
         */
        public FormatBuilder setPadding(int padding) {
            this.padding = padding;
            return FormatBuilder.this;
        }

        /**
         * Creates a setExpandedFormat from the current settings
         *
         * @return Format arguments
         */
        public setExpandedFormat build() {
            removeOnDestinationChangedListener.enter(68623);
            // Copies the current values, so later setter calls do not change a built format and
            // the builder can be reused. Ints never set arrive as -1; bold and italic default to
            // false.
            setExpandedFormat expandedFormat = new setExpandedFormat(bold, fontSize, italic, shadow, alignment, color, padding);
            removeOnDestinationChangedListener.exit(68623);
            return expandedFormat;
        }

    }
}
