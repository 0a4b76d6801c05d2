// Stand-in for Google's native ad template view (not served on Maven Central): a plain empty
// FrameLayout, no ad is shown.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroyNativeAd() {
    }

    public void clean() {
        removeAllViews();
    }
}
