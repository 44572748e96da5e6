/*
 * One leave period: an id, start and end times kept as unparsed strings, and a reason.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 一次请假
 */
public class LeaveTimeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String startTime;
    public String endTime;
    public String reason;
}
