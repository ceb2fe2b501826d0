/*
 * Picks one of ten background drawables, bg_0 to bg_9, at random.
 */
package com.selritec.wfoj.clean.adohrsh.ads;

import com.selritec.cleaner.clean.R;

import java.util.Random;

/**
 * 随机背景
 * 
 */
public class RandomBackground {

	/**
	 * 随机获取一张图片ID
	 */
	public static int getRandomBackground() {
		int ret = R.drawable.bg_0;
		Random random = new Random();
		// nextInt(10) yields 0 to 9, each mapped to the drawable with the same number, so the
		// default case is never reached; a new Random is made on every call.
		int nextInt = random.nextInt(10);
		switch (nextInt) {
		case 0:
			ret = R.drawable.bg_0;
			break;
		case 1:
			ret = R.drawable.bg_1;
			break;
		case 2:
			ret = R.drawable.bg_2;
			break;
		case 3:
			ret = R.drawable.bg_3;
			break;
		case 4:
			ret = R.drawable.bg_4;
			break;
		case 5:
			ret = R.drawable.bg_5;
			break;
		case 6:
			ret = R.drawable.bg_6;
			break;
		case 7:
			ret = R.drawable.bg_7;
			break;
		case 8:
			ret = R.drawable.bg_8;
			break;
		case 9:
			ret = R.drawable.bg_9;
			break;
		default:
			ret = R.drawable.bg_0;
			break;
		}
		return ret;
	}

}
