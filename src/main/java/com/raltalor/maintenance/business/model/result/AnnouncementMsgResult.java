/*
 * BaseResult whose data carries an AnnouncementMsgInfo with its isMsg flag.
 */
package com.raltalor.maintenance.business.model.result;

public class AnnouncementMsgResult extends BaseResult{
	
	public AnnouncementMsgInfo data;
	
}
