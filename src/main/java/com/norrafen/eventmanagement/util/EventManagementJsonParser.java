/*
 * Sends HTTP requests to the JSON server through the Apache HttpClient. getJsonFromServer blocks
 * its caller while it POSTs to the given URL with no body, reads the reply as ISO-8859-1 text and
 * parses it into a JSONObject, so it is run off the UI thread, as ReviewActivity's task does.
 * postToServer instead starts its own thread and sends a review as a JSON body, giving the caller
 * no result. The static fields carry the stream, raw text and parsed object between the steps of
 * getJsonFromServer and are shared by every call.
 */
package com.norrafen.eventmanagement.util;

import android.os.Looper;

import com.norrafen.eventmanagement.dao.AddCommentsVariables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class EventManagementJsonParser {

	/**
	 * Shared by calls on every thread; getJsonFromServer overwrites all three as it proceeds.
	 */
	static InputStream sinputStream = null;
	static JSONObject sjsonObject = null;
	static String sjson;


    public static JSONObject getJsonFromServer(String URL) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The request carries no entity, so any parameters must already be in the URL's query
        // string, as ReviewActivity's get_reviews URL has.
        HttpPost httpPost = new HttpPost(URL);
        // Reset to an empty object first, so a body that fails to parse returns {} rather than
        // null or the previous call's result.
        sjsonObject = new JSONObject();
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            sinputStream = httpEntity.getContent();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Connection or protocol failures return null, which callers must check before use.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // ISO-8859-1 maps every byte to one char, so decoding never fails on odd bytes; 8 is
            // the reader's buffer size in chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(sinputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings and this re-adds "\n" after every line, so a
                    // body of just null becomes "null\n", the exact text checked below.
                    stringBuilder.append(line + "\n");
                }
                sinputStream.close();
                sjson = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // A failure mid-read returns null, like a connection failure.
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
        	// a literal "null" body is turned into a "no" status object
        	if(sjson.equals("null\n")){
        		 sjson ="{\"status\":\"no\"}";
        		 sjsonObject = new JSONObject(sjson);
        	}else{
            // A JSONException here is only printed, and the empty object set at the start is
            // returned.
            sjsonObject = new JSONObject(sjson);
        	}
        } catch (JSONException e) {
        	e.printStackTrace();
        }
 
        return sjsonObject;
    }
    /**
     * Returns as soon as the thread starts; the server's reply and any failure are never reported
     * to the caller.
     */
    public static void postToServer(final AddCommentsVariables  comments_variable){
    	Thread t = new Thread() {
    	    public void run() {
    	      Looper.prepare(); //For Preparing Message Pool for the child Thread
    	    	HttpClient Client = new DefaultHttpClient();
          	    // Allows ten seconds (10000 ms) to establish the connection before execute throws
          	    // and the error is printed.
          	    HttpConnectionParams.setConnectionTimeout(Client.getParams(),10000); //Timeout Limit
          	    JSONObject subJson = new JSONObject();
          	    try {
          	        String URL = "http://designprojects.example/?json=set_reviews";
          	        HttpPost post = new HttpPost(URL);
          	        
          	        // These four keys form the whole request body, sent as UTF-8 bytes below.
          	        subJson.put("event_id", comments_variable.getEvent_id());
          	        subJson.put("username", comments_variable.getUser_name());
          	        subJson.put("comments", comments_variable.getUser_comments());
          	        subJson.put("comment_date",comments_variable.getUser_date());
          	        
          	        System.out.println("json"+subJson);
          	        try {
          	        	post.setEntity(new ByteArrayEntity( subJson.toString().getBytes("UTF8")));
          	        } catch (UnsupportedEncodingException e) {
          	            e.printStackTrace();
          	        }

          	      // execute HTTP post request
          	        Client.execute(post);
          	        
          	    } catch (Exception e) {
          	        e.printStackTrace();
          	    }
          	   
          	   Looper.myLooper().quit(); //Nothing more is queued, so the loop ends and the thread with it
          	   Looper.loop(); //Loop in the message queue
          	    
    	    }
    	  };
    	  t.start();
    }

}
