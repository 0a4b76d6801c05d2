package app.res.attrs;

import com.polaris.supercleaner.R;

/**
 * The styleable arrays of the app's custom views, read from the app's R.
 */
public final class StyleableAttrs {
    public static final int[] CircleDegreeView = R.styleable.CircleDegreeView;
    public static final int[] PercentageCircle = R.styleable.PercentageCircle;
    public static final int[] PINIndicatorView = R.styleable.PINIndicatorView;
    public static final int[] PINKeyboardView = R.styleable.PINKeyboardView;
    public static final int[] RippleBackground = R.styleable.RippleBackground;
}
