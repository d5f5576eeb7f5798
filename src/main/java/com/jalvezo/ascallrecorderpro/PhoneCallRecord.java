package com.jalvezo.ascallrecorderpro;

/**
 * A recorded call as the recordings list shows it; the cloud screen only declares a list of them.
 */
public class PhoneCallRecord {
}
