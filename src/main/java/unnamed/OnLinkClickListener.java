package unnamed;

/** Listener of IntroView for taps on the links of a post's text. */
public interface OnLinkClickListener {
}
