/*
 * Holds a single integer isMsg flag; wrapped by AnnouncementMsgResult.
 */
package com.raltalor.maintenance.business.model.result;

import java.io.Serializable;

public class AnnouncementMsgInfo implements Serializable {

	
	public int isMsg;
	
}
