/*
 * Declares the app's custom push-message permission name as a string constant in a nested
 * permission class.
 */
package com.raltalor.maintenance.business;

public final class Manifest
{

    public Manifest()
    {
    }

    public static final class permission
    {

        public permission()
        {
        }

        public static final String JPUSH_MESSAGE = "com.veldalin.staff.permission.JPUSH_MESSAGE";
    }
}
