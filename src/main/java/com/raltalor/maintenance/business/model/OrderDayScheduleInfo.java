/*
 * Declares a Serializable type with no fields besides its serial version id.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

public class OrderDayScheduleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
