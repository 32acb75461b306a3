/*
 * Runs the owner's action spec when a view is clicked, falling back to the owner's default spec
 * when none is set. Each parsed action is handled in order: a Flush action calls the owner's
 * flush, and any other action is fired through the owner with this listener as the source.
 */
package unnamed;

import android.view.View;

import unnamed.Actions.Action;

final class ActionClickListener
    implements android.view.View.OnClickListener
{

    final ActionHost owner;

    ActionClickListener(ActionHost actionhost)
    {
        owner = actionhost;
    }

    @Override
    public final void onClick(View view)
    {
        Action aaction[];
        int i;
        int j;
        // An explicit actionSpec always wins over the default one. The spec is parsed on each
        // click rather than once, so a spec changed after binding takes effect on the next click.
        if(owner.actionSpec != null)
            aaction = Action.parse(owner.actionSpec);
        else
            aaction = Action.parse(owner.getDefaultActionSpec());
        j = aaction.length;
        for(i = 0; i < j; i++)
        {
            Action action = aaction[i];
            // Flush is never passed to fireAction, so listeners do not see it as an event.
            if(action == Action.Flush)
                owner.flush();
            else
                owner.fireAction(this, action);
        }

    }
}
