/*
 * Holds one alert button's label, its parsed actions and the AlertForm that created it.
 */
package unnamed;

public final class FormButton {
    public String text;
    public Action[] action;
    final AlertForm owner;
    
    public FormButton(AlertForm alertForm) {
        this.owner = alertForm;
    }
}
