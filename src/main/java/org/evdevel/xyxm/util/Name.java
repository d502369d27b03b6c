/*
 * Declares an empty public class with no fields or methods.
 */
package org.evdevel.xyxm.util;

public class Name {
}
