package com.galleza.windmoon;

import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;

import java.util.HashMap;

/**
 * Download task ids by task key (url, folder and file name), so a task made again for the same
 * download gets the id it had.
 */
public class TaskIdMap {
	private final HashMap<String, Integer> keyToIdMap = new HashMap<>();
	private final SparseArray<String> idToKeyMap = new SparseArray<>();

	public Integer getId(DownloadTask task) {
		return keyToIdMap.get(generateKey(task));
	}

	public void add(DownloadTask task, int id) {
		final String key = generateKey(task);
		keyToIdMap.put(key, id);
		idToKeyMap.put(id, key);
	}

	public void remove(int id) {
		final String key = idToKeyMap.get(id);
		if (key != null) {
			keyToIdMap.remove(key);
			idToKeyMap.remove(id);
		}
	}

	String generateKey(DownloadTask task) {
		return task.getUrl() + task.getParentFile() + task.getFilename();
	}
}
