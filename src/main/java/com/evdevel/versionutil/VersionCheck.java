/*
 * Holds an empty public class with no fields or methods.
 */
package com.evdevel.versionutil;

public class VersionCheck {
}
