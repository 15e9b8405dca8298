/*
 * Loads numbered frame sequences by reflecting over the resource classes given to init, which must
 * run before any constructor or getRaw call. The constructor gathers name0, name1 and onward until
 * the first missing index, and getFrame cycles through them by frame count.
 */
package com.vellafen.squirrelup.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 帧动画：名称相同、以序号结尾的图片（如squirrel0、squirrel1）依次播放。
 * 资源按名称在init传入的R.drawable与R.raw中查找。
 *
 */
public class Animation {

	private static Class<?> drawableClass;

	private static Class<?> rawClass;

	/** 动画的各帧 */
	private Bitmap[] frames;

	public static void init(Context context, Class<?> drawableClass, Class<?> rawClass) {
		Animation.drawableClass = drawableClass;
		Animation.rawClass = rawClass;
	}

	/**
	 * 按名称查找资源编号，找不到时返回0。
	 */
	private static int find(Class<?> resClass, String name) {
		try {
			// Reads the static int field of that name. Any failure, including a missing field,
			// becomes 0, and that 0 is what ends the constructor's loop.
			return resClass.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getRaw(String name) {
		return find(rawClass, name);
	}

	/**
	 * 载入名称为name0、name1……的各帧。
	 * @param name 动画名称。
	 */
	public Animation(String name) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		for (int id; (id = find(drawableClass, name + list.size())) != 0;) {
			list.add(T.loadBitmap(id));
		}
		frames = list.toArray(new Bitmap[list.size()]);
	}

	/**
	 * 获取第time帧，播放到最后一帧后从头开始。
	 */
	public Bitmap getFrame(int time) {
		// With four frames, time 7 gives frame 3 and time 8 wraps back to frame 0.
		return frames[time % frames.length];
	}

	public int getWidth() {
		return frames[0].getWidth();
	}

	public int getHeight() {
		return frames[0].getHeight();
	}
}
