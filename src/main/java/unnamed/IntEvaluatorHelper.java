package unnamed;

/** Linear interpolation between two ints, as the music list's expand animations step. */
public class IntEvaluatorHelper {

    public static int evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue.intValue();
        return (int) (start + fraction * (endValue.intValue() - start));
    }
}
