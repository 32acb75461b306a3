package com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.king.photo.util.ImageItem;

import java.util.ArrayList;

import unnamed.PendingImageList;

/**
 * The phone's album: lists the pictures the media store holds; the one tapped joins the pictures
 * to send (nine at most) and the album closes.
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {

    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PendingImageList.images.size() < 9) {
            ImageItem item = new ImageItem();
            item.setImagePath(paths.get(position));
            PendingImageList.images.add(item);
        }
        finish();
    }
}
