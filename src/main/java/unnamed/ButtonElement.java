/*
 * Button element that styles its Android button from JSON image and color state lists, text size
 * and text, and fires its actions on click. An SMS button can start a 60-second countdown when its
 * startCountdown runs. The countdown requests a code for the first SMS input among its siblings,
 * disables the button and lets SmsCountDownTimer show the remaining seconds and re-enable it.
 * reset cancels any running timer and drops the view reference.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import java.util.Iterator;

import org.json.JSONObject;

public final class ButtonElement extends FormElement
{
	Button button;
	private CountDownTimer timer;
	private String[] colorStates;
	private int countdownTotal;
	private String[] imageStates;
	private int tickInterval;
	private boolean submit = Boolean.FALSE;
	private boolean sms = Boolean.FALSE;

	@Override
	protected final void bindView(Activity paramActivity, View paramView)
	{
		this.button = ((Button)paramView);
		if (this.imageStates != null)
		{
			// Two or more states build a state-list drawable, exactly one state loads a single
			// image, and an empty array or no image clears the background.
			if (this.imageStates.length > 1)
			{
				StateListDrawable localStateListDrawable = DialogHelper
						.createStateDrawable(paramActivity, this.imageStates);
				if (localStateListDrawable != null)
					this.button.setBackgroundDrawable(localStateListDrawable);
			}
			else if (this.imageStates.length == 1)
				DialogHelper.loadImage(this.imageRef, new ButtonBackgroundTarget(this));
			else
				this.button.setBackgroundDrawable(null);
		}
		else
			this.button.setBackgroundDrawable(null);

		// A multi-entry color list wins over textColor. A bad textColor string is logged and the
		// button keeps its current color instead of failing the bind.
		if ((this.colorStates != null) && (this.colorStates.length > 1))
		{
			ColorStateList localColorStateList = DialogHelper
					.createColorStates(this.colorStates);
			if (localColorStateList != null)
				this.button.setTextColor(localColorStateList);
		}
		else if (!TextUtils.isEmpty(this.textColor))
			try
			{
				this.button.setTextColor(DialogHelper.parseColor(this.textColor));
			}
			catch (Exception localException)
			{
				ErrorLogger.log(localException);
			}

		// Sets the size in dip units, so the same textSize gives the same physical size across
		// screen densities.
		this.button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

		if (this.text != null)
			this.button.setText(this.text);

		this.button.setOnClickListener(new ButtonClickListener(this));
	}

    protected ButtonElement()
	{
	}

	@Override
	public final void parseAttributes(JSONObject paramJSONObject)
	{
		super.parseAttributes(paramJSONObject);
		// tickInterval defaults to 1000 ms when "time" is absent.
		this.tickInterval = paramJSONObject.optInt("time", 1000);
		// Both state arrays are cleared first, so re-parsing JSON that lacks "image" or "color"
		// drops states from an earlier parse.
		this.imageStates = null;
		this.colorStates = null;
		this.submit = paramJSONObject.optBoolean("submit");
		String str1 = paramJSONObject.optString("image");
		String str2 = paramJSONObject.optString("color");
		this.sms = paramJSONObject.optBoolean("sms");
		// For example, "a;b" splits into two entries and selects the state-drawable path in
		// bindView, while "a" gives one entry and selects the single-image path.
		if (!TextUtils.isEmpty(str1))
			this.imageStates = str1.split(";");
		if (!TextUtils.isEmpty(str2))
			this.colorStates = str2.split(";");
	}

	public final View getButton()
	{
		return this.button;
	}

	@Override
	protected final int getLayoutId()
	{
		return ResourceUtils.getResourceId("mini_ui_button", "layout");
	}

	@Override
	public final int getViewId()
	{
		View localView = this.button;
		ViewUtils.check(localView);
		// Returns 0 when no view is bound.
		return localView != null ? localView.getId() : 0;
	}

	public final boolean isSubmit()
	{
		return this.submit;
	}

	@Override
	public final void reset()
	{
		super.reset();
		// Cancels the timer before the button is dropped, so no further ticks try to update a
		// released view.
		if (this.timer != null)
			this.timer.cancel();
		this.timer = null;
		this.button = null;
	}

	public final void scheduleCountdown()
	{
		// Posts to the button's message queue, so startCountdown runs later on the UI thread.
		// Nothing is posted while the element is unbound or countdownTotal is 0.
		if ((this.button != null) && (this.countdownTotal != 0))
			this.button.post(new CountdownStarter(this));
	}

	@Override
	protected final void startCountdown()
	{
		// Only buttons parsed with "sms": true react.
		if (this.sms)
		{
			ElementGroup localElementGroup = (ElementGroup)this.parent;
			if (localElementGroup != null)
			{
				// Only the first SMS input of the parent group is used.
				Iterator localIterator = localElementGroup.children.iterator();
				while (localIterator.hasNext())
				{
					BaseElement localBaseElement = (BaseElement)localIterator.next();
					if (localBaseElement instanceof SmsInput)
					{
						DialogHelper.requestSmsCode(((SmsInput)localBaseElement).phone);
						break;
					}
				}
			}
			// These values replace any parsed "time": 60000 ms with 1000 ms ticks gives about 60
			// onTick calls before onFinish re-enables the button.
			this.countdownTotal = 60000;
			this.tickInterval = 1000;
			this.button.setEnabled(false);
			this.timer = new SmsCountDownTimer(this, this.countdownTotal,
					this.tickInterval);
			this.timer.start();
		}
	}

	@Override
	public final JSONObject toJson()
	{
		return baseJson();
	}
}
