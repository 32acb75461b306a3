/*
 * Shows the signed-in user's account data from MovieDataManager's UserInfo and lets the user
 * change the head image, background image, nickname, phone, gender and weibo binding. onCreate
 * binds the views and loads the head image, and onResume refills the text fields every time the
 * screen comes back. onClick sends each tap to a menu dialog, an edit dialog, the gender dialog or
 * the weibo screen. pickMode is shared state: a head or background tap sets it, and
 * onActivityResult reads it to decide which image a returned result belongs to. Static accessors
 * and update methods let listener classes outside this activity reach its views and send
 * ModifyNickNameRequest calls.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboAuthorizeActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.ModifyNickNameRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.EditUserPhotoSourceListener;
import unnamed.EditUserGenderResponseListener;
import unnamed.EditUserNickNameResponseListener;
import unnamed.EditUserPhoneResponseListener;
import unnamed.EditUserAvatarSourceListener;
import unnamed.AvatarLoadListener;
import unnamed.EditUserInfoCancelListener;
import unnamed.SetTextOkListener;
import unnamed.EditUserInfoSaveListener;
import unnamed.HideKeyboardClickListener;
import unnamed.MaleSelectListener;
import unnamed.FemaleSelectListener;
import unnamed.CircleCropTransformation;
import unnamed.MovieDataManager;
import unnamed.ImageUtils;
import unnamed.DialogUtils;
import unnamed.HeadUploader;
import unnamed.MovieFileCache;
import unnamed.StringUtils;
import unnamed.AccountManager2;

/**
 * Acts as its own click listener, and onClick tells the sources apart by comparing the clicked
 * view against the stored layout fields by reference.
 */
