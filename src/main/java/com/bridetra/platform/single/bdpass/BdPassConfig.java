/*
 * A static pass flag for the whole process, starting at 0 and writable from anywhere.
 */
package com.bridetra.platform.single.bdpass;

public class BdPassConfig {
	public static int passFlag = 0;
}
