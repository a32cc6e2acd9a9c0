/*
 * Keeps download progress records in memory, keyed by integer task id, and hands out those ids.
 * countSteps reuses an id from the task-id cache, a stored record or a task still in creation;
 * otherwise it takes the lowest free id and parks a mock task in focuses until loadStep stores the
 * real record. saveStep, updateBlock and removeStep then keep that record current, and sortedIds
 * tracks every id in use so allocateId can fill gaps. Inserts and removals in steps, focuses and
 * sortedIds run under the instance lock, while the active list uses its own lock.
 */
package com.galleza.windmoon;

import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.IdentifiedTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CachedDownloadStore implements DownloadStore {

	/**
	 * Records keyed by task id. Entries come from the constructor map or loadStep, and saveStep
	 * replaces them with copies.
	 */
	private final SparseArray<BreakpointInfo> steps;
	/**
	 * Filename resolved for each url. saveStep fills it and resolveName reads it.
	 */
	private final HashMap<String, String> tags;
	/**
	 * Mock tasks for ids that countSteps handed out but that have no record yet. loadStep clears
	 * the entry.
	 */
	private final SparseArray<IdentifiedTask> focuses;
	private final TaskIdMap idMapper;
	
	/**
	 * Ascending ids in use, including ids still in focuses. allocateId finds gaps here and inserts
	 * in order.
	 */
	private final List<Integer> sortedIds;
	/**
	 * Ids marked running. Guarded by its own lock, not the instance lock.
	 */
	private final List<Integer> activeIds;
	
	public CachedDownloadStore() {
		this(new SparseArray<BreakpointInfo>(), new ArrayList<Integer>(), new HashMap<String, String>());
		MethodTrace.enter(56787);
		MethodTrace.exit(56787);
	}
	
	public CachedDownloadStore(SparseArray<BreakpointInfo> map, List<Integer> actives, HashMap<String, String> tags) {
		MethodTrace.enter(56788);
		this.focuses = new SparseArray<>();
		this.steps = map;
		this.activeIds = actives;
		this.tags = tags;
		this.idMapper = new TaskIdMap();
		
		final int size = map.size();
		this.sortedIds = new ArrayList<>(size);
		// Ids are taken from each record's getId, not from the map keys.
		for (int i = 0; i < size; i++) this.sortedIds.add(map.valueAt(i).getId());
		Collections.sort(this.sortedIds);
		MethodTrace.exit(56788);
	}

	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public BreakpointInfo findStep(int id) {
		MethodTrace.enter(56789);
		BreakpointInfo step = steps.get(id);
		MethodTrace.exit(56789);
		return step;
	}
	
	@Override
	public BreakpointInfo loadStep(DownloadTask task) {
		MethodTrace.enter(56790);
		final int id = task.getId();
		String url = task.getUrl();
		File file = task.getParentFile();
		final BreakpointInfo info = new BreakpointInfo(id, url, file, task.getFilename());
		// Done under one lock, so countSteps sees the id either as in creation or as stored.
		synchronized (this) {
			steps.put(id, info);
			focuses.remove(id);
		}
		MethodTrace.exit(56790);
		return info;
	}

	@Override
	public void updateBlock(BreakpointInfo info, int idx, long increasedLength)
			throws IOException {
		MethodTrace.enter(56791);
		final BreakpointInfo existInfo = steps.get(info.getId());
		// Identity check: the caller must pass the exact instance now stored. Once saveStep stores
		// a copy, older instances are rejected here.
		if (info != existInfo){
			IOException ioException = new IOException("Info not on store!");
			MethodTrace.exit(56791);
			throw ioException;
		}
		
		// idx must be a valid block index of that record.
		existInfo.getBlock(idx).increaseCurrentOffset(increasedLength);
		MethodTrace.exit(56791);
	}

	@Override
	public boolean saveStep(BreakpointInfo info)
	{
		MethodTrace.enter(56792);
		String filename = info.getFilename();
		// Filenames given when the task was built are not remembered; only ones resolved later
		// are.
		if (!info.getFilenameHolder().isFilenameProvidedByConstruct())
		{
			if (filename!=null)
			{
				// remember the resolved filename for this url
				tags.put(info.getUrl(), filename);
			}
		}
		final BreakpointInfo existInfo = steps.get(info.getId());
		if (existInfo != null)
		{
			// The same instance is already stored, so there is nothing to copy. A different
			// instance is replaced by a copy, so later changes to info do not reach the store.
			// With no record for the id, nothing is saved and false is returned.
			if (existInfo == info) 
			{
				MethodTrace.exit(56792);
				return true;
			}
			
			synchronized (this)
			{
				steps.put(info.getId(), info.copy());
			}
			
			MethodTrace.exit(56792);
			return true;
		}
		
		MethodTrace.exit(56792);
		return false;
	}

	@Override
	public void onTaskEnd(int id, EndCause cause, Exception e) {
		MethodTrace.enter(56793);
		// Records of tasks ending with any other cause stay in the store.
		if (cause == EndCause.COMPLETED) removeStep(id);
		MethodTrace.exit(56793);
	}
	
	@Override
	public boolean markActive(int id) {
		MethodTrace.enter(56794);
		// A cheap unlocked check comes first and is repeated under the lock, so two callers cannot
		// both add the same id. It returns true only for the caller that added the id.
		if (!activeIds.contains(id)) {
			synchronized (activeIds) {
				if (!activeIds.contains(id)) {
					activeIds.add(id);
					MethodTrace.exit(56794);
					return true;
				}
			}
		}
		MethodTrace.exit(56794);
		return false;
	}
	
	@Override
	public boolean removeActive(int id) {
		MethodTrace.enter(56795);
		synchronized (activeIds) {
			// The Integer cast selects remove(Object); remove(int) would remove by position.
			boolean success = activeIds.remove((Integer) id);
			MethodTrace.exit(56795);
			return success;
		}
	}

	@Override
	public void removeStep(int id)
	{
		MethodTrace.enter(56796);
		synchronized (this)
		{
			steps.remove(id);
			// The id stays reserved in sortedIds while a mock with that id is still in creation.
			if (focuses.get(id) == null)
			{
				sortedIds.remove((Integer) id);
			}
			idMapper.remove(id);
		}
		MethodTrace.exit(56796);
	}
	
	@Override
	public int countSteps(DownloadTask task) {
		MethodTrace.enter(56797);
		synchronized (this)
		{
			// Lookup order: cached task-to-id mapping, then a stored record from the same source,
			// then a task in creation, then a new id.
			Integer id = idMapper.getId(task);
			if (id != null)
			{
				MethodTrace.exit(56797);
				return id;
			}
			
			// look up stored steps
			for (int i = 0, length = steps.size(); i < length; i++)
			{
				final BreakpointInfo info = steps.valueAt(i);
				if (info!=null && info.isSameFrom(task))
				{
					int stepId = info.getId();
					MethodTrace.exit(56797);
					return stepId;
				}
			}
			
			// look up tasks still being created
			for (int i = 0, length = focuses.size(); i < length; i++)
			{
				final IdentifiedTask inCreatingInfo = focuses.valueAt(i);
				if (inCreatingInfo!=null && inCreatingInfo.compareIgnoreId(task))
				{
					id = inCreatingInfo.getId();
					MethodTrace.exit(56797);
					return id;
				}
			}
			
			// The mock holds the id until loadStep stores the real record, and the cache maps this
			// task straight to the id next time.
			id = allocateId();
			focuses.put(id, task.mock(id));
			idMapper.add(task, id);
			MethodTrace.exit(56797);
			return id;
		}
	}

	@Override
	public BreakpointInfo putStep(DownloadTask task, BreakpointInfo info)
	{
		MethodTrace.enter(56798);
		SparseArray<BreakpointInfo> cloneSteps;
		synchronized (this)
		{
			// Iterates a snapshot so the lock is not held during isSameFrom. It returns another
			// stored record for the same source, skipping info itself, or null.
			cloneSteps = steps.clone();
		}

		for (int i = 0, length = cloneSteps.size(); i < length; i++)
		{
			final BreakpointInfo value = cloneSteps.valueAt(i);
			if (value != info && value.isSameFrom(task))
			{
				MethodTrace.exit(56798);
				return value;
			}
		}

		MethodTrace.exit(56798);
		return null;
	}
	
	@Override
	public boolean hasStep(int taskId)
	{
		MethodTrace.enter(56799);
		// True while the id is in the active list, between markActive and removeActive.
		boolean exist = activeIds.contains(taskId);
		MethodTrace.exit(56799);
		return exist;
	}

	@Override
	public String resolveName(String url)
	{
		MethodTrace.enter(56800);
		String ret = tags.get(url);
		MethodTrace.exit(56800);
		return ret;
	}

	@Override
	public BreakpointInfo getCompletedStep(int id)
	{
		return null;
	}

	@Override
	public void releaseStep(int id)
	{
	}

	// takes the first free id in the sorted list, or one past the last id
	synchronized int allocateId()
	{
		MethodTrace.enter(56801);
		int currentMax = 0;
		int actual = 0;
		int lastValue = 0;
		for (int i = 0; i < sortedIds.size(); i++)
		{
			final Integer oldValueInteger = sortedIds.get(i);
			// A null entry is treated as a free slot at that position.
			if (oldValueInteger == null)
			{
				currentMax = lastValue + 1;
				actual = i;
				break;
			}

			final int oldValue = oldValueInteger;
			// Ids start at 1. If the smallest id is not 1, then 1 is free and goes in at index 0.
			if (lastValue == 0)
			{
				if (oldValue != 1)
				{
					currentMax = 1;
					actual = 0;
					break;
				}
				lastValue = oldValue;
				continue;
			}

			// Example: [1, 2, 4] passes 1 and 2, finds 4 != 3, and inserts 3 at index 2, giving
			// [1, 2, 3, 4].
			if (oldValue != lastValue + 1)
			{
				currentMax = lastValue + 1;
				actual = i;
				break;
			}
			lastValue = oldValue;
		}

		// No gap was found. An empty list yields 1 at index 0, and [1, 2, 3] yields 4 appended at
		// the end.
		if (currentMax == 0)
		{
			currentMax = 1;
			if (!sortedIds.isEmpty())
			{
				currentMax = sortedIds.get(sortedIds.size() - 1) + 1;
				actual = sortedIds.size();
			}
		}

		sortedIds.add(actual, currentMax);
		MethodTrace.exit(56801);
		return currentMax;
	}
}
