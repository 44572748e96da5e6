/*
 * Announcement entry with id, title, content and creatTime held as a long.
 */
package com.raltalor.maintenance.business.model.result;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Announce implements Serializable {

	public String content;
	public long creatTime;
	public int id;
	public String title;
	
}
