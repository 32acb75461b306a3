/*
 * Lets a signed-in user browse coupons on two swipeable tabs and redeem a coupon code, either from
 * an inline input row or from a dialog at the bottom of the screen. Tab taps set currentTabIndex
 * and currentTab, which updateTabStyles reads to highlight one tab; static setters expose the same
 * fields to the helper listener classes. A code passed as the code query parameter of the intent's
 * data URI, or as a code extra, opens the dialog prefilled once the user is signed in. That
 * happens either during creation or after the login screen returns result 1000. Codes are redeemed
 * through AssignCouponCodeRequest, and a selected coupon goes through UseCodeGroupRequest.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.AssignCouponCodeRequest;
import com.netease.movie.requests.UseCodeGroupRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import unnamed.CouponsPageChangeListener;
import unnamed.CouponCodeEditorActionListener;
import unnamed.CouponCodeTextWatcher;
import unnamed.CouponCodeAssignListener;
import unnamed.CouponCodeClickListener;
import unnamed.CouponCodeEditorSubmitListener;
import unnamed.CouponsHandler;
import unnamed.CouponUseListener;
import unnamed.CouponDialogHolder;
import unnamed.CouponSelectListener;
import unnamed.FragmentListAdapter;
import unnamed.MovieDataManager;
import unnamed.CouponFragment;
import unnamed.PositionListener;
import unnamed.ToastUtil;
import unnamed.StringUtils;

public class MyCouponsFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,
    CouponSelectListener, PositionListener, RefreshableView.RefreshListener {

  private CouponDialogHolder exchangeDialog;
  private LinearLayout exchangeLayout;
  private TextView exchangeButton;
  private EditText couponCodeEdit;
  private ImageView clearButton;
  private LinearLayout exchangeContainer;
  private TextView countLimitInfo;

  public int requestCodeValue = 1003;
  private View currentTab;
  private TextView leftTab;
  private TextView rightTab;
  /**
   * 0 means the left tab and first page, and 1 the right tab and second page.
   */
  private int currentTabIndex = 0;

  /**
   * -1 until a coupon list sets it to the server's monthly limit (setLimitCount), which the
   * monthly limit text shows.
   */
  private int limitCount = -1;
  /**
   * Code read by loadCodeFromIntent; only a non-empty value opens the prefilled dialog.
   */
  private String pendingCode;

  private ViewPager viewPager;
  private FragmentListAdapter pagerAdapter;
  private List<Fragment> fragments;

  /**
   * CouponsHandler receives message 0. showExchangeDialog posts it 60 ms after showing the dialog,
   * and onDestroy removes it if it is still pending.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new CouponsHandler(this);

  /**
   * Each setter returns the value it stored.
   */
  public static int setCurrentTabIndex(MyCouponsFragmentActivity activity, int currentTabIndex) {
    activity.currentTabIndex = currentTabIndex;
    return currentTabIndex;
  }

  public static int setLimitCount(MyCouponsFragmentActivity activity, int limitCount) {
    activity.limitCount = limitCount;
    return limitCount;
  }

  public static View setCurrentTab(MyCouponsFragmentActivity activity, View currentTab) {
    activity.currentTab = currentTab;
    return currentTab;
  }

  public static void refreshTabStyles(MyCouponsFragmentActivity activity) {
    activity.updateTabStyles();
  }

  public static void requestExchange(MyCouponsFragmentActivity activity, String code) {
    activity.exchangeCoupon(code);
  }

  public static int getCurrentTabIndex(MyCouponsFragmentActivity activity) {
    return activity.currentTabIndex;
  }

  public static TextView getLeftTab(MyCouponsFragmentActivity activity) {
    return activity.leftTab;
  }

  public static TextView getRightTab(MyCouponsFragmentActivity activity) {
    return activity.rightTab;
  }

  public static EditText getCouponCodeEdit(MyCouponsFragmentActivity activity) {
    return activity.couponCodeEdit;
  }

  public static ImageView getClearButton(MyCouponsFragmentActivity activity) {
    return activity.clearButton;
  }

  public static CouponDialogHolder getExchangeDialog(MyCouponsFragmentActivity activity) {
    return activity.exchangeDialog;
  }

  public static Handler getHandler(MyCouponsFragmentActivity activity) {
    return activity.handler;
  }

  public static List getFragments(MyCouponsFragmentActivity activity) {
    return activity.fragments;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.layout_my_coupons_fragment);
    setTitleText("我的优惠券");
    if (rightButton != null) rightButton.setImageResource(R.drawable.coupon_info);
    if (rightButton != null) rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(this);

    leftTab = (TextView) findViewById(R.id.left);
    rightTab = (TextView) findViewById(R.id.right);
    leftTab.setOnClickListener(this);
    rightTab.setOnClickListener(this);

    // Starts with the left tab highlighted, matching currentTabIndex 0 and the pager's first page.
    leftTab.setBackgroundResource(R.drawable.bg_date_select);
    rightTab.setBackgroundResource(R.drawable.bg_date_unselect);
    currentTab = leftTab;

    exchangeContainer = (LinearLayout) findViewById(R.id.fragment_exchage_layout);
    // The inline exchange row is inflated separately and added to the container. onClick tells its
    // views apart by identity, so these exact instances must be the ones registered.
    exchangeLayout = (LinearLayout) View.inflate(this, R.layout.view_exchange_button, null);
    exchangeContainer.addView(exchangeLayout);
    exchangeButton = (TextView) exchangeLayout.findViewById(R.id.btn_exchange);
    couponCodeEdit = (EditText) exchangeLayout.findViewById(R.id.coupon_code_edittext);
    clearButton = (ImageView) exchangeLayout.findViewById(R.id.btn_clear);
    exchangeButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    couponCodeEdit.setOnEditorActionListener(new CouponCodeEditorActionListener(this));
    couponCodeEdit.addTextChangedListener(new CouponCodeTextWatcher(this));

    countLimitInfo = (TextView) findViewById(R.id.count_limit_info);
    countLimitInfo.setVisibility(View.GONE);

    // The holder is filled in field by field below. showExchangeDialog and onDestroy read its
    // dialog, button, editText and progressBar, and helper classes reach it through
    // getExchangeDialog.
    exchangeDialog = new CouponDialogHolder((byte) 0);
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    // Touching outside does not close the dialog at first; showExchangeDialog turns this on each
    // time it opens the dialog.
    dialog.setCanceledOnTouchOutside(false);
    LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(
        R.layout.widget_input_coupon_code_new, null);
    EditText edit = (EditText) v.findViewById(R.id.edit);
    ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
    // Stays hidden until a submit; INVISIBLE keeps its space in the layout, so the dialog does not
    // resize.
    progressBar.setVisibility(View.INVISIBLE);
    Button button = (Button) v.findViewById(R.id.action);
    // The button and the keyboard action of the dialog's edit box both submit, through listeners
    // that receive the same progress bar, button and edit views.
    button.setOnClickListener(new CouponCodeClickListener(this, progressBar, button, edit));
    edit.setOnEditorActionListener(new CouponCodeEditorSubmitListener(this, edit, progressBar,
        button));
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.BOTTOM;
    dialog.addContentView(v, params);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    // Full width plus bottom gravity places the dialog along the bottom edge of the screen.
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    window.setAttributes(wlp);
    exchangeDialog.dialog = dialog;
    exchangeDialog.button = button;
    exchangeDialog.editText = edit;
    exchangeDialog.progressBar = progressBar;

    // Without a login, building the pager and reading the intent's code wait for the login screen
    // (request code 2000), and onActivityResult finishes the setup.
    if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.putExtra("is_only_login", true);
      startActivityForResult(intent, 2000);
      overridePendingSlideUp();
    } else {
      initViewPager();
      loadCodeFromIntent();
    }

    MobileAnalysis.getInstance().addEvent("po", "account_coupon");
  }

  private void initViewPager() {
    // Both null checks make repeat calls harmless: a second call after login creates no duplicate
    // fragments or adapter.
    if (viewPager == null) {
      viewPager = (ViewPager) findViewById(R.id.my_coupons_fragment_pager);
    }

    if (pagerAdapter == null) {
      fragments = new ArrayList<Fragment>();
      // Page 0 is built with argument 2 and page 1 with argument 0, so list order sets which tab
      // index shows which fragment.
      CouponFragment usedFragment = CouponFragment.newInstance(2);
      CouponFragment unusedFragment = CouponFragment.newInstance(0);
      fragments.add(usedFragment);
      fragments.add(unusedFragment);
      pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOnPageChangeListener(new CouponsPageChangeListener(this));
    }
  }

  private void updateTabStyles() {
    // Resets both tabs to the grey unselected style, then highlights only the one at
    // currentTabIndex; any value other than 0 selects the right tab.
    leftTab.setBackgroundResource(R.drawable.bg_date_unselect);
    leftTab.setTextColor(getResources().getColor(R.color.color_v2_text_grey));
    rightTab.setBackgroundResource(R.drawable.bg_date_unselect);
    rightTab.setTextColor(getResources().getColor(R.color.color_v2_text_grey));
    if (currentTabIndex == 0) {
      leftTab.setBackgroundResource(R.drawable.bg_date_select);
      leftTab.setTextColor(getResources().getColor(R.color.color_v2_text_black));
    } else {
      rightTab.setBackgroundResource(R.drawable.bg_date_select);
      rightTab.setTextColor(getResources().getColor(R.color.color_v2_text_black));
    }
  }

  private void loadCodeFromIntent() {
    // A data URI takes precedence: when one is present, only its code query parameter is read,
    // even if a code extra also exists. For example, a URI ending in ?code=ABC prefills the dialog
    // with ABC.
    Uri uri = getIntent().getData();
    if (uri != null) {
      pendingCode = uri.getQueryParameter("code");
    } else {
      pendingCode = getIntent().getStringExtra("code");
    }

    if (!StringUtils.isEmpty(pendingCode)) {
      showExchangeDialog(pendingCode);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 1000 from login builds the pager and reads the intent's code, and 2000 closes the
    // screen. Any other result leaves the screen without a pager.
    if (requestCode == 2000) {
      if (resultCode == 1000) {
        initViewPager();
        loadCodeFromIntent();
      } else if (resultCode == 2000) {
        finish();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The tab styles refresh on every tap, but the pager moves only when the tapped tab differs
    // from currentTab, and only once the pager exists.
    if (v == leftTab || v == rightTab) {
      if (v == leftTab) {
        currentTabIndex = 0;
      } else {
        currentTabIndex = 1;
      }

      updateTabStyles();
      if (currentTab != v) {
        if (viewPager != null) {
          viewPager.setCurrentItem(currentTabIndex);
        }
        currentTab = v;
      }
    } else if (v == rightButton) {
      Intent intent = new Intent(this, MyCouponInfoActivity.class);
      startActivity(intent);
    } else if (exchangeLayout == v) {
      showExchangeDialog("");
    } else if (exchangeButton == v) {
      // The inline row submits directly without opening the dialog; an empty box shows a prompt
      // toast and drops focus instead.
      String code = couponCodeEdit.getText().toString();
      if (!StringUtils.isEmpty(code)) {
        exchangeCoupon(code);
      } else {
        ToastUtil.showLongToast(this, "请输入优惠码兑换");
        couponCodeEdit.clearFocus();
      }
    } else if (clearButton == v) {
      couponCodeEdit.setText("");
    }
  }

  @Override
  public void onRefresh(RefreshableView view) {
    // Passes a pull-to-refresh to the first page's fragment as item change 4. It needs the pager
    // to exist, because fragments stays null until initViewPager runs.
    PositionListener listener = (PositionListener) fragments.get(0);
    listener.onItemChanged(4);
  }

  @Override
  protected void onDestroy() {
    // Drops the delayed message from showExchangeDialog and dismisses the dialog, so neither
    // outlives the activity.
    handler.removeMessages(0);
    if (exchangeDialog != null && exchangeDialog.dialog != null) {
      exchangeDialog.dialog.dismiss();
    }
    super.onDestroy();
  }

  private void exchangeCoupon(String code) {
    // The second argument is always empty here, and showLoadingDialog receives the request before
    // it starts.
    AssignCouponCodeRequest request = new AssignCouponCodeRequest(code, "");
    showLoadingDialog(request);
    request.StartRequest(new CouponCodeAssignListener(this));
  }

  private void showExchangeDialog(String code) {
    exchangeDialog.editText.setText(code);
    exchangeDialog.progressBar.setVisibility(View.INVISIBLE);
    // The tag, label and progress bar are reset on each opening, so a dialog reopened after an
    // earlier submit starts in its default state.
    exchangeDialog.button.setTag("兑换");
    exchangeDialog.button.setText("兑换");
    // Once the dialog has been opened, an outside touch closes it, unlike the setting made in
    // onCreate.
    exchangeDialog.dialog.setCanceledOnTouchOutside(true);
    exchangeDialog.dialog.show();

    handler.sendEmptyMessageDelayed(0, 60);
  }

  @Override
  public final void onCouponSelected(CouponItem item) {
    // A null item is ignored. Otherwise the coupon's code goes to UseCodeGroupRequest, and
    // CouponUseListener receives the item.
    if (item != null) {
      MobileAnalysis.getInstance().addEvent("voucher_immediate_use", "");
      UseCodeGroupRequest request = new UseCodeGroupRequest(item.getCode());
      showLoadingDialog(request);
      request.StartRequest(new CouponUseListener(this, item));
    }
  }

  @Override
  public final void onItemChanged(int itemType) {
    // Item type 2 shows the monthly limit line with limitCount in red, type 5 hides it, and other
    // types change nothing. If setLimitCount has not run yet, the line shows -1.
    if (itemType == 2) {
      countLimitInfo.setVisibility(View.VISIBLE);
      countLimitInfo.setText(Html
          .fromHtml("每个手机号码每个月只能用 <font color=\"#ff564b\">" + limitCount + "</font>张优惠券哦！"));
    } else if (itemType == 5) {
      countLimitInfo.setVisibility(View.GONE);
    }
  }
}
