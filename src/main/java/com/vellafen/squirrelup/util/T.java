/*
 * Holds the game's process-wide static state: the context, density and screen size set at startup,
 * a lazily built SoundPool with its name-to-id map, the sound volume, and a lazily created looping
 * music player. setContext must run before loadBitmap or getMusicPlayer, since both read the
 * context.
 */
package com.vellafen.squirrelup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 游戏共享的工具类：上下文、屏幕尺寸、位图、音效与音乐。
 *
 */
public class T {

	private static Context context;

	private static float density = 1;

	private static int screenWidth;

	private static int screenHeight;

	private static SoundPool soundPool;

	/** 音效名称对应SoundPool中的音效编号 */
	private static HashMap<String, Integer> soundMap = new HashMap<String, Integer>();

	/** 音效音量，0为静音 */
	private static float soundVolume = 1;

	private static MediaPlayer musicPlayer;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		T.context = context;
	}

	public static void setDensity(float density) {
		T.density = density;
	}

	/**
	 * dp转换为像素。
	 */
	public static int d(float dp) {
		// Truncates toward zero: at density 1.5, d(70) gives 105 and d(1) gives 1.
		return (int) (dp * density);
	}

	public static void setScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static SoundPool getSoundPool() {
		if (soundPool == null) {
			// Created on first use, with room for eight simultaneous streams.
			soundPool = new SoundPool.Builder().setMaxStreams(8).build();
		}
		return soundPool;
	}

	public static HashMap<String, Integer> getSoundMap() {
		return soundMap;
	}

	public static void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	/**
	 * 按名称播放音效，名称为ViewControl.initSound中的键。
	 */
	public static void playSound(String name) {
		Integer id = soundMap.get(name);
		if (id != null) {
			// Names not in the map play nothing. The volume is used for both channels, with
			// priority 1, no loop and normal rate.
			getSoundPool().play(id, soundVolume, soundVolume, 1, 0, 1);
		}
	}

	/**
	 * 背景音乐，第一次使用时创建并循环播放。
	 */
	public static MediaPlayer getMusicPlayer() {
		if (musicPlayer == null) {
			// MediaPlayer.create returns null when it fails. In that case creation is tried again
			// on each later call, so callers must check for null.
			musicPlayer = MediaPlayer.create(context, Animation.getRaw("music"));
			if (musicPlayer != null) {
				musicPlayer.setLooping(true);
			}
		}
		return musicPlayer;
	}
}
