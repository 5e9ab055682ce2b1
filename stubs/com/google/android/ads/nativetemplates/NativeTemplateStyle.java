// Stand-in for Google's native ad templates (an ad service, not rebuilt): a style; a builds it.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle a() {
            return new NativeTemplateStyle();
        }
    }
}