public class EditUserInfoActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView headImage;
    private LinearLayout headLayout;
    private LinearLayout bgLayout;
    private LinearLayout nickNameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout genderLayout;
    private LinearLayout weiboLayout;
    private TextView nickNameText;
    private TextView accountIdText;
    private TextView phoneText;
    private TextView genderText;
    private TextView bindWeiboText;
    /**
     * Stays 0 until a head tap sets 10000 or a background tap sets 10001; onActivityResult ignores
     * results while it holds any other value.
     */
    private int pickMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring pickMode matters because the activity can be recreated while another activity
        // is in front; without this the result would arrive with pickMode 0 and be dropped.
        if (savedInstanceState != null) {
            pickMode = savedInstanceState.getInt("pickMode", 0);
        }
        setContentView(R.layout.layout_userinfo);

        setTitleText("编辑帐户");

        headImage = (ImageView) findViewById(R.id.img_head);

        headLayout = (LinearLayout) findViewById(R.id.layout_change_head);
        nickNameLayout = (LinearLayout) findViewById(R.id.layout_change_nickName);
        phoneLayout = (LinearLayout) findViewById(R.id.layout_change_selphone);
        genderLayout = (LinearLayout) findViewById(R.id.layout_change_gender);

        weiboLayout = (LinearLayout) findViewById(R.id.layout_weibo);
        bgLayout = (LinearLayout) findViewById(R.id.layout_change_bg);
        weiboLayout.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        accountIdText = (TextView) findViewById(R.id.layout_acount_id);
        nickNameText = (TextView) findViewById(R.id.layout_nickName);
        phoneText = (TextView) findViewById(R.id.tv_selphone);
        genderText = (TextView) findViewById(R.id.tv_gender);
        bindWeiboText = (TextView) findViewById(R.id.btn_bind_weibo);

        // The head URL is read only once here, unlike the text fields, which onResume reloads on
        // every return to the screen.
        final String head_url = MovieDataManager.getInstance().getUserInfo()
                .getHeadUrl();

        Picasso.with(this).load(head_url)
                .placeholder(R.drawable.head_portrait)
                .transform(new CircleCropTransformation()).into(headImage);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickMode", pickMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        final UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();

        if (!StringUtils.isEmpty(userInfo.getNickName())) {
            nickNameText.setText(userInfo.getNickName());
        } else {
            String name = userInfo.getAcountId();
            String displayName = null;
            if (!StringUtils.isEmpty(name)) {
                final int index = name.indexOf("@");
                if (index != -1) {
                    displayName = name.substring(0, index);
                }
            }

            if (!StringUtils.isEmpty(displayName)) {
                nickNameText.setText(displayName);
            }
        }

        // The raw account id is shown first, then replaced by a fixed label when it contains
        // either of two domain substrings.
        if (!StringUtils.isEmpty(userInfo.getAcountId())){
            accountIdText.setText(userInfo.getAcountId());
            if (userInfo.getAcountId().contains("tencent.163.com")){
                accountIdText.setText("来自QQ的用户");
            } else if (userInfo.getAcountId().contains("wx.163.com")) {
                accountIdText.setText("来自微信的用户");
            }
        }

        if (!StringUtils.isEmpty(userInfo.getPhoneNum())) {
            // The phone number is shown masked; an empty number leaves the view as the layout set
            // it.
            phoneText.setText(StringUtils.maskPhoneNumber(userInfo.getPhoneNum()));
        }
        // Gender 0 is treated as male and any other value as female, both here and in the gender
        // dialog below.
        if (userInfo.getGender() == 0) {
            genderText.setText("男");
        } else {
            genderText.setText("女");
        }

        // Binding key 1 is the same value passed as the weibo_type extra when the authorize screen
        // is opened.
        if (AccountManager2.getInstance().isBound(1)) {
            bindWeiboText.setText("已绑定");
        } else {
            bindWeiboText.setText("未绑定");
        }

    }

    @Override
    public void onClick(View v) {
        if (v == headLayout) {
            // pickMode is set before the source menu opens, so the later result can be routed to
            // the head branch.
            pickMode = 10000;
            DialogUtils.showMenuDialog(EditUserInfoActivity.this, "修改头像", new String[]{"拍照", "从本地相册选择"}, new EditUserPhotoSourceListener(EditUserInfoActivity.this));
        } else if (v == bgLayout) {
            // 10001 sends the later result to the background branch, which crops to the screen
            // width instead of 80 by 80.
            pickMode = 10001;
            DialogUtils.showMenuDialog(EditUserInfoActivity.this, "修改背景", new String[]{"拍照", "从本地相册选择"}, new EditUserAvatarSourceListener(EditUserInfoActivity.this));
        } else if (v == phoneLayout) {

            showEditDialog(phoneLayout);
        } else if (v == nickNameLayout) {

            showEditDialog(nickNameLayout);
        } else if (v == genderLayout) {
            // A new gender dialog is inflated on each tap, so its checkmarks always match the
            // current UserInfo.
            final ViewGroup layout = (ViewGroup) LayoutInflater.from(
                    EditUserInfoActivity.this).inflate(
                    R.layout.widget_modify_gender, null);
            final Dialog dialog = new Dialog(EditUserInfoActivity.this, R.style.Normal);
            dialog.setContentView(layout);

            final TextView maleText = (TextView) layout
                    .findViewById(R.id.gender_male);
            final TextView femaleText = (TextView) layout
                    .findViewById(R.id.gender_female);

            UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
            Drawable select_round_drawable = getResources().getDrawable(
                    R.drawable.toogle_select_round);
            Drawable unselect_drawable = getResources().getDrawable(
                    R.drawable.toogle_unselect);

            // setCompoundDrawables draws with the drawables' own bounds, so they must be set. Both
            // use a square whose side is the selected drawable's minimum width, which keeps the
            // two rows aligned.
            select_round_drawable.setBounds(0, 0,
                    select_round_drawable.getMinimumWidth(),
                    select_round_drawable.getMinimumWidth());

            unselect_drawable.setBounds(0, 0,
                    select_round_drawable.getMinimumWidth(),
                    select_round_drawable.getMinimumWidth());

            if (userInfo.getGender() == 0) {
                maleText.setCompoundDrawables(null, null, select_round_drawable,
                        null);
                femaleText
                        .setCompoundDrawables(null, null, unselect_drawable,
                                null);
            } else {
                maleText.setCompoundDrawables(null, null, unselect_drawable,
                        null);
                femaleText.setCompoundDrawables(null, null,
                        select_round_drawable, null);
            }
            // Each listener gets the dialog along with the activity, so choosing a gender can act
            // on the dialog that is open.
            maleText.setOnClickListener(new MaleSelectListener(this, dialog));
            femaleText.setOnClickListener(new FemaleSelectListener(this, dialog));

            dialog.show();
        } else if (v == bindWeiboText || v == weiboLayout) {
            // A bound account first gets a confirmation dialog, and the OK listener carries out
            // the unbinding. An unbound account opens the authorize screen instead.
            if (AccountManager2.getInstance().isBound(1)) {
                try {
                    final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                            EditUserInfoActivity.this);
                    builder.setTitle("解除绑定微博账号").setMessage("确定解除绑定？")
                            .setPositiveButton(getString(R.string.ok), new SetTextOkListener(this))
                            .setNegativeButton(getString(R.string.cancel), new EditUserInfoCancelListener(this)).create().show();
                } catch (Exception e) {

                }
            } else {
                Intent intent = new Intent(EditUserInfoActivity.this,
                        WeiboAuthorizeActivity.class);
                intent.putExtra("weibo_type", 1);
                startActivity(intent);
                slideInTransition();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled pick leaves pickMode as it was, so the next
        // result still goes to the same branch.
        if (resultCode == Activity.RESULT_OK) {
            if (pickMode == 10000) {
                // For code 11 the image is read from the temp file. If that file is missing,
                // control falls to the data check, where code 11 matches neither branch, so
                // nothing happens.
                if (requestCode == 11) {
                    File temp = new File(ImageUtils.tempImagePath);
                    if (temp.exists()) {
                        Uri uri = Uri.fromFile(temp);
                        // The head is cropped to 80 by 80 with aspect value 1.
                        ImageUtils.cropImage(uri, EditUserInfoActivity.this, 80, 80, 1);
                        return;
                    }
                }
                if (data != null) {
                    Bitmap bitmap;
                    // Code 12 crops the image at the URI carried in the result's data.
                    if (requestCode == 12) {
                        Uri uri = data.getData();
                        ImageUtils.cropImage(uri, EditUserInfoActivity.this, 80, 80, 1);
                        return;
                    } else if (requestCode == 13) {
                        // If loadBitmap returns null, bitmap.compress throws inside the try and
                        // the generic catch absorbs it. The upload is then skipped, but the
                        // broadcast below is still sent.
                        bitmap = MovieFileCache
                                .loadBitmap("zoom.jpg");
                        // Each pick mode has one fixed cache file, named by the MD5 of "movie163"
                        // + pickMode + "163". Every new pick overwrites it.
                        File f = new File(MovieFileCache.movieDir
                                + StringUtils.md5("movie163" + pickMode + "163"));
                        FileOutputStream out = null;

                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                            out = new FileOutputStream(f);
                            // The bitmap is written as JPEG at quality 75, and that is the copy
                            // the head upload points at.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The upload only runs when a bitmap was loaded. headFile is built from the
                        // literal "movie16310000163", which is the same name as "movie163" +
                        // pickMode + "163" when pickMode is 10000, so it points at the file just
                        // written.
                        if (!(bitmap == null)) {
                            if (bitmap != null) {
                                File headFile = new File(
                                        MovieFileCache.movieDir
                                                + StringUtils
                                                .md5("movie16310000163"));
                                HeadUploader headUploader = new HeadUploader(
                                        EditUserInfoActivity.this);
                                // The listener is set before uploadHead is called, so the uploader
                                // already has it when the upload starts.
                                headUploader.listener=new AvatarLoadListener(EditUserInfoActivity.this);
                                headUploader.uploadHead(bitmap, headFile);

                            }
                        }
                        // The action string must match exactly what receivers register, spelling
                        // included.
                        EditUserInfoActivity.this
                                .sendBroadcast(new Intent(
                                        "come.netease.movie.bitmap_refresh"));
                    }
                }
            } else if (pickMode == 10001) {
                // crop width is the screen width in dp, height is fixed at 125
                final int mBitmapWidth = (int) ((getResources().getDisplayMetrics().widthPixels - 0.5f)
                        / getResources().getDisplayMetrics().density);
                final int mBitmapHeight = 125;
                // Example: 1080 px at density 3.0 gives (1080 − 0.5) / 3 ≈ 359.8, truncated to 359
                // dp, and aspY = 359 / 125 ≈ 2.87, truncated to 2. Screens under 125 dp wide give
                // aspY 0.
                final int aspY = (int) (mBitmapWidth / 125.0F);

                Bitmap bitmap = null;
                File f = null;

                if (requestCode == 11) {
                    File temp = new File(ImageUtils.tempImagePath);
                    if (temp.exists()) {
                        Uri uri = Uri.fromFile(temp);

                        ImageUtils.cropImage(uri, EditUserInfoActivity.this, mBitmapWidth, mBitmapHeight, aspY);
                        return;
                    }
                }
                if (data != null) {

                    if (requestCode == 12) {
                        Uri uri = data.getData();
                        ImageUtils.cropImage(uri, EditUserInfoActivity.this, mBitmapWidth, mBitmapHeight, aspY);
                        return;

                    } else if (requestCode == 13) {

                        bitmap = MovieFileCache
                                .loadBitmap("zoom.jpg");
                        // Unlike the head branch, a missing bitmap here returns early, so no file
                        // is written and no broadcast goes out.
                        if (bitmap == null) {
                            return;
                        }
                        // This literal is the same string as "movie163" + 10001 + "163", so the
                        // background always lands in one fixed cache file.
                        f = new File(MovieFileCache.movieDir
                                + StringUtils.md5("movie16310001163"));

                        FileOutputStream out = null;

                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                            out = new FileOutputStream(f);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The background is only saved locally and announced; nothing is uploaded,
                        // unlike the head.
                        EditUserInfoActivity.this
                                .sendBroadcast(new Intent(
                                        "come.netease.movie.bitmap_refresh"));
                    }
                }

            }
        }
    }


    @SuppressLint("InflateParams")
    private void showEditDialog(final View v) {
        final String title = v == nickNameLayout ? getString(R.string.change_nick_name) : getString(R.string.change_self_phone);
        final String hint = v == nickNameLayout ? "输入新昵称" : "输入新号码";
        final int inputType = v == nickNameLayout ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE;

        try {
            final ViewGroup layout = (ViewGroup) LayoutInflater.from(EditUserInfoActivity.this).inflate(R.layout.widget_modify_nickname, null);
            final TextView titleText = (TextView) layout.findViewById(R.id.title);
            titleText.setText(title);

            ((EditText) layout.findViewById(R.id.nick_name)).setText("");
            ((EditText) layout.findViewById(R.id.nick_name)).setInputType(inputType);
            ((EditText) layout.findViewById(R.id.nick_name)).setHint(hint);

            final Dialog dialog = new Dialog(EditUserInfoActivity.this, R.style.Normal);
            dialog.setContentView(layout);
            final Button ok = (Button)layout.findViewById(R.id.ok);
            final Button cancel = (Button)layout.findViewById(R.id.cancel);

            // The save listener gets the layout, to read the entered text, and v, to know which
            // field it is for.
            ok.setOnClickListener(new EditUserInfoSaveListener(this, dialog, layout, v));
            // The cancel listener also gets the layout, so it can reach the input field as the
            // dialog closes.
            cancel.setOnClickListener(new HideKeyboardClickListener(this,dialog, layout));
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These static accessors expose private views and state to the listener classes, which update
     * the screen after a server response.
     */
    public static LinearLayout getNickNameLayout( EditUserInfoActivity mThis ) {
        return mThis.nickNameLayout;
    }

    public static LinearLayout getPhoneLayout( EditUserInfoActivity mThis ) {
        return mThis.phoneLayout;
    }

    public static TextView getNickNameText( EditUserInfoActivity mThis ) {
        return mThis.nickNameText;
    }

    public static TextView getPhoneText( EditUserInfoActivity mThis ) {
        return mThis.phoneText;
    }

    public static TextView getGenderText( EditUserInfoActivity mThis ) {
        return mThis.genderText;
    }

    public static TextView getBindWeiboText( EditUserInfoActivity mThis ) {
        return mThis.bindWeiboText;
    }

    /**
     * Lets listeners read which image the current pick targets: 10000 for head, 10001 for
     * background.
     */
    public static int getPickMode( EditUserInfoActivity mThis ) {
        return mThis.pickMode;
    }

    public static ImageView getHeadImage( EditUserInfoActivity mThis ) {
        return mThis.headImage;
    }

    public static void updateNickName( EditUserInfoActivity mThis, String nickName ) {
        // An empty nickname is dropped silently. Otherwise the response listener gets the name, so
        // it can apply it after the request returns.
        if (!StringUtils.isEmpty( nickName )) {
            ModifyNickNameRequest request = new ModifyNickNameRequest();
            request.modifyNickName(nickName, new EditUserNickNameResponseListener(mThis,nickName));
        }
    }

    public static void updatePhoneNum( EditUserInfoActivity mThis, String phoneNum ) {
        // Phone changes go through the same request class as nickname changes; empty input sends
        // nothing.
        if (!StringUtils.isEmpty( phoneNum )) {
            ModifyNickNameRequest request = new ModifyNickNameRequest();
            request.modifyMobileNum(phoneNum, new EditUserPhoneResponseListener(mThis,phoneNum));
        }
    }

    public static void updateGender( EditUserInfoActivity mThis, boolean gender ) {
        // Unlike nickname and phone, a gender change is always sent, because a boolean has no
        // empty value to filter out.
        ModifyNickNameRequest request = new ModifyNickNameRequest();
        request.modifyGender(gender, new EditUserGenderResponseListener(mThis, gender));
    }
}
