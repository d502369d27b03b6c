/*
 * Holds one tile-map layer: its size and cell values indexed [row][column].
 */
package com.evdevel.zekb.data;

/**
 * 地图块数据的封装
 * 
 */
public class MapData {
	public int width;
	public int height;
	public int[][] indexs;
}
