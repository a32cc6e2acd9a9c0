package com.galleza.windmoon;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

/**
 * Object used to provide a {@link TextClassifier} object for a TextView to use for text
 * classification operations. If no TextClassifier object has been explicitly set using
 * {@link #setTextClassifier(TextClassifier)}, {@link #getTextClassifier()}
 * returns the default system TextClassifier.
 */
public final class TextClassifierProvider {

    private TextView textView;
    /**
     * Null means no explicit classifier. The system default is then looked up on every
     * getTextClassifier call and never cached.
     */
    private TextClassifier textClassifier;

    /**
     * Creates a TextClassifierProvider object to handle TextClassifier related functionalities
     * for the given TextView.
     *
     * @param textView The TextView that uses this object to keep track of its TextClassifier.
     */
    public TextClassifierProvider(TextView textView) {
        MethodCollector.i(86360);
        // Within this class the TextView is used only for its context in the system-service
        // lookup.
        this.textView = androidx.core.util.Preconditions.checkNotNull(textView);
        MethodCollector.o(86360);
    }

    /**
     * Sets the text classifier object for this TextView. Calling this method with a null parameter
     * makes {@link #getTextClassifier()} fall back to the system default text classifier.
     *
     * @param textClassifier the text classifier to set. Pass null to use the default text
     *                       classifier; pass {@link TextClassifier#NO_OP} to disable smart text
     *                       classification features.
     */
    public void setTextClassifier(TextClassifier textClassifier) {
        this.textClassifier = textClassifier;
    }

    /**
     * Returns the TextView's text classifier.
     * If a TextClassifier was previously set using {@link #setTextClassifier(TextClassifier)},
     * that TextClassifier is returned. Otherwise the TextClassifier of the system's
     * TextClassificationManager is returned, or {@link TextClassifier#NO_OP} if that service
     * is not available.
     */
    public TextClassifier getTextClassifier() {
        MethodCollector.i(86361);
        if (textClassifier != null) {
            MethodCollector.o(86361);
            return textClassifier;
        } else {
            TextClassificationManager tcm = this.textView.getContext().getSystemService(TextClassificationManager.class);
            // When the system service is unavailable, NO_OP is returned rather than null.
            if (tcm != null) {
                TextClassifier textClassifier = tcm.getTextClassifier();
                MethodCollector.o(86361);
                return textClassifier;
            } else {
                TextClassifier textClassifier = TextClassifier.NO_OP;
                MethodCollector.o(86361);
                return textClassifier;
            }
        }
    }
}
