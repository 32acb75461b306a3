/*
 * Bridges a checkbox change callback into a ValueChanged action fired by the owning checkbox
 * element, with this listener as the source.
 */
package unnamed;

import unnamed.Actions.Action;

final class CheckboxChangeListener implements ChangeListener
{

    final CheckboxElement owner;

    CheckboxChangeListener(CheckboxElement checkboxelement)
    {
        owner = checkboxelement;
    }

    @Override
	public final void onChange()
    {
        owner.fireAction(this, Action.ValueChanged);
    }
}
