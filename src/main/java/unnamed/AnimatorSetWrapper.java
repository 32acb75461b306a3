package unnamed;

import android.animation.AnimatorSet;

/**
 * Animations played together or one after another.
 */
public class AnimatorSetWrapper extends AnimatorInstance {

    public AnimatorSetWrapper() {
        super(new AnimatorSet());
    }

    public Builder play(AnimatorInstance anim) {
        return new Builder(((AnimatorSet) animator).play(anim.animator));
    }

    /** Orders one animation of the set against others. */
    public static class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder after(AnimatorInstance anim) {
            builder.after(anim.animator);
            return this;
        }
    }
}
