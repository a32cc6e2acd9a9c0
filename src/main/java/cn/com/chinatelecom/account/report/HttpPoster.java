/*
 * Sends one POST to a URL and returns the response body as text. It returns an empty string on any
 * non-200 status or error. Connect and read timeouts are 5 seconds each, and failures are printed,
 * not thrown.
 */
package cn.com.chinatelecom.account.report;

import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster
{
	static
	{
		MethodTrace.enter(33011);
		MethodTrace.exit(33011);
	}

	/**
	 * Returns "" rather than null when nothing is read, so callers can test with isEmpty. Each
	 * response line gets a "\n" appended, so a body "ok" comes back as "ok\n".
	 */
	public static String post(String aUrl, String aData)
	{
		MethodTrace.enter(33010);
		String str = "";
		BufferedReader localBufferedReader = null;
		InputStream localInputStream = null;
		HttpURLConnection localHttpURLConnection = null;
		try
		{
			DataOutputStream localDataOutputStream;
			StringBuilder localStringBuilder;
			URL localURL = new URL(aUrl);
			localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
			localHttpURLConnection.setRequestProperty("accept", "*/*");
			localHttpURLConnection.setRequestMethod("POST");
			localHttpURLConnection.setDoOutput(true);
			localHttpURLConnection.setDoInput(true);
			localHttpURLConnection.setConnectTimeout(5000);
			localHttpURLConnection.setReadTimeout(5000);
			localHttpURLConnection.setUseCaches(false);
			localHttpURLConnection.addRequestProperty("Accept-Charset", "UTF-8");
			// Writing the body opens the connection through getOutputStream. With a null or empty
			// body, connect() is called instead and nothing is sent.
			if (!TextUtils.isEmpty(aData))
			{
				localDataOutputStream = new DataOutputStream(new BufferedOutputStream(localHttpURLConnection.getOutputStream()));
				localDataOutputStream.write(aData.getBytes("UTF-8"));
				localDataOutputStream.flush();
				localDataOutputStream.close();
			}
			else
			{
				localHttpURLConnection.connect();
			}
			if (localHttpURLConnection.getResponseCode() == 200)
			{
				localInputStream = localHttpURLConnection.getInputStream();
				localStringBuilder = new StringBuilder();
				// The reply is decoded with the platform default charset, while the request body
				// is sent as UTF-8.
				localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
				String line;
				for (; ; )
				{
					line = localBufferedReader.readLine();
					if (line == null)
					{
						break;
					}
					localStringBuilder.append(line);
					localStringBuilder.append("\n");
				}
				str = localStringBuilder.toString();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			// A close failure is only printed. It does not skip disconnect or change the value
			// already in str.
			try
			{
				if (localBufferedReader != null)
				{
					localBufferedReader.close();
				}
				if (localInputStream != null)
				{
					localInputStream.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (localHttpURLConnection != null)
			{
				localHttpURLConnection.disconnect();
			}
			MethodTrace.exit(33010);
		}
		return str;
	}
}
