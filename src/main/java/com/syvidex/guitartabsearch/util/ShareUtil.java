/*
 * Declares an empty class with no members.
 */
package com.syvidex.guitartabsearch.util;

public class ShareUtil {

}
