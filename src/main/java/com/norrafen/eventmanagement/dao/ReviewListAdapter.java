/*
 * Draws each review in the review_item layout. The name, comment and date are copied into three
 * text views, and a recycled row is reused when one is offered.
 */
package com.norrafen.eventmanagement.dao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrafen.eventmanagement.R;

import java.util.ArrayList;

/**
 * Rows of user, comment and date.
 */
public class ReviewListAdapter extends ArrayAdapter<AddCommentsVariables> {

	Activity activity;

	public ReviewListAdapter(Activity activity, ArrayList<AddCommentsVariables> list) {
		super(activity, R.layout.review_item, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflates only when there is nothing to recycle; false leaves attaching the row to the
		// list.
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.review_item, parent, false);
		}
		// The item at this position in the list passed to the constructor.
		AddCommentsVariables review = getItem(position);
		((TextView) row.findViewById(R.id.reviewUser)).setText(review.getUser_name());
		((TextView) row.findViewById(R.id.reviewComment)).setText(review.getUser_comments());
		((TextView) row.findViewById(R.id.reviewDate)).setText(review.getUser_date());
		return row;
	}
}
