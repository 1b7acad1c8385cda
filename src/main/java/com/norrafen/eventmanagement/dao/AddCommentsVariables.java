package com.norrafen.eventmanagement.dao;

/**
 * One review: who wrote it, what and when, and the event or movie it is for.
 */
public class AddCommentsVariables {

	String event_id, user_name, user_comments, user_date;

	public AddCommentsVariables() {
	}

	public AddCommentsVariables(String user_name, String user_comments, String user_date) {
		this.user_name = user_name;
		this.user_comments = user_comments;
		this.user_date = user_date;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_comments() {
		return user_comments;
	}

	public String getUser_date() {
		return user_date;
	}
}
