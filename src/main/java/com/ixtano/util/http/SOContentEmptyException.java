/*
 * Checked exception whose message is the given text with a fixed empty-content suffix appended.
 */
package com.ixtano.util.http;

public class SOContentEmptyException extends Exception {
	public SOContentEmptyException(String text){
		super(text + ",内容为空！");
	}
}
