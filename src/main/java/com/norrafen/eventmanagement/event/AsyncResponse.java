/*
 * Declares one callback, processFinish, that receives a finished task's string output.
 */
package com.norrafen.eventmanagement.event;

public interface AsyncResponse {
	
    void processFinish(String output);
    
}
