/*
 * Feeds a list of DialogItem entries to a ListView, inflating one layout per row and filling its
 * icon and text views by resource id. getView inflates a row only when no recycled view is offered
 * and calls onBindItem once for each new row. It then calls bindView on every request, so per-row
 * state must be reset in bindView. When prefetching is enabled, items one screen above and below
 * are asked to prefetch. After release the item list is null, so the adapter can no longer answer
 * count or item queries.
 */
package com.dalbemex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;

import java.util.List;

public class ItemAdapter extends BaseAdapter implements Releasable {

	protected int 			layoutResId;
	protected int 			iconId;
	protected int			textId;
	private LayoutInflater 	inflater = null;
	private List            items = null;
	private Context			context = null;
	private boolean			prefetchEnabled = false;

	private void
	prefetchItem(int index)
	{
		// Neighbours that fall outside the list near either end are skipped silently.
		if (index >= 0 && index < this.items.size())
		{
			((DialogItem)this.items.get(index)).prefetch();
		}
	}

	protected void
	releaseViews()
	{
	}

	protected void
	onBindItem(View itemView, ViewGroup parent, DialogItem item)
	{

	}

	/**
	 * Walks from itemView up through its parents and returns the first tag that is an instance of
	 * clazz, or null when none matches.
	 */
	protected DialogItem
	findHolder(View itemView, Class clazz)
	{
		View	v;

		for (v = itemView; v != null; v = (View)v.getParent())
		{
			if (v.getTag() != null && clazz.isInstance(v.getTag()))
			{
				return(DialogItem)v.getTag();
			}
		}
		return null;
	}

	@Override
	public void
	release()
	{
		this.releaseViews();
		this.inflater = null;
		this.items = null;
		this.context = null;
	}

    public
    ItemAdapter(Context context, List items, int layoutId, int imageId, int textId)
    {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutId;
		this.iconId = imageId;
		this.textId = textId;
    }

	protected void
	bindView(View itemView, ViewGroup parent, DialogItem item)
	{
		ImageView	image;
		TextView	text;

		image = (ImageView)itemView.findViewById(this.iconId);
		if (image != null)
		{
            // With an item, the icon view is hidden when the item has no icon; with no item, the
            // image is cleared and the view hidden.
            if (item != null)
            {
                ImageSource icon = item.getIcon();
                ImageSource.setImageInto(image, icon);
                image.setVisibility( icon == null ? View.GONE : View.VISIBLE);
            }
            else
            {
                ImageSource.setImageInto(image, null);
                image.setVisibility( View.GONE );
            }
		}
        if (item != null)
        {
            text = (TextView)itemView.findViewById(this.textId);
            if (text != null)
            {
                text.setText(item.getTitle());
            }
        }
        else
        {
            text = (TextView)itemView.findViewById(this.textId);
            if (text != null)
            {
                text.setText(null);
            }
        }
	}

    /**
     * @see android.widget.ListAdapter#getCount()
     */
    public int
    getCount()
    {
        return this.items.size();
    }

    /**
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object
    getItem(int position)
    {
        return this.items.get(position);
    }

    /**
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long
    getItemId(int position)
    {
        // Row ids are just positions, so an id names a different item after the visible list is
        // rebuilt.
        return position;
    }

    /**
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    public View
    getView(int position, View convertView, ViewGroup parent)
    {
        View		view;
		DialogItem	item;
		ListView	list;
		int			first;
		int			last;
		int			range;
		ViewParent	ancestor;

		item = (DialogItem)this.items.get(position);
		if (this.prefetchEnabled)
		{
			// Climbs from parent to the nearest ListView ancestor; list stays null if none is
			// found.
			for (ancestor = parent;;)
			{
				if (ancestor instanceof ListView)
				{
					list = (ListView)ancestor;
				}
				else
				{
					ancestor = ancestor.getParent();
					if (ancestor != null)
					{
						continue;
					}
					list = null;
				}
				break;
			}
			if (list != null)
			{
				first = list.getFirstVisiblePosition();
				last = list.getLastVisiblePosition();
				// Example: first 10 and last 14 give range 5, so position 12 prefetches items 7
				// and 17, one screen away on each side. When only one row is visible, last equals
				// first and nothing is prefetched.
				if (last > first)
				{
					range = 1 + (last - first);
					this.prefetchItem(position - range);
					this.prefetchItem(position + range);
				}
			}
		}
        if (convertView == null)
        {
			// The row is inflated without a parent view; the list view attaches the returned row
			// itself.
			view = this.inflater.inflate(this.layoutResId, null);
			this.onBindItem(view, parent, item);
		}
        else
        {
            view = convertView;
        }
        this.bindView(view, parent, item);

        return view;
    }
}
