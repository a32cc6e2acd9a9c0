/*
 * Lazily created process-wide singleton that holds a Token; LabeledRef pairs a token with a tag
 * and a label.
 */
package com.galleza.windmoon;

public class TokenManager {
    private static volatile TokenManager instance;
    private Token token;

    private TokenManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the first, unlocked read see a fully built
     * instance, and the second check under the class lock stops two threads from both creating
     * one. The catch only closes the trace before rethrowing.
     */
    public static TokenManager getInstance() {
        MethodTrace.enter(1272);
        if (instance == null) {
            synchronized (TokenManager.class) {
                try {
                    if (instance == null) {
                        instance = new TokenManager();
                    }
                } catch (Throwable e) {
                    MethodTrace.exit(1272);
                    throw e;
                }
            }
        }
        TokenManager result = instance;
        MethodTrace.exit(1272);
        return result;
    }

    public Token getToken() {
        return this.token;
    }

    public static class LabeledRef {
        String label;
        String tag;
        Token token;

        public LabeledRef(Token token, String tag, String label) {
            this.token = token;
            this.tag = tag;
            this.label = label;
        }
    }

    public static class Token {
    }
}
