/*
 * Suggests email addresses for an auto-complete field. The filter takes the typed text up to any
 * '@', keeps stored addresses that start with it, then appends that text joined with each common
 * domain. publishResults swaps in the shown list, which getCount, getItem and getView read; before
 * the first filtering pass the list is null and nothing is shown.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable
{
	//常用邮箱地址
	public static final String[] domains = { "163.com", "126.com", "qq.com", "gmail.com", "yeah.net", "sina.com" , "hotmail.com", "vip.163.com", "vip.126.com", "vip.188.com" };

	/**
	 * Created lazily by getFilter and reused afterwards.
	 */
	private UserFilter filter = null;
	/**
	 * Suggestions currently shown; null until filtering publishes results, and null again after
	 * empty input.
	 */
	private ArrayList<String> mObjects = null;
	/**
	 * Stored addresses to match against; stays empty with the context-only constructor.
	 */
	private ArrayList<String> mOriginalValues = new ArrayList<String>();

	private Context mContext = null;

	public AutoCompleteAdapter( Context context )
	{
		mContext = context;
	}

	public AutoCompleteAdapter( Context context, List<String> dataList )
	{
		mContext = context;
		mOriginalValues.clear();
        mOriginalValues.addAll( dataList );
	}

	@Override
	public int getCount()
	{
		return ( mObjects != null ) ? mObjects.size() : 0;
	}

	@Override
	public Object getItem( int position )
	{
		return ( mObjects != null && position <= mObjects.size() ) ? mObjects.get( position ) : null;
	}

	@Override
	public long getItemId( int position )
	{
		return ( mObjects != null && position <= mObjects.size() ) ? position : 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View result = null;

		if ( mObjects != null )
		{
			if ( convertView == null )
			{
				convertView = View.inflate( mContext, android.R.layout.simple_list_item_1, null );
			}

			TextView tv = (TextView)convertView;
			tv.setTextColor(Color.BLACK);
			tv.setText( mObjects.get( position ) );
			result = convertView;
		}

		return result;
	}

	@Override
	public Filter getFilter()
	{
		if ( filter == null )
		{
			filter = new UserFilter();
		}
		return filter;
	}

	private class UserFilter extends Filter
	{
		Object mLock = new Object();

		@Override
		protected FilterResults performFiltering( CharSequence prefix )
		{
			FilterResults results = new FilterResults();
			// Empty text or text starting with '@' yields no suggestions, which publishResults
			// turns into an invalidated list.
			if ( prefix == null || prefix.length() == 0 || prefix.toString().startsWith("@"))
			{
				synchronized ( mLock )
				{
					results.values = null;
					results.count = 0;
				}
			}
			else
			{
				String prefixStr = prefix.toString();

				int index = prefixStr.indexOf('@');
				// Keeps only the local part. Example: "abc@q" becomes "abc", so every domain is
				// suggested, not just those matching "q".
				if ( index > 0 )
				{
					prefixStr = prefixStr.substring( 0, index );
				}

				ArrayList<String> values = new ArrayList<String>();
				for ( int i=0; i<mOriginalValues.size(); i++ )
				{
					if(mOriginalValues.get(i).startsWith(prefixStr) )
					{
						values.add( mOriginalValues.get( i ) );	
					}
				}
				
				for ( int i=0; i<domains.length; i++ )
				{
					String temp = prefixStr + "@" + domains[i];
					// Skips domain suggestions already present from the stored addresses, so none
					// is listed twice.
					if ( !values.contains( temp ) )
					{
						values.add( temp );
					}
				}
				
				results.values = values;
				results.count = values.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults( CharSequence constraint, FilterResults results )
		{
			mObjects = (ArrayList<String>) results.values;
			// Zero results invalidate the list instead of reporting a change.
			if ( results.count > 0 )
			{
				notifyDataSetChanged();
			}
			else
			{
				notifyDataSetInvalidated();
			}
		}

	}

}
