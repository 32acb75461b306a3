package unnamed;

import com.king.photo.util.ImageItem;

import java.util.ArrayList;

/**
 * The pictures chosen in the album or taken with the camera that the service screen has still to
 * send.
 */
public final class PendingImageList {

    public static final ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    private PendingImageList() {
    }
}
