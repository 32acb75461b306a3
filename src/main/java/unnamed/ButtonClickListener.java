/*
 * Click handler for a button element that parses the element's action spec, or its default spec
 * when none is set. It fires the resulting actions in order with the element as the source.
 */
package unnamed;

import android.view.View;

import unnamed.Actions.Action;

final class ButtonClickListener
    implements android.view.View.OnClickListener
{

    final ButtonElement element;

    ButtonClickListener(ButtonElement buttonelement)
    {
        element = buttonelement;
    }

    @Override
    public final void onClick(View view)
    {
    	Action aaction[] = element.actionSpec != null ? Action.parse(element.actionSpec) : Action.parse(element.getDefaultActionSpec());
        element.fireActions(element, aaction);
    }
}
