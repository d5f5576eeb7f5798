package com.jalvezo.ascallrecorderpro;

/**
 * Action strings for local broadcasts when recordings are added or deleted.
 */
public final class LocalBroadcastActions {

    /**
     * Fired when a new recording is complete
     */
    public static String NEW_RECORDING_BROADCAST="com.jlcsoftware.NEW_RECORDING_ACTION";
    
    public static String RECORDING_DELETED_BROADCAST="com.jlcsoftware.RECORDING_DELETED_BROADCAST";
    
}
