/*
 * Wraps a FileConvertor so file conversions run on a dedicated HandlerThread. Callers set the
 * paths with sendConvertFileMsg, and the handler then calls convertFile on that thread. The
 * convertor reports progress and completion back through convertProgress and convertComplete,
 * which pass them on to the registered ConvertCallBack. A finish or cancel message, and any failed
 * start, quits the thread, so each instance runs one conversion cycle.
 */
package com.quavatro.meelivevideo.meishe;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.galleza.windmoon.ConvertConfig;
import com.galleza.windmoon.FileConvertor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ConvertFiles implements FileConvertor.Callback, FileConvertor.Listener {
	private static final String TAG = "ConvertFiles";
	
	/**
	 * Message codes that the worker-thread handler switches on.
	 */
	private static final int MESSAGE_CONVERT_START = 1;
	private static final int MESSAGE_CONVERT_FINISH = 2;
	private static final int MESSAGE_CONVERT_CANCEL = 3;

	private Activity mActivity;

	private Handler mConvertHandler;

	private String mSrcPath;
	private String mDstPath;
	private String mLicPath;

	private FileConvertor mFileConvertor;
	private ConvertConfig mConfig;

	private ConvertThread mConvertThread;

	private ConvertCallBack mConertCallBack;

	public void setConertCallBack(ConvertCallBack convertCallBack){
		this.mConertCallBack = convertCallBack;
	}
	
	/**
	 * 转码回调接口
	 * 
	 */
	public interface ConvertCallBack {
		/**
		 * 转码进度回调
		 * 
		 * @param progress
		 *            进度
		 */
		public void convertProgress(int progress);

		/**
		 * 转码完成回调
		 */
		public void convertComplete();
	}

	/**
	 * The constructor prepares the convertor and licence, starts the worker thread, and binds the
	 * handler to its looper, so handleMessage runs off the caller's thread.
	 */
	public ConvertFiles(Activity activity, String lic) {
		mActivity = activity;
		mLicPath = lic;

		convertPrePare();

		mConvertThread = new ConvertThread("convert thread");
		mConvertThread.start();

		mConvertHandler = new Handler(mConvertThread.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case MESSAGE_CONVERT_START:
					// A rejected start quits the looper, and any later message sent to this
					// handler is not processed.
					if (!convertFile(mSrcPath, mDstPath)) {
						mConvertThread.quit();
					}
					break;

				case MESSAGE_CONVERT_FINISH:
					finishConvert();
					// Finish and cancel both end the looper after their work, so the thread is
					// never reused.
					mConvertThread.quit();
					break;

				case MESSAGE_CONVERT_CANCEL:
					cancelConvert();
					mConvertThread.quit();
					break;

				default:
					break;
				}
			};
		};
	}

	class ConvertThread extends HandlerThread {

		public ConvertThread(String name) {
			super(name);
		}

		public ConvertThread(String name, int priority) {
			super(name, priority);
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();

			// convertPrePare runs again on the worker thread once its looper is ready, replacing
			// the convertor and config built in the constructor.
			convertPrePare();
		}

	}

	private void convertPrePare() {
		mFileConvertor = new FileConvertor(this);
		mFileConvertor.setListener(this);

		mConfig = new ConvertConfig();
		mConfig.level = 4;
		mConfig.scaleX = 0;
		mConfig.scaleY = 2147483640;
		mConfig.scaleX = 2147483640;
		mConfig.scaleY = 0;

		// read license file
		File file = new File(mLicPath);
		InputStream input = null;
		try {
			input = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// Without a licence file the method returns before initLicense, but the convertor and
		// config are already assigned.
		if (input == null) {
			Log.e(TAG, "File open fail!");
			return;
		}

		byte[] lic = new byte[1024];
		int len = 0, count = 0;
		try {
			len = input.available();
			// Bytes are copied into lic at offset count, in chunks of whatever available()
			// reports, until it reports zero.
			while (len != 0) {
				input.read(lic, count, len);
				count += len;
				len = input.available();
			}
			FileConvertor.initLicense(mActivity, lic);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendConvertFileMsg(String srcPath, String dstPath) {
		mSrcPath = srcPath;
		mDstPath = dstPath;
		// The paths go through fields that the handler reads later, so a second call before the
		// handler runs overwrites the first pair.
		mConvertHandler.sendEmptyMessage(MESSAGE_CONVERT_START);
	}

	public void sendFinishConvertMsg() {
		mConvertHandler.sendEmptyMessage(MESSAGE_CONVERT_FINISH);
	}
	
	public void sendCancelConvertMsg() {
		mConvertHandler.sendEmptyMessage(MESSAGE_CONVERT_CANCEL);
	}
	
	private void finishConvert() {

	}

	private void cancelConvert() {
		mFileConvertor.cancel();
		Log.d("devtag", "cancelConvert: mFileConvertor.cancle()");
	}

	/**
	 * 转码
	 * 
	 * @param srcPath
	 *            原文件地址
	 * @param dstPath
	 *            转码完成后文件地址
	 */
	public boolean convertFile(String srcPath, String dstPath) {
		if (null == srcPath || null == dstPath || null == mFileConvertor) {
			Log.e(TAG, "param invalid!");
			return false;
		}

		// A negative result from convert counts as failure, and start is only called after convert
		// succeeds.
		int ret = mFileConvertor.convert(srcPath, dstPath, mConfig);
		if (ret < 0) {
			Log.d(TAG, "转码失败！" + ret);
			return false;
		}
		mFileConvertor.start();

		return true;
	}

	@Override
	public void convertComplete(String dstPath) {
		// The finish message is posted before the caller is notified, and mConertCallBack must
		// already be set or this call throws.
		mFileConvertor.handleMessage();
		sendFinishConvertMsg();
		mConertCallBack.convertComplete();
	}

	@Override
	public void convertProgress(int progress) {
		// Progress is forwarded without a null check, so setConertCallBack must be called before
		// converting.
		mConertCallBack.convertProgress(progress);
		Log.d(TAG, "convertProgress: " + progress);
	}
}
