/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.mimetor.wisemanservice.Common;

public class AppSingleton {
}
