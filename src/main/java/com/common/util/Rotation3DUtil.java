/*
 * Switches between two views by cross-fading their alpha with the nineoldandroids
 * ViewPropertyAnimator, and records the one on screen in mCurrentView. setup must run first to fix
 * the pair and mark the first view as current. slideNext and slidePrevious animate only when the
 * current view is on the other side, and setVisibleWithNoAnimaiton jumps to either view at once.
 * Visibility, z-order and mCurrentView change inside onAnimationStart callbacks rather than during
 * the call.
 */
package com.common.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class Rotation3DUtil {

	private View mPreviousView;
	private View mNextView;
	/**
	 * Set when the incoming fade starts, so right after slideNext or slidePrevious returns it may
	 * still hold the old view.
	 */
	private View mCurrentView;

	private Animation3DListener m3DListenr;

	public Animation3DListener getM3DListenr() {
		return m3DListenr;
	}

	public void setM3DListenr(Animation3DListener m3dListenr) {
		m3DListenr = m3dListenr;
	}

	/**
	 * @param previousView
	 *            the view shown first
	 * @param nextView
	 *            the view shown after sliding forward
	 */
	public void setup(View previousView, View nextView) {
		mPreviousView = previousView;
		mNextView = nextView;
		mCurrentView = previousView;
	}

	/**
	 * 前进
	 * 
	 * @return the next view
	 */
	public View slideNext() {

		// When already on the next view this does nothing but still returns mNextView.
		if (mCurrentView == mPreviousView) {
			ViewPropertyAnimator.animate(mPreviousView).alpha(0)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
							// The outgoing view goes GONE as its fade begins, so what shows is the
							// incoming view fading in.
							mPreviousView.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});
			ViewPropertyAnimator.animate(mNextView).alpha(1)
					.setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
							mNextView.setVisibility(View.VISIBLE);
							// bringToFront moves the incoming view above its sibling in the
							// parent's drawing order.
							mNextView.bringToFront();
							mCurrentView = mNextView;
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
						}
						
					});
		}

		return mNextView;
	}

	/**
	 * 后退
	 * 
	 * @return the previous view
	 */
	public View slidePrevious() {
		if (mCurrentView == mNextView) {
			ViewPropertyAnimator.animate(mPreviousView).alpha(1)
					.setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
							mPreviousView.setVisibility(View.VISIBLE);
							mPreviousView.bringToFront();
							mCurrentView = mPreviousView;
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});

			ViewPropertyAnimator.animate(mNextView).alpha(0)
					.setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
							mNextView.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});
		}

		return mPreviousView;
	}

	/**
	 * @param nextView
	 *            对上一页面执行setGone,对下一页面执行setVisible。
	 */
	public void setVisibleWithNoAnimaiton(View nextView) {

		mNextView.clearAnimation();
		mPreviousView.clearAnimation();
		ViewPropertyAnimator.animate(mNextView).cancel();
		ViewPropertyAnimator.animate(mPreviousView).cancel();

		mCurrentView = nextView;

		nextView.bringToFront();
		nextView.setVisibility(View.VISIBLE);
		ViewHelper.setAlpha(nextView, 1);
		// Any view other than mNextView is handled as the previous one, and mNextView is hidden.
		// Passing mNextView hides mPreviousView instead.
		if (nextView != mNextView) {
			mNextView.setVisibility(View.GONE);
		} else {
			mPreviousView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports the end of a transition and its direction; stored through setM3DListenr.
	 */
	public interface Animation3DListener {
		/**
		 * @param isGoingPrevious
		 *            true if goes to previous, otherwise false
		 */
		public void onAnimationEnd(boolean isGoingPrevious);
	}

}
