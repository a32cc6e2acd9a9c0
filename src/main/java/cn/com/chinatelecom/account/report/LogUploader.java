/*
 * Filters log entries (JSON strings) by a stored level and hands them to execute, inherited from
 * BaseUploader, inside an UploadTask. setLogLevel stores 0, -1 or -2 under KEY_LOG_PRE_KEY, and
 * upload returns at once when the stored value is -2. The task then calls prepareQueue, which
 * merges an earlier cached batch of unsent entries with the new ones and keeps at most 10. It also
 * calls buildBatch, which posts them as one encoded JSON array to the log URL and returns the
 * reply.
 */
package cn.com.chinatelecom.account.report;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.codec.HexCodec;
import cn.com.chinatelecom.account.api.worker.BaseUploader;
import cn.com.chinatelecom.account.api.util.Prefs;
import cn.com.chinatelecom.account.api.util.UrlConfig;

import com.galleza.windmoon.MethodTrace;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader extends BaseUploader
{
	/**
	 * Preference key that holds the level code read by getLogLevel.
	 */
	public static final String KEY_LOG_PRE_KEY   = "key_c_l_l_v";

	static
	{
		MethodTrace.enter(33108);
		MethodTrace.exit(33108);
	}

	public static void upload(Context aContext, List<String> aData)
	{
		MethodTrace.enter(33093);
		int levelCode = getLogLevel(aContext);
		if (levelCode == -2)
		{
			MethodTrace.exit(33093);
			return;
		}
		execute(new UploadTask(aContext, aData, levelCode));
		MethodTrace.exit(33093);
	}

	// 0 uploads every log, -1 only failed ones, -2 turns uploading off
	public static void setLogLevel(Context aContext, String aLevel)
	{
		MethodTrace.enter(33095);
		int code = 0;
		// 65535 matches no case below, so any string other than ALL, OFF or ERROR leaves code at
		// 0, and every log is uploaded.
		char c = 65535;
		// Hash first, then equals, to confirm the match. For example, "ERROR" sets c to 2, which
		// gives code -1. aLevel must be non-null, since hashCode is called outside the try.
		switch (aLevel.hashCode())
		{
			case 64897:
			{
				if (aLevel.equals("ALL"))
				{
					c = 0;
				}
				break;
			}
			case 78159:
			{
				if (aLevel.equals("OFF"))
				{
					c = 1;
				}
				break;
			}
			case 66247144:
			{
				if (aLevel.equals("ERROR"))
				{
					c = 2;
				}
					break;
			}
		}
		switch (c)
		{
			case 0:
				code = 0;
				break;
			case 1:
				code = -2;
				break;
			case 2:
				code = -1;
				break;
		}
		try
		{
			// If this write fails, the error is printed and the previously stored level stays in
			// effect.
			Prefs.putInt(aContext, KEY_LOG_PRE_KEY, code);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		MethodTrace.exit(33095);
	}

	private static int getLogLevel(Context aContext)
	{
		MethodTrace.enter(33096);
		int levelCode = 0;
		try
		{
			// Defaults to 0 when nothing is stored or the read throws, so by default every log is
			// uploaded.
			levelCode = Prefs.getInt(aContext, KEY_LOG_PRE_KEY, 0);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		MethodTrace.exit(33096);
		return levelCode;
	}

	static String buildBatch(Context aContext, Queue<String> aData)
	{
		MethodTrace.enter(33102);
		String str = "";
		JSONArray localJSONArray = new JSONArray();
		// Taken while the array is still empty, so jsonStr holds "[]" unless the encoding step
		// below replaces it.
		String jsonStr = localJSONArray.toString();
		if (!aData.isEmpty())
		{
			Iterator<String> iterator = aData.iterator();
			while (iterator.hasNext())
			{
				String content = iterator.next();
				try
				{
					// An entry that is not valid JSON is printed and skipped, so one bad string
					// does not drop the batch.
					localJSONArray.put(new JSONObject(content));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// If no entry parsed, nothing is posted and "" is returned. UploadTask treats that as a
		// failed upload.
		if (localJSONArray.length() <= 0)
		{
			MethodTrace.exit(33102);
			return str;
		}
		String postStr = localJSONArray.toString();
		if (!TextUtils.isEmpty(postStr))
		{
			try
			{
				// The array text goes through Helper.guulam with the context and is then
				// URL-encoded as UTF-8. If either step throws, "[]" is posted instead.
				jsonStr = URLEncoder.encode(Helper.guulam(aContext, postStr), "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		String result = HttpPoster.post(UrlConfig.getLogUrl(), jsonStr);
		MethodTrace.exit(33102);
		return result;
	}

	static Queue<String> prepareQueue(Context aContext, List<String> aData, int aLevel)
	{
		// Locking on the class stops two tasks from both loading and clearing the same cached
		// batch.
		synchronized (LogUploader.class)
		{
			MethodTrace.enter(33099);
			Queue<String> localLinkedList = new ConcurrentLinkedQueue<String>();
			String queueText = Prefs.getLogCache(aContext);
			if (!TextUtils.isEmpty(queueText))
			{
				// The cache is stored as hex text. It is turned back into bytes, passed through
				// Helper.dneulret, and read with the default charset.
				byte[] arrayOfByte = Helper.dneulret(HexCodec.fromHex(queueText));
				String jsonStr = new String(arrayOfByte);
				try
				{
					JSONArray jsonArray = new JSONArray(jsonStr);
					// The bound i <= 10 reads up to 11 cached entries, indices 0 to 10. The trim
					// below then cuts the total to 10.
					for (int i = 0; ((i < jsonArray.length()) && (i <= 10)); ++i)
					{
						JSONObject localJSONObject1 = jsonArray.getJSONObject(i);
						if (localJSONObject1 != null)
						{
							localLinkedList.add(localJSONObject1.toString());
						}
					}
					// The cache is cleared only after the array parsed. On a parse error the
					// cached text is kept for a later attempt.
					Prefs.saveLogCache(aContext, "");
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
			// With level -1, only entries whose "rt" is non-zero are added. Entries with no "rt"
			// or invalid JSON throw here and are dropped. With 0, all are added. Any other level
			// adds none of the new entries.
			if (aLevel == -1)
			{
				for (Iterator logIterator1 = aData.iterator(); logIterator1.hasNext(); )
				{
					String content = (String) logIterator1.next();
					try
					{
						JSONObject jsonObj2 = new JSONObject(content);
						int logLevel = jsonObj2.getInt("rt");
						if (logLevel != 0)
						{
							localLinkedList.add(content);
						}
					}
					catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
			}
			else if (aLevel == 0)
			{
				localLinkedList.addAll(aData);
			}
			// poll removes from the head, where the cached entries sit. For example, 4 cached plus
			// 9 new gives 13, and the 3 oldest cached ones are removed.
			while (localLinkedList.size() > 10)
			{
				localLinkedList.poll();
			}
			MethodTrace.exit(33099);
			return localLinkedList;
		}
	}
}
