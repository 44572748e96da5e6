/*
 * Holds one hour slot of the service timetable, with status as an int flag rather than a boolean.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 服务时间表中的一个钟点：status 1 接单，0 不接单
 */
public class StimelistsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int hour;
    public int status;
}
