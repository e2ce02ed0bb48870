/*
 * Builds the emoticon tables once, in the static initializer, from the 90 drawables in resIds.
 * codes gets each emoticon's tag by index. imageIds and tags lay out the picker with delete keys
 * placed among the emoticons, which stay in their original order.
 */
package com.prisaria.love.util;

import com.prisaria.love.R;

/**
 * The emoticons: a tag of four characters ("[a0]" … "[i9]") per image. codes and resIds pair each
 * tag with its image; imageIds and tags are the picker's three pages of 32 cells, the last cell of
 * each page being the delete key.
 */
public class EmotionTable {

	public static final int[] resIds = {
		R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3, R.drawable.smiley_4, R.drawable.smiley_5,
		R.drawable.smiley_6, R.drawable.smiley_7, R.drawable.smiley_8, R.drawable.smiley_9, R.drawable.smiley_10, R.drawable.smiley_11,
		R.drawable.smiley_12, R.drawable.smiley_13, R.drawable.smiley_14, R.drawable.smiley_15, R.drawable.smiley_16, R.drawable.smiley_17,
		R.drawable.smiley_18, R.drawable.smiley_19, R.drawable.smiley_20, R.drawable.smiley_21, R.drawable.smiley_22, R.drawable.smiley_23,
		R.drawable.smiley_24, R.drawable.smiley_25, R.drawable.smiley_26, R.drawable.smiley_27, R.drawable.smiley_28, R.drawable.smiley_29,
		R.drawable.smiley_30, R.drawable.smiley_31, R.drawable.smiley_32, R.drawable.smiley_33, R.drawable.smiley_34, R.drawable.smiley_35,
		R.drawable.smiley_36, R.drawable.smiley_37, R.drawable.smiley_38, R.drawable.smiley_39, R.drawable.smiley_40, R.drawable.smiley_41,
		R.drawable.smiley_42, R.drawable.smiley_43, R.drawable.smiley_44, R.drawable.smiley_45, R.drawable.smiley_46, R.drawable.smiley_47,
		R.drawable.smiley_48, R.drawable.smiley_49, R.drawable.smiley_50, R.drawable.smiley_51, R.drawable.smiley_52, R.drawable.smiley_53,
		R.drawable.smiley_54, R.drawable.smiley_55, R.drawable.smiley_56, R.drawable.smiley_57, R.drawable.smiley_58, R.drawable.smiley_59,
		R.drawable.smiley_60, R.drawable.smiley_61, R.drawable.smiley_62, R.drawable.smiley_63, R.drawable.smiley_64, R.drawable.smiley_65,
		R.drawable.smiley_66, R.drawable.smiley_67, R.drawable.smiley_68, R.drawable.smiley_69, R.drawable.smiley_70, R.drawable.smiley_71,
		R.drawable.smiley_72, R.drawable.smiley_73, R.drawable.smiley_74, R.drawable.smiley_75, R.drawable.smiley_76, R.drawable.smiley_77,
		R.drawable.smiley_78, R.drawable.smiley_79, R.drawable.smiley_80, R.drawable.smiley_81, R.drawable.smiley_82, R.drawable.smiley_83,
		R.drawable.smiley_84, R.drawable.smiley_85, R.drawable.smiley_86, R.drawable.smiley_87, R.drawable.smiley_88, R.drawable.smiley_89 };

	/**
	 * Filled by the static block; index i holds the tag for resIds[i].
	 */
	public static final String[] codes = new String[resIds.length];

	/**
	 * Three more cells than resIds, to hold the three delete-key cells.
	 */
	public static final int[] imageIds = new int[resIds.length + 3];

	/**
	 * Same layout as imageIds; a delete-key cell holds the empty string.
	 */
	public static final String[] tags = new String[resIds.length + 3];

	static {
		for (int i = 0; i < resIds.length; i++) {
			// The tens digit picks the letter and the units digit follows it: i = 0 gives [a0], i
			// = 37 gives [d7], i = 89 gives [i9].
			codes[i] = "[" + (char) ('a' + i / 10) + (i % 10) + "]";
		}
		for (int cell = 0, emoticon = 0; cell < imageIds.length; cell++) {
			// With 93 cells this is true at 31, 63 and 92, so the last page has 29 cells. emoticon
			// only advances on non-delete cells and ends at 90, exactly the length of resIds.
			boolean deleteKey = cell % 32 == 31 || cell == imageIds.length - 1;
			imageIds[cell] = deleteKey ? R.drawable.del : resIds[emoticon];
			// The post-increment happens after imageIds has used the same emoticon index, which
			// keeps each image and its tag in step.
			tags[cell] = deleteKey ? "" : codes[emoticon++];
		}
	}
}
