package unnamed;

/**
 * A response that carries one text value.
 */
public final class TextResult extends NetworkResponse {
    private String text;

    public final void setText(String str) {
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }
}
