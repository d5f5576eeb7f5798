/*
 * Stand-in for part of the Dropbox Android SDK v1 (its servers cannot be reached here): only the
 * members this app calls. See README.md.
 */
package com.dropbox.client2;

/**
 * Told of an upload's progress; the stand-in's putFile takes it but reports nothing.
 */
public abstract class ProgressListener {
}
