/*
 * An immutable value holding the path of one recording file, built from a calls row by
 * Database.getAllCalls.
 */
package com.jalvezo.database;

/**
 * One recorded call: a row of the calls table.
 */
public class CallLog {

    private final String pathToRecording;

    public CallLog(String pathToRecording) {
        this.pathToRecording = pathToRecording;
    }

    /**
     * The recording's file on the device.
     */
    public String getPathToRecording() {
        return pathToRecording;
    }
}
