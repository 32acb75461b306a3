/*
 * Screen for picking images: a GridView backed by ImageGridAdapter, plus a popup with camera,
 * photo and cancel buttons. The popup's listeners reach this activity's private views through the
 * static accessors. A camera shot is saved under a timestamp name and appended to the shared
 * PendingImageList, which is capped at nine entries. The activity registers itself in
 * ActivityStack, and the back key finishes every registered activity and then ends the process.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.king.photo.util.ImageItem;
import com.netease.movie.R;

import unnamed.ParentClickListener;
import unnamed.CameraClickListener;
import unnamed.PhotoClickListener;
import unnamed.CancelClickListener;
import unnamed.ItemClickListener;
import unnamed.ImageGridAdapter;
import unnamed.PendingImageList;
import unnamed.ImageSaver;
import unnamed.ActivityTracker;
import unnamed.ActivityStack;

public class MainActivity extends Activity  {

    private GridView gridView;
    private ImageGridAdapter adapter;
    private View rootView;
    public static Bitmap addPicBitmap;
    //弹出框的背景view
    private LinearLayout popupLayout;
    //弹出框
    private PopupWindow popupWindow = null;

    /**
     * These static accessors let the listener classes, which receive this activity, reach its
     * private fields.
     */
    public static PopupWindow getPopupWindow(MainActivity m) {
        return m.popupWindow;
    }

    public static LinearLayout getPopupLayout(MainActivity m) {
        return m.popupLayout;
    }

    public static View getRootView(MainActivity m) {
        return m.rootView;
    }

    public static ImageGridAdapter getAdapter(MainActivity m) {
        return m.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        // addPicBitmap is static, so each onCreate replaces the bitmap shared by all instances.
        addPicBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_addpic_unfocused);

        // Registration lets the back key handler finish this activity along with the others.
        ActivityStack.activities.add(this);
        rootView = getLayoutInflater().inflate(R.layout.activity_selectimg, null);
        setContentView(rootView);


        popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable combined with focusable and outside-touchable lets an outside
        // touch or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new ParentClickListener(this));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        photoButton.setOnClickListener(new PhotoClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // The grid is looked up in the activity content, so this must come after setContentView.
        gridView = (GridView) findViewById(R.id.noScrollgridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this, this);
        // Data is refreshed before the adapter is attached, so the first layout shows current
        // entries.
        adapter.refresh();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));

    }

    @Override
    protected void onRestart() {
        // The adapter is refreshed each time the activity comes back from stopped, before
        // super.onRestart.
        adapter.refresh();
        super.onRestart();
    }


    // 拍照获取图片
    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        switch (requestCode) {
            case 1:
                int sum = PendingImageList.images.size();
                // A shot is kept only while fewer than nine images are pending. For example, with
                // 8 the shot is added, making 9; with 9 it is dropped.
                if (sum < 9 && resultCode == RESULT_OK) {

                    // The current time in milliseconds serves as the file name.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    // Without an output URI, the camera returns a small bitmap in the "data"
                    // extra.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");

                    ImageSaver.save(bm, fileName);

                    ImageItem t = new ImageItem();
                    t.setBitmap(bm);
                    PendingImageList.images.add(t);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Walks the stack by index, finishing each non-null entry; System.exit then ends the
            // process, so only other keys reach the return below.
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                if (null != ActivityStack.activities.get(i)) {
                    ActivityStack.activities.get(i).finish();
                }
            }
            System.exit(0);

        }
        // Other keys are passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
