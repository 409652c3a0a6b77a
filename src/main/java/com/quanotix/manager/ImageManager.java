/*
 * Supplies Universal Image Loader display options for two kinds of image. Each option set is built
 * on the first request and then reused from a static field. getInstance just returns the library's
 * singleton loader, and callers pair it with one of these option sets.
 */
package com.quanotix.manager;

import android.graphics.Bitmap;

import com.bct.yicheshudai.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * @ClassName: ImageManager
 * @Description: TODO(设置ImageLoad图片属性)
 */
public class ImageManager {

	private static DisplayImageOptions newsHeadOptions;

	private static DisplayImageOptions viewsHeadOptions;

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}

	/**
	 * @Description: TODO(轮播图)
	 * @return DisplayImageOptions 返回类型
	 */
	public static DisplayImageOptions getNewsHeadOptions() {
		// One placeholder drawable covers an empty URI, a failure and the loading state, and
		// images are cached both in memory and on disc.
		if (newsHeadOptions == null) {
			newsHeadOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.showImageOnLoading(R.drawable.gallery_default)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}
		return newsHeadOptions;
	}

	/**
	 * @Description: TODO(图片)
	 * @return DisplayImageOptions 返回类型
	 */
	public static DisplayImageOptions getViewsHeadOptions() {

		if (viewsHeadOptions == null) {
			// Adds exact scaling to the view size, RGB_565 decoding at two bytes per pixel instead
			// of four, EXIF orientation handling and a 100 ms fade-in;
			// resetViewBeforeLoading(false) keeps the previous bitmap visible while the new one
			// loads.
			viewsHeadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.gallery_default)
					.showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.resetViewBeforeLoading(false).cacheOnDisc(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(100)).build();
		}

		return viewsHeadOptions;

	}
}
