/*
 * Runs one upload round: it builds the queue with prepareQueue, posts it with buildBatch, and
 * reads the integer "code" from the JSON reply. Code 0 counts as success and clears the stored
 * cache. An empty reply, an unparsable one, or any other code saves the queued entries back to the
 * cache so the next round's prepareQueue loads them again. Any Throwable is printed and ends the
 * round.
 */
package cn.com.chinatelecom.account.report;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.util.Prefs;

import com.galleza.windmoon.MethodTrace;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadTask implements Runnable
{
	UploadTask(Context aContext, List<String> aData, int aLevel)
	{
		context = aContext;
		data = aData;
		level = aLevel;
	}

	public final void run()
	{
		MethodTrace.enter(33162);
		try
		{
			Queue<String> logQueue = LogUploader.prepareQueue(context, data, level);
			// An empty queue means nothing is posted and the cache is not written. prepareQueue
			// has already cleared whatever it loaded.
			if (logQueue.isEmpty())
			{
				MethodTrace.exit(33162);
				return;
			}
			String str1 = LogUploader.buildBatch(context, logQueue);
			// i stays -1 when the reply is empty or has no readable "code", so the branch below
			// handles it as a failure.
			int i = -1;
			JSONObject localJSONObject1 = null;
			try
			{
				if (!TextUtils.isEmpty(str1))
				{
					localJSONObject1 = new JSONObject(str1);
					i = localJSONObject1.getInt("code");
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
			String str2;
			// upload failed: keep the pending logs for the next attempt
			if ((localJSONObject1 == null) || (i != 0))
			{
				JSONArray localJSONArray1 = new JSONArray();
				if ((logQueue != null) && (!logQueue.isEmpty()))
				{
					int j = 0;
					Iterator localIterator = logQueue.iterator();
					while (localIterator.hasNext())
					{
						String content = (String) localIterator.next();
						try
						{
							JSONObject localJSONObject2 = new JSONObject(content);
							// With level -1, entries with rt 0 are skipped. continue also skips
							// the counter below, so they do not count toward the limit.
							if ((level == -1) && (localJSONObject2.getInt("rt") == 0))
							{
								continue;
							}
							localJSONArray1.put(localJSONObject2);
						}
						catch (Exception localException1)
						{
							localException1.printStackTrace();
						}
						++j;
						// The count includes entries that failed to parse, and the loop stops once
						// it passes 10.
						if (j > 10)
						{
							break;
						}
					}
				}
				if (localJSONArray1.length() > 0)
				{
					try
					{
						str2 = Helper.eneulret(localJSONArray1.toString());
					}
					catch (Exception localException2)
					{
						str2 = null;
						localException2.printStackTrace();
					}
				}
				else
				{
					str2 = "";
				}
				// When no entries were kept, str2 is "" and the cache is left as prepareQueue or
				// another task last wrote it.
				if (!TextUtils.isEmpty(str2))
				{
					Prefs.saveLogCache(context, str2);
				}
				MethodTrace.exit(33162);
				return;
			}
			// On success the cache is emptied so the same entries are not sent again.
			Prefs.saveLogCache(context, "");
			logQueue.clear();

		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		MethodTrace.exit(33162);
	}

	private Context context;
	private List<String> data;
	private int level;
}
