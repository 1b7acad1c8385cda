/*
 * Fills rows of the grid_item layout from ListViewVariables items. getView reuses a recycled row
 * when one is offered, then sets the name, a date line and the poster.
 */
package com.norrafen.eventmanagement.dao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrafen.eventmanagement.R;

import java.util.List;

/**
 * Rows of poster, name and dates. The adapter works on the given list itself, so clear() empties
 * the caller's list too.
 */
public class GridViewAdapter extends ArrayAdapter<ListViewVariables> {

	Activity activity;

	public GridViewAdapter(Activity activity, List<ListViewVariables> list) {
		super(activity, R.layout.grid_item, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflation happens only when no recycled row is given. Passing false keeps the new row
		// out of parent, because the list attaches it itself.
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
		}
		ListViewVariables item = getItem(position);
		((TextView) row.findViewById(R.id.gridName)).setText(item.getName());
		String dates = item.getDate();
		// An item built without an end date shows its date alone. With one, it reads start - end,
		// e.g. "D1 - D2".
		if (item.getEndDate() != null) {
			dates = dates + " - " + item.getEndDate();
		}
		((TextView) row.findViewById(R.id.gridDate)).setText(dates);
		// The poster URL is handed to the shared ImageLoader, which fills the image view
		// asynchronously.
		ImageLoader.getInstance().displayImage(item.getPoster(),
				(ImageView) row.findViewById(R.id.gridPoster));
		return row;
	}
}
