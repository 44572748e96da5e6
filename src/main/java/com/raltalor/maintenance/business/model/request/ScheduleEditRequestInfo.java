/*
 * Model pairing an integer status with a list of integer hours.
 */
package com.raltalor.maintenance.business.model.request;

import java.io.Serializable;
import java.util.List;

public class ScheduleEditRequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	public List<Integer> hours;
}
