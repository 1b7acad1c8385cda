/*
 * Shows the place names in the location_item layout. Each row's image is chosen by index from the
 * resource ids in EventManagenmentConstant.IMAGE_URL.
 */
package com.norrafen.eventmanagement.dao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

/**
 * Rows of a place's name and its image from IMAGE_URL, at the same position.
 */
public class LocationListAdapter extends ArrayAdapter<String> {

	Activity activity;

	public LocationListAdapter(Activity activity, String[] locations) {
		super(activity, R.layout.location_item, locations);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A new row is inflated only when no recycled row is given.
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.location_item, parent, false);
		}
		((TextView) row.findViewById(R.id.locationName)).setText(getItem(position));
		((ImageView) row.findViewById(R.id.locationImage))
				.setImageResource(EventManagenmentConstant.IMAGE_URL[position]);
		return row;
	}
}
