/*
 * Runnable that calls the button element's startCountdown, used by scheduleCountdown to defer it
 * to the UI thread.
 */
package unnamed;

final class CountdownStarter
	implements Runnable
{

	final ButtonElement element;

	CountdownStarter(ButtonElement paramButtonElement)
	{
		this.element = paramButtonElement;
	}

	@Override
	public final void run()
	{
		this.element.startCountdown();
	}
}
