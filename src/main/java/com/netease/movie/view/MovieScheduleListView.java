/*
 * Suppresses the list's own drag scrolling: onTouchEvent answers every ACTION_MOVE with false,
 * without passing it to ListView, and gives all other actions to ListView's normal handling. The
 * XML-inflation constructor also sets the fading edge length to 0. The nested YScrollDetector
 * sorts a scroll step as vertical when the vertical distance is at least the horizontal one.
 */
package com.netease.movie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MovieScheduleListView extends ListView
{

	public MovieScheduleListView(Context context)
	{
		super(context);
		Log.d("ListViewTest","MovieScheduleListView(Context context)");
		
	}

	public MovieScheduleListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Log.d("ListViewTest","MovieScheduleListView(Context context, AttributeSet attrs)");
		
		//屏蔽掉fading edge
		this.setFadingEdgeLength(0);

	}

	public MovieScheduleListView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		Log.d("ListViewTest","MovieScheduleListView(Context context, AttributeSet attrs,int defStyle)");
	}
	View.OnTouchListener mGestureListener;  
	  
	  
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {  
	    @Override  
	    public boolean onScroll(MotionEvent e1, MotionEvent e2,  
	            float distanceX, float distanceY)  
	    {  
	        // Ties count as vertical, e.g. distanceX 4 and distanceY -4 returns true, while
	        // distanceX 5 and distanceY 3 returns false.
	        if (Math.abs(distanceY) >= Math.abs(distanceX)) {  
	        	Log.d("ListViewTest","shuhua");  
	            return true;  
	        }  
	        Log.d("ListViewTest","henghua"); 
	        return false;  
	    }  
	}  
	
	// 移动事件不由列表自身处理
	@Override 
 public boolean onTouchEvent(MotionEvent ev) 
 { 
	 // Because ListView never sees the move actions, it cannot track a drag, so the list is not
	 // scrolled by a finger on it.
	 boolean isConsumed = false;
       switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
		{
			isConsumed = false;
			break;
		}

		default:
		{
			isConsumed = super.onTouchEvent(ev);
			break;
		}

		}
       
       return isConsumed;

 } 

}
