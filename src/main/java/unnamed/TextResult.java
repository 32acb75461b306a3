/*
 * A NetworkResponse that also carries a plain string, set and read directly.
 */
package unnamed;

public final class TextResult extends NetworkResponse {
    private String text;

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
