/*
 * Maps exception classes to integer message ids, which callers fill through the public map.
 * getMessageId walks a throwable's cause chain and returns the first id findMessageId finds. When
 * none matches it logs and returns null.
 */
package com.galleza.windmoon;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ExceptionMessageMapper {
	
	public final Map<Class<? extends Throwable>, Integer> messageIds;
	
	public ExceptionMessageMapper() {
		MethodTrace.enter(76475);
		this.messageIds = new HashMap<>();
		MethodTrace.exit(76475);
	}
	
	public Integer getMessageId(final Throwable throwable) {
		MethodTrace.enter(76478);
		Throwable current = throwable;
		
		// The cap of 20 steps and the self-cause check end the walk on cyclic or very deep cause
		// chains.
		for(int i=20; i>0; i--) {
			final Integer code = findMessageId(current);
			if (code != null) {
				MethodTrace.exit(76478);
				return code;
			}
			current = current.getCause();
			if (current == throwable || current == null) break;
		}
		Log.d(de.greenrobot.event.EventBus.TAG, "No specific message ressource ID found for " + throwable);
		MethodTrace.exit(76478);
		return null;
	}
	
	protected Integer findMessageId(final Throwable throwable) {
		MethodTrace.enter(76481);
		Integer currentId = null;
		Class<?> currentClass = null;
		
		Class<? extends Throwable> throwableClass = throwable.getClass();
		currentId = messageIds.get(throwableClass);
		
		// With no exact class entry, the mapped supertype closest to the throwable wins. Example:
		// with IOException and Exception both mapped, a FileNotFoundException gets the IOException
		// id in either iteration order.
		if (currentId == null) {
			for (final Map.Entry<Class<? extends Throwable>,Integer> mapping : messageIds.entrySet())
			{
				Class<?> mappedClass = mapping.getKey();
				if (mappedClass.isAssignableFrom(throwableClass))
				{
					if (currentClass == null || currentClass.isAssignableFrom(mappedClass))
					{
						currentId = mapping.getValue();
						currentClass = mappedClass;
					}
				}
			}
		}
		MethodTrace.exit(76481);
		return currentId;
	}
}
