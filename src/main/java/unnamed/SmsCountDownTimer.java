/*
 * Countdown timer for an SMS button that shows the remaining whole seconds plus a localized suffix
 * on each tick. When it finishes, it re-enables the button and, if set, shows the element's finish
 * text. Both callbacks skip work once the element's button has been released by reset.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

final class SmsCountDownTimer extends CountDownTimer
{
	final ButtonElement element;

	SmsCountDownTimer(ButtonElement buttonelement, long l, long l1)
	{
		super(l, l1);
		element = buttonelement;
	}

	@Override
	public final void onFinish()
	{
		if (element.button != null)
		{
			element.button.setEnabled(true);
			if (element.getFinishText() != null)
				element.button.setText(element.getFinishText());
		}
	}

	@Override
	public final void onTick(long l)
	{
		if (element.button != null)
		{
			Context context = element.button.getContext();
			TextView textview = element.button;
			// Integer division truncates the milliseconds. For example, 59500 ms shows "59"
			// followed by the mini_countdown_info string.
			String text = (new StringBuilder())
					.append(l / 1000L)
					.append(
							context.getString(ResourceUtils.getResourceId("mini_countdown_info", "string")))
					.toString();
			textview.setText(text);
		}
	}
}
