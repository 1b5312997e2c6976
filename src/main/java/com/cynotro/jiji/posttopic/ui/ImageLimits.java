/*
 * Holds a maximum image width of 800 and a maximum height of 600 as shared constants.
 */
package com.cynotro.jiji.posttopic.ui;

public class ImageLimits {
	public final static int MAX_WIDTH = 800;
	public final static int MAX_HEIGHT = 600;
}
