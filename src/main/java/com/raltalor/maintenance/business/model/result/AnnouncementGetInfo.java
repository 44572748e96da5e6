/*
 * Holds a single integer flag, isMsg.
 */
package com.raltalor.maintenance.business.model.result;

import java.io.Serializable;

public class AnnouncementGetInfo implements Serializable {

	
	public int isMsg;
	
}
