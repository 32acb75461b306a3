/*
 * Holds an award type, its award item and a text that starts empty.
 */
package unnamed;

public final class AwardEntry {
    int type;
    AwardItem award;
    String text;

    public AwardEntry(int type, AwardItem award) {
        this.type = type;
        this.award = award;
        this.text = "";
    }
}
