/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.norrafen.eventmanagement.dao;

public class DetailsVariable {
}
