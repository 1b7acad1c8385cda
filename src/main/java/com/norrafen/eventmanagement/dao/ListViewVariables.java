/*
 * Holds the fields one list row needs. The three constructors chain into each other, so end_date
 * and category stay null when the shorter ones are used.
 */
package com.norrafen.eventmanagement.dao;

/**
 * One row of the event, movie or all list.
 */
public class ListViewVariables {

	/**
	 * Every field is a String, ids and dates included; no parsing happens here.
	 */
	String id, name, poster, date, end_date, category;

	public ListViewVariables(String id, String name, String poster, String date) {
		this.id = id;
		this.name = name;
		this.poster = poster;
		this.date = date;
	}

	/**
	 * Delegates to the four-argument constructor, then adds only the end date.
	 */
	public ListViewVariables(String id, String name, String poster, String date, String end_date) {
		this(id, name, poster, date);
		this.end_date = end_date;
	}

	/**
	 * Adds the category on top of the five-argument constructor; the mixed list reads it for each
	 * row.
	 */
	public ListViewVariables(String id, String name, String poster, String date, String end_date,
			String category) {
		this(id, name, poster, date, end_date);
		this.category = category;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPoster() {
		return poster;
	}

	public String getDate() {
		return date;
	}

	public String getEndDate() {
		return end_date;
	}

	public String getCategory() {
		return category;
	}
}
