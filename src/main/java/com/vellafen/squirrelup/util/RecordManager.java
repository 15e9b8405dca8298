/*
 * Stores single integers such as a level or score in SharedPreferences, using one private
 * preferences file per name, with that same name as the key. The save methods clear the file
 * before writing, so each file holds one entry. The getters return 0 for an empty file or on any
 * exception. deleteRMS empties the file.
 */
package com.vellafen.squirrelup.util;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * 数据记录管理类
 *
 */
public final class RecordManager {
	public static final String SS_SCORE = "ss_score";
	public static final String GOLD_count = "count";
	//记录关卡
	public static boolean saveLevel(String rmsName, int rmsValue) {
		boolean isOk = true;
		try {
			SharedPreferences preferences = T.getContext()
					.getSharedPreferences(rmsName, T.getContext().MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Clearing before putInt leaves this key as the file's only entry, so a non-empty
			// getAll later implies that the key is present.
			editor.clear();
			editor.putInt(rmsName, rmsValue);
			// isOk becomes false only when an exception is thrown; the boolean returned by commit
			// does not affect it.
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			isOk = false;
		}
		return isOk;
	}
	// 获取关卡
	public static int getLevel(String rmsName) {
		int result = 0;
		try {
			SharedPreferences preferences = T.getContext()
					.getSharedPreferences(rmsName, T.getContext().MODE_PRIVATE);
			Map map = preferences.getAll();
			// An empty file, whether never saved or emptied by deleteRMS, yields 0.
			if (map.size() == 0) {
				result = 0;
			} else {
				result = preferences.getInt(rmsName, 0);
			}
		} catch (Exception ex) {
			// Any failure reads as 0 and is not logged, including a ClassCastException from getInt
			// when the stored value is not an int.
			result = 0;
		}
		return result;
	}

	// 记录分数
	public static boolean saveScore(String rmsName, int rmsValue) {
		boolean isOk = true;
		try {
			SharedPreferences preferences = T.getContext()
					.getSharedPreferences(rmsName, T.getContext().MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.putInt(rmsName, rmsValue);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	// 获取分数
	public static int getScore(String rmsName) {
		int result = 0;
		try {
			SharedPreferences preferences = T.getContext()
					.getSharedPreferences(rmsName, T.getContext().MODE_PRIVATE);
			Map map = preferences.getAll();
			if (map.size() == 0) {
				result = 0;
			} else {
				result = preferences.getInt(rmsName, 0);
			}
		} catch (Exception ex) {
			result = 0;
		}
		return result;
	}
	// 删除数据库文件
	public static boolean deleteRMS(String rmsName) {
		boolean isOk = true;
		try {
			SharedPreferences preferences = T.getContext()
					.getSharedPreferences(rmsName, T.getContext().MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
				// Removes every entry in the named file but keeps the file itself.
				editor.clear();
				editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

}
