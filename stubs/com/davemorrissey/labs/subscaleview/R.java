/*
 * Stand-in for the subsampling-scale-image-view library's R class (the build's aapt makes an R for
 * the app only, not for the AARs): the view's own attributes (asset name, pan, quick scale, src,
 * tile background, zoom) are not in the app's resources, so they hold id 0 and read as unset. The
 * app sets its image views up in code.
 */
package com.davemorrissey.labs.subscaleview;

public final class R {
    public static final class styleable {
        public static int[] SubsamplingScaleImageView = {0, 0, 0, 0, 0, 0};
        public static int SubsamplingScaleImageView_assetName = 0;
        public static int SubsamplingScaleImageView_panEnabled = 1;
        public static int SubsamplingScaleImageView_quickScaleEnabled = 2;
        public static int SubsamplingScaleImageView_src = 3;
        public static int SubsamplingScaleImageView_tileBackgroundColor = 4;
        public static int SubsamplingScaleImageView_zoomEnabled = 5;
    }
}
