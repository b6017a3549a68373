/*
 * Public static fields hold the grid header height, the data row height and a version label.
 */
package com.jaldeto.oess.gen;

public class PublicVar {
	public static int grid_header_hight = 40;
	public static int grid_data_hight = 20;
	public static String Ver = "1.3.0.21-10-2018";
}
