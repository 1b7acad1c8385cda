// Stand-in for Facebook's GraphUser, which no registry here serves: the signed-in user's id and
// name.
package com.facebook.model;

public interface GraphUser {

	String getId();

	String getName();
}
