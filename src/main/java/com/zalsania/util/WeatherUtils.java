/*
 * Maps weather icon code strings to drawable resource ids. Codes have a "d" or "n" prefix followed
 * by 00 to 31, plus 53. The constructor fills the map once, and it is exposed as a public field,
 * so each instance holds its own copy. Callers look up a code such as "d07" to get the matching
 * R.drawable id, and get null for any code not listed.
 */
package com.zalsania.util;

import com.zalsania.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于配置天气需要的工具集合 天气图片的对应关系
 */
public class WeatherUtils {

	/**
	 * 天气图片对应表
	 */
	public Map<String, Integer> weatherImage;

	/**
	 * 配置关系
	 */
	public WeatherUtils() {
		// A HashMap returns null for an unlisted key such as "d32", and unboxing that null to int
		// throws NullPointerException, so callers must check for null before using the value.
		weatherImage = new HashMap<String, Integer>();

		// The day codes run without gaps from 00 to 31, followed by 53; nothing between 32 and 52
		// has an entry.
		weatherImage.put("d00", R.drawable.d00);
		weatherImage.put("d01", R.drawable.d01);
		weatherImage.put("d02", R.drawable.d02);
		weatherImage.put("d03", R.drawable.d03);
		weatherImage.put("d04", R.drawable.d04);
		weatherImage.put("d05", R.drawable.d05);
		weatherImage.put("d06", R.drawable.d06);
		weatherImage.put("d07", R.drawable.d07);
		weatherImage.put("d08", R.drawable.d08);
		weatherImage.put("d09", R.drawable.d09);
		weatherImage.put("d10", R.drawable.d10);
		weatherImage.put("d11", R.drawable.d11);
		weatherImage.put("d12", R.drawable.d12);
		weatherImage.put("d13", R.drawable.d13);
		weatherImage.put("d14", R.drawable.d14);
		weatherImage.put("d15", R.drawable.d15);
		weatherImage.put("d16", R.drawable.d16);
		weatherImage.put("d17", R.drawable.d17);
		weatherImage.put("d18", R.drawable.d18);
		weatherImage.put("d19", R.drawable.d19);
		weatherImage.put("d20", R.drawable.d20);
		weatherImage.put("d21", R.drawable.d21);
		weatherImage.put("d22", R.drawable.d22);
		weatherImage.put("d23", R.drawable.d23);
		weatherImage.put("d24", R.drawable.d24);
		weatherImage.put("d25", R.drawable.d25);
		weatherImage.put("d26", R.drawable.d26);
		weatherImage.put("d27", R.drawable.d27);
		weatherImage.put("d28", R.drawable.d28);
		weatherImage.put("d29", R.drawable.d29);
		weatherImage.put("d30", R.drawable.d30);
		weatherImage.put("d31", R.drawable.d31);
		weatherImage.put("d53", R.drawable.d53);

		// The night codes mirror the day set exactly, so the same numeric suffix resolves with
		// either prefix.
		weatherImage.put("n00", R.drawable.n00);
		weatherImage.put("n01", R.drawable.n01);
		weatherImage.put("n02", R.drawable.n02);
		weatherImage.put("n03", R.drawable.n03);
		weatherImage.put("n04", R.drawable.n04);
		weatherImage.put("n05", R.drawable.n05);
		weatherImage.put("n06", R.drawable.n06);
		weatherImage.put("n07", R.drawable.n07);
		weatherImage.put("n08", R.drawable.n08);
		weatherImage.put("n09", R.drawable.n09);
		weatherImage.put("n10", R.drawable.n10);
		weatherImage.put("n11", R.drawable.n11);
		weatherImage.put("n12", R.drawable.n12);
		weatherImage.put("n13", R.drawable.n13);
		weatherImage.put("n14", R.drawable.n14);
		weatherImage.put("n15", R.drawable.n15);
		weatherImage.put("n16", R.drawable.n16);
		weatherImage.put("n17", R.drawable.n17);
		weatherImage.put("n18", R.drawable.n18);
		weatherImage.put("n19", R.drawable.n19);
		weatherImage.put("n20", R.drawable.n20);
		weatherImage.put("n21", R.drawable.n21);
		weatherImage.put("n22", R.drawable.n22);
		weatherImage.put("n23", R.drawable.n23);
		weatherImage.put("n24", R.drawable.n24);
		weatherImage.put("n25", R.drawable.n25);
		weatherImage.put("n26", R.drawable.n26);
		weatherImage.put("n27", R.drawable.n27);
		weatherImage.put("n28", R.drawable.n28);
		weatherImage.put("n29", R.drawable.n29);
		weatherImage.put("n30", R.drawable.n30);
		weatherImage.put("n31", R.drawable.n31);
		weatherImage.put("n53", R.drawable.n53);
	}
}
