/*
 * Checks the three trimmed form fields. When all of them pass, it disables the submit button and
 * sends a BusinessContactRequest, whose result goes to BusinessContactResponseCallback.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.BusinessContactActivity;
import com.netease.movie.requests.BusinessContactRequest;

public final class BusinessContactSubmitListener implements View.OnClickListener {

	final BusinessContactActivity activity;
	
	public BusinessContactSubmitListener(BusinessContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		String content = BusinessContactActivity.getContentEdit(activity).getText()
				.toString().trim();
		String phone = BusinessContactActivity.getPhoneEdit(activity).getText()
				.toString().trim();
		String mail = BusinessContactActivity.getMailEdit(activity).getText().toString()
				.trim();
		
		// Only the first failed check shows a toast, in this order: empty phone, empty mail, empty
		// content, phone format, then mail format.
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.showLongToast(activity, "请输入手机号码，方便我们与您联系");
		} else if(StringUtils.isEmpty(mail)) {
			ToastUtil.showLongToast(activity, "请输入邮箱地址，方便我们与您联系");
		} else if(StringUtils.isEmpty(content)) {
			ToastUtil.showLongToast(activity, "合作意向不能为空");
		} else if (!StringUtils.isEmpty(phone) && !StringUtils.isPhoneNumber(phone)) {
			ToastUtil.showLongToast(activity, "手机号码格式不正确，请重新填写");
		} else if(!StringUtils.isEmpty(mail) && !(StringUtils.isEmail(mail))){
			ToastUtil.showLongToast(activity, "邮箱格式不正确，请重新填写");
		} else {
			// Disabled so the user cannot submit again while the request is in flight; the
			// callback enables it again.
			BusinessContactActivity.getSubmitButton(activity).setEnabled(false);
			BusinessContactRequest request = new BusinessContactRequest(content, phone, mail);
			request.StartRequest(new BusinessContactResponseCallback(this));
		}

	}

}
