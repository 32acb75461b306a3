/*
 * Routes action events from a payment form page to page, dialog, navigation, external-app and
 * remote-service handlers, and makes a blocking pay call through a bound service. handleAction
 * stores the activity and builds a main-looper Handler on every call, then switches on the event's
 * action; its return value reports whether the event was consumed. pay binds the service, waits on
 * the lock shared from PayContext until payService is non-null, calls Pay with the controller's
 * order info, unbinds, then stores the result and finishes the controller. startDownload reads
 * activity, handler and downloadUrl, so handleAction must have run first.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.mini.window.sdk.MiniWebActivity;

import java.util.List;

import org.json.JSONObject;

public final class PayActionHandler {
	/**
	 * When true and the page has no previous page, Back returns to the caller with returnUrl
	 * instead of moving the controller back.
	 */
	private boolean payFromApp;
	private String returnUrl;
	/**
	 * When true, Back is ignored and handleAction returns false.
	 */
	private boolean finalStep;
	/**
	 * Alert and Confirm post AlertRunnable only when this is false; it is also passed on to
	 * returnToCaller.
	 */
	private boolean showAlert;
	Activity activity;
	IAlixPay payService;
	Dialog dialog;
	Handler handler;
	private BroadcastReceiver certReceiver = null;
	String downloadUrl;
	boolean waiting = false;
	Object lock = PayContext.lock;
	/**
	 * Set true by pay before binding and false in its finally block; a pay call that starts while
	 * it is still true first fills data from getPayInfo.
	 */
	private boolean binding = false;
	/**
	 * Built once on the first ReadSms event and reused by every later one.
	 */
	private SmsReader smsReader;

	// Downloads the APK at downloadUrl into the cache directory and arms the timeout.
	static void startDownload(PayActionHandler handler) {
		// The path is fixed, so each download overwrites the same temp.apk in the cache directory.
		String apkPath = handler.activity.getCacheDir().getAbsolutePath() + "/temp.apk";
		DownloadProgressDialog progressDialog = new DownloadProgressDialog(handler.activity);
		progressDialog.show();
		Downloader downloader = new Downloader();
		downloader.setUrl(handler.downloadUrl);
		downloader.setPath(apkPath);
		downloader.setListener(new DownloadFinishListener(handler, progressDialog, apkPath));
		downloader.start();
		// handler.handler is the Handler created in handleAction, so it is null until handleAction
		// has run at least once.
		handler.handler.postDelayed(handler.timeoutTask, 35000L);
	}

	public PayActionHandler(boolean payFromApp, String returnUrl, boolean finalStep, boolean showAlert) {
		super();
		this.payFromApp = payFromApp;
		this.returnUrl = returnUrl;
		this.finalStep = finalStep;
		this.showAlert = showAlert;
	}

	/**
	 * Returns false at once on a null event; otherwise the result is consumed, or a case-specific
	 * value for cases that return early.
	 */
	protected final boolean handleAction(Object button,
			ActionEvent actionEvent, FormCallback cb,
			Activity act, final ActivityContext actx,
			final FormPage fp) {
		if (actionEvent == null) {
			return false;
		}
		this.activity = act;
		// A new Handler replaces the previous one on every call, so timeoutTask is posted to the
		// most recent one.
		this.handler = new Handler(this.activity.getMainLooper());
		boolean consumed = false;
		WindowEvent.Action action = actionEvent.action;
		switch (action) {
		case OpenUri: {
			String[] args = StringArrayParser.parse(action.getParams());
			if (args != null && (args.length > 0)) {
				fp.openUri(args[0]);
			}
			break;
		}
		case Success:
			cb.close();
			consumed = true;
			fp.onSuccess();
			break;
		case Submit:
		case DisableConfirm:
			// Loading is shown only when both validate and checkSubmit pass, and the combined
			// result is returned.
			boolean v = fp.validate(action);
			if (v) {
				v = fp.checkSubmit(action);
			}
			if (v) {
				fp.setSource(button);
				if (fp instanceof ToastForm) {
					// The form's text is shown with the loading indicator only when ajax is set
					// and visibility is not "hidden".
					boolean ajaxProgress = ((ToastForm) fp).ajax
							&& !TextUtils.equals("hidden",
									((ToastForm) fp).visibility);
					if (ajaxProgress) {
						fp.showLoading(new String[] { ((ToastForm) fp).text });
					} else {
						fp.showLoading(new String[0]);
					}
				} else {
					fp.showLoading(new String[0]);
				}
			}
			return v;
		case Update:
			StringArrayParser.applyUpdate(action.getParams());
			return false;
		case ChangeHint: {
			String[] a = StringArrayParser.parse(action.getParams());
			// Needs exactly two parameters, an element name and a hint; any other count is
			// ignored.
			if (a == null || a.length != 2) {
				return false;
			}
			String n = a[0];
			String h = a[1];
			BaseElement mfe = fp.findElement(n);
			// Only SmsInput elements get the new hint, and their text is cleared; other elements
			// are left unchanged.
			if (mfe instanceof SmsInput) {
				((SmsInput) mfe).getEditText().setHint(h);
				((SmsInput) mfe).getEditText().setText(null);
			}
			return false;
		}
		case ChangeSubmitValue: {
			String[] a = StringArrayParser.parse(action.getParams());
			if (a == null || a.length != 2) {
				return false;
			}
			String n = a[0];
			String h = a[1];
			fp.findElement(n).setValue(h);
			return false;
		}
		case FindPwd:
			fp.findPassword(action);
			// After starting password recovery, a LocalDismiss is dispatched back to the same page
			// to close it.
			fp.dispatch(fp, new ActionEvent(WindowEvent.Action.LocalDismiss));
			return true;
		case ValueChanged:
			return fp.onValueChanged();
		case Alert:
		case Confirm:
			// The dialog is shown in either case; the runnable is only queued on the UI thread
			// when showAlert is false.
			if (!this.showAlert) {
				this.activity.runOnUiThread(new AlertRunnable(this));
			}
			fp.showDialog(actionEvent);
			return false;
		case ReadSms: {
			String[] a = StringArrayParser.parse(action.getParams());
			// With no parameters, ReadSms still reports the event as consumed.
			if (a == null || a.length <= 0) {
				return true;
			}
			String n = a[0];
			// Because the reader is built only once, later events restart it with the value and
			// name from the first event.
			if (this.smsReader == null) {
				this.smsReader = new SmsReader(action.getValue(), n,
						actx.getListener(), fp);
			}
			this.smsReader.start();
			return true;
		}
		case ReadBankCard:
			return false;
		case ReturnData: {
			String r = "";
			String code = "";
			JSONObject json = action.getJson();
			// If "code" is missing, the exception skips "result" and both stay empty; if only
			// "result" is missing, code is kept and the result is empty.
			try {
				code = json.getString("code");
				r = json.getString("result");
			} catch (Exception e) {
				e.printStackTrace();
			}
			actx.getPayController().setResult(code, r);
			return false;
		}
		case LocalDismiss:
		case Dismiss:
			DialogHelper.dismissProgress(activity, 0);
			fp.dismiss();
			// The window closes only when no guide is running; while guiding it stays open and the
			// method falls through to return false.
			if (!GuideManager.getInstance().isGuiding()) {
				fp.closeWindow();
				return false;
			}
			break;
		case Back:
			if (this.finalStep) {
				break;
			}
			List<FormElement> fes = fp.getElements();
			for (FormElement fe : fes) {
				if (fe instanceof SmsInput) {
					DialogHelper.hideKeyboard(((SmsInput) fe).getEditText());
				}
			}
			// Back tries the previous page first, then the calling app when payFromApp is set, and
			// only then the controller's previous window.
			if (fp.getPreviousPage() != null) {
				fp.goBack();
				return true;
			} else if (this.payFromApp) {
				DialogHelper.returnToCaller(activity,
						returnUrl, cb, showAlert);
				return false;
			}
			return actx.getPayController().moveTo(
					NavDirection.NavStep.PrevWindow);
		case Cancel:
		case Finish:
		case Exit:
			// cb can be null here, so it is checked; the controller is finished for Cancel, Finish
			// and Exit alike.
			if (cb != null) {
				cb.close();
			}
			actx.getPayController().finish();
			return false;
		case OpenMenu:
			if (fp.menu != null) {
				// Entries without a "text" key leave null at that index in both arrays.
				int count = fp.menu.length();
				MenuItem[] mis = new MenuItem[count];
				String[] names = new String[count];
				for (int i = 0; i < count; i++) {
					JSONObject obj = fp.menu.optJSONObject(i);
					if (obj != null && obj.has("text")) {
						names[i] = obj.optString("text");
						mis[i] = MenuItem.fromJson(obj, "action");
					}
				}
				DialogHelper.showMenu(activity,
						mis, names, fp);
			}
			return false;
		case OpenWeb:
			fp.openWeb(action);
			return false;
		case WapPay: {
			// The work runs on its own thread, so this returns false without waiting.
			new WapPayThread(this, action, actx).start();
		}
			return false;
		case Refresh:
		case Redo: {
			// Loading is shown only when the controller accepts the move to the next step.
			consumed = actx.getPayController().moveTo(
					NavDirection.NavStep.Next);
			if (consumed) {
				fp.showLoading(new String[0]);
			}
		}
			return consumed;
		case tel: {
			String[] phones = StringArrayParser
					.parse(action.getParams());
			if (phones != null && phones.length > 0) {
				// ACTION_DIAL opens the dialer with the first number filled in; it does not place
				// the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phones[0]));
				dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(dialIntent);
			}
		}
			return false;
		case ShowSafeCode:
			DialogHelper.showSafeCode(this.activity);
			return false;
		case SwitchFull:
		case Fullpay: {
			// Page state is cleared before the controller resets, so the reset page starts empty.
			fp.clearState();
			consumed = actx.getPayController().moveTo(
					NavDirection.NavStep.Reset);
			if (consumed) {
				fp.showLoading(new String[0]);
			}
		}
			return consumed;
		case DownLoad: {
			new DownloadThread(this, action, actx).start();
		}
			return false;
		case Toast:
			cb.navigate(actionEvent.getParam("message"));
			return false;
		case Sheet: {
			String[] args = StringArrayParser.parse(action.getParams());
			// Parameters alternate label and URL, e.g. ["Pay","u1","Cancel","u2"] gives btns
			// ["Pay","Cancel"] and urls ["u1","u2"]; an odd count or fewer than two falls to break
			// and returns false.
			if (args != null && args.length > 1 && (args.length % 2 == 0)) {
				String[] btns = new String[args.length / 2];
				String[] urls = new String[args.length / 2];
				for (int i = 0; i < args.length; i++) {
					if (i % 2 == 0) {
						btns[i / 2] = args[i];
					} else {
						urls[i / 2] = args[i];
					}
				}
				DialogHelper.showSheet(this.activity, urls, btns);
				return false;
			}
			break;
		}
		case Pick: {
			String[] args = StringArrayParser.parse(action.getParams());
			// The first parameter holds "key=name" pairs joined by "&"; a pair without exactly one
			// "=" leaves null at its index.
			if (args != null && args.length == 3) {
				String an = args[0];
				String[] map = an.split("&");
				if (map != null) {
					String[] keys = new String[map.length];
					String[] names = new String[map.length];
					for (int i = 0; i < map.length; i++) {
						String[] kn = map[i].split("=");
						if (kn != null && kn.length == 2) {
							keys[i] = kn[0];
							names[i] = kn[1];
						}
					}
					// The picker is shown only for a LinkElement button, whose label is passed on.
					if (button instanceof LinkElement) {
						String fn = ((LinkElement) button)
								.getLabel().toString();
						DialogHelper.showPicker(this.activity,
								names, keys, args[1], args[2], fp, fn);
					}
				}
			}
		}
			return false;
		case Certificate: {
			// The receiver is registered once per handler and reused by later Certificate events.
			if (this.certReceiver == null) {
				certReceiver = new CertificateReceiver(this, actx);
				LocalBroadcastManager bm = LocalBroadcastManager
						.getInstance(this.activity);
				IntentFilter filter = new IntentFilter(
						"com.alipay.security.namecertified");
				bm.registerReceiver(certReceiver, filter);
			}
			String uri = "alipays://platformapi/startApp?appId=20000038";
			fp.openUri(uri);
			fp.dispatch(fp, new ActionEvent(WindowEvent.Action.LocalDismiss));
		}
			return true;
		case Alipay: {
			// pay blocks the calling thread for up to 35 s while it waits for the service; without
			// the wallet service, the controller is finished instead.
			if (NetworkUtil2.hasWalletService(act)) {
				this.pay(actx);
			} else {
				actx.getPayController().finish();
				return false;
			}
			break;
		}
		default:
			actx.getPayController().finish();
		}
		return consumed;
	}

	/**
	 * Blocks until the remote Pay call returns, or until the 35 s wait runs out.
	 */
	final void pay(final ActivityContext ctx) {
		Intent it = new Intent("com.eg.android.AlipayGphone.IAlixPay");
		String data = null;
		if (binding) {
			data = getPayInfo();
		}
		binding = true;
		// Binds only when no service is held yet; otherwise the held service is used directly.
		if (this.payService == null) {
			this.activity.getApplicationContext().bindService(it, this.serviceConnection, Context.BIND_AUTO_CREATE);
		}
		try {
			synchronized (this.lock) {
				// Waits at most 35 s for the connection; if none comes, payService stays null and
				// the call below fails into the catch.
				long end = System.currentTimeMillis() + 35000L;
				long left = 35000L;
				while (this.payService == null && left > 0) {
					lock.wait(left);
					left = end - System.currentTimeMillis();
				}
			}
			// The callback is registered only for the duration of the Pay call.
			payService.registerCallback(this.callback);
			data = payService.Pay(ctx.getPayController().orderInfo);
			payService.unregisterCallback(this.callback);
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			// Unbinding happens whether Pay succeeded or not; payService is cleared only when
			// unbinding throws.
			try {
				this.activity.getApplicationContext().unbindService(this.serviceConnection);
			} catch (Exception e) {
				payService = null;
			}
			binding = false;
		}
		// On failure, data keeps its earlier value, null or the getPayInfo string, and the
		// controller is finished either way.
		ctx.getPayController().result = data;
		ctx.getPayController().finish();
	}

	/**
	 * Tries the starter registered for the calling process id; if that throws, it starts intent i
	 * directly, with the bundle as extras and in a new task.
	 */
	final void launchMiniWeb(Intent i, Bundle dataBundle) {
		ActivityStarter st = ServiceLocator.getInstance().getStarter(Binder.getCallingPid());
		try {
			st.startActivity(this.activity.getPackageName(),
					MiniWebActivity.class.getCanonicalName(),
					Binder.getCallingPid(), dataBundle);
		} catch (Exception e) {
			i.putExtras(dataBundle);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(i);
		}
	}

	/**
	 * Built at construction time and posted by startDownload 35 s after a download starts.
	 */
	Runnable timeoutTask = new TimeoutRunnable(this);
	BroadcastReceiver resultReceiver = new PayResultReceiver(this);

	private ServiceConnection serviceConnection = new PayServiceConnection2(this);

	private IRemoteServiceCallback callback = new PayCallback(this);

	/**
	 * Formats the two values from the shared result object, with an empty memo, through
	 * PayContext.formatResultWithCode.
	 */
	static String getPayInfo() {
		com.alipay.android.app.j result = com.alipay.android.app.j.c();
		String memo = "";
		return PayContext.formatResultWithCode(result.a(), result.b(), memo);
	}

}
