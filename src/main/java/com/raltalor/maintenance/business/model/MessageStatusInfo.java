/*
 * Carries one flag telling whether a new message exists.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

public class MessageStatusInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean hasNewMessage;
}
