/*
 * Holds a fixed pool of twenty female nicknames in a public, non-final array.
 */
package org.evdevel.xyxm.util;

/**
 * 随机昵称：女
 */
public class WomanName {
	public String[] woman = { "李雨桐", "王梓涵", "张欣怡", "刘诗琪", "陈可馨", "杨思雨", "赵一诺", "黄梦瑶", "周雅静", "吴语嫣",
			"徐若曦", "孙佳怡", "马雨萱", "朱晓彤", "胡静怡", "郭紫萱", "何婉清", "林心悦", "高芷若", "罗舒涵" };
}
