// Stand-in for AppIntro 6 (com.github.appintro, not served): how slides move as they page.
package com.github.appintro;

/**
 * Only Flow here; AppIntro has more types.
 */
public abstract class AppIntroPageTransformerType {
    public static final class Flow extends AppIntroPageTransformerType {
        public static final Flow INSTANCE = new Flow();
    }
}
