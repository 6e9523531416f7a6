/*
 * Declares an empty class with no fields or methods.
 */
package com.elrivio.textile.nest.xpark.utils;

public class CheckSelfPermissionManager {
}
