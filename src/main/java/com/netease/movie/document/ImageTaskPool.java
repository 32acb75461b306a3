/*
 * Recycles ImageRequestTask objects that load a movie's logo image and put the resulting bitmap
 * into a cache keyed by movie id. The pool starts with ten idle tasks. getTask hands out an idle
 * task or first grows the pool by five; free returns a task and trims the pool once it holds more
 * than thirty; destory empties it. isCurrentPicReady reads the same cache the tasks write to. That
 * cache is never created in this class, and puts are skipped while it is null.
 */
package com.netease.movie.document;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import unnamed.ImageCallback;
import unnamed.CachingImageLoader;

public class ImageTaskPool {

	Hashtable<String, Bitmap> mCache;

	private final static int DEFAULT_NUM = 10;
	private final static int MAX_SIZE = 30;
	private final static int DEFAULT_GROW_NUM = 5;

	ArrayList<ImageRequestTask> pool = new ArrayList<ImageRequestTask>();

	public ImageTaskPool() {
		for (int i = 0; i < DEFAULT_NUM; i++) {
			ImageRequestTask task = new ImageRequestTask();
			pool.add(task);
		}
	}

	/**
	 * Takes the first idle task, binds the item and marks it busy. If none is idle, it adds five
	 * new idle tasks and retries, and the retry finds one of those new tasks.
	 */
	public ImageRequestTask getTask(MovieListItem item) {
		Iterator<ImageRequestTask> itor = pool.iterator();
		while (itor.hasNext()) {
			ImageRequestTask task = itor.next();
			if (task.isRecycled()) {
				task.setMovieListItem(item);
				task.setRecycle(false);
				return task;
			}
		}
		for (int i = 0; i < DEFAULT_GROW_NUM; i++) {
			ImageRequestTask task = new ImageRequestTask();
			pool.add(task);
		}
		return getTask(item);
	}

	/**
	 * 
	 * <p>
	 * 功能描述: 释放任务，放回池中以便复用
	 * <p>
	 * 
	 * @param task
	 */
	public void free(ImageRequestTask task) {
		if (task != null) {
			task.setMovieListItem(null);
			task.setRecycle(true);
			if (pool != null && pool.size() > MAX_SIZE) {
				checkMaxSize();
			}
		}
	}

	/**
	 * Removes idle tasks from front to back until only ten remain or the list ends; busy tasks are
	 * kept, so the pool can stay above ten.
	 */
	public void checkMaxSize() {

		Iterator<ImageRequestTask> itor = pool.iterator();
		while (itor.hasNext()) {
			ImageRequestTask task = itor.next();
			if (task.isRecycled()) {
				itor.remove();
			}
			if (pool.size() <= DEFAULT_NUM) {
				break;
			}
		}

	}

	public void destory() {
		Iterator<ImageRequestTask> itor = pool.iterator();
		while (itor.hasNext()) {
			ImageRequestTask task = itor.next();
			task.setMovieListItem(null);
			task.setRecycle(true);
			itor.remove();
		}
		pool = null;
	}

	/**
	 * 
	 * <p>
	 * 功能描述:判断电影海报图是否加载完成
	 * <p>
	 * 
	 * @param item
	 */
	public boolean isCurrentPicReady(MovieListItem item) {
		// True only when the cache holds a bitmap under the item's id and that bitmap has not been
		// recycled.
		if (mCache != null && mCache.size() != 0
				&& mCache.containsKey(item.getId())) {
			Bitmap bitmap = mCache.get(item.getId());
			if (bitmap != null && !bitmap.isRecycled()) {
				return true;
			}
		}
		return false;
	}

	public class ImageRequestTask {

		MovieListItem item;
		boolean recycled;
		boolean isCompleted;
		Object objLock;

		public ImageRequestTask() {
			recycled = true;
			isCompleted = false;
			objLock = new Object();
		}

		public void setMovieListItem(MovieListItem item) {
			this.item = item;
		}
		
		public boolean isRecycled() {
			return recycled;
		}

		public void setRecycle(boolean recycled) {
			this.recycled = recycled;
		}

		public void run() {
			if (item == null) {
				free(this);
				return;
			}
			CachingImageLoader.load(item.getLogo1(), new ImageCallback() {
				
				@Override
				public void onProgress(int percent) {
				}
				
				@Override
				public void onRecievedImage(Bitmap bitmap) {
					// If the task was freed before the image arrived, the bitmap is recycled
					// instead of cached. Otherwise a bitmap with a valid size is cached, and the
					// task is freed in either case.
					synchronized(objLock){
						if (recycled) {
							if(bitmap != null) {
								bitmap.recycle();
								isCompleted = false;
							}
						} else {
							if(bitmap != null && bitmap.getHeight() != -1
									&& bitmap.getWidth() != -1 && bitmap.getRowBytes() != 0){
								isCompleted = true;
								if (mCache != null) {
									mCache.put(item.getId(), bitmap);
								}
							}
							free(ImageRequestTask.this);
							isCompleted = false;
						}
					}
				}
			});
		}
	}

}
