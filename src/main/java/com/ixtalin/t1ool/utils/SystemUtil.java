/*
 * Declares an empty utility class with no members.
 */
package com.ixtalin.t1ool.utils;

public class SystemUtil {

}
