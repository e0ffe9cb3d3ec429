/*
 * Handles messages on a decode thread's looper for ScannerOutActivity. Each decode message carries
 * a camera frame and its width and height. The frame's first width*height bytes are rotated a
 * quarter turn into a reused buffer. That buffer is read as a barcode through ZBar or as a phone
 * number through the recognition engine, chosen by the activity's isScanBar. The result string is
 * posted to the activity's capture handler as decode_bar_succeeded or decode_mobile_succeeded, or
 * decode_failed when nothing is found. A quit message stops this thread's looper.
 */
package com.galnedor.takeaway.decode;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.galnedor.takeaway.ScannerOutActivity;
import com.miviNex.R;
import com.miviNex.general.CGlobal;
import com.miviNex.general.RecogResult;

import java.util.Arrays;

import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

final class DecodeHandler extends Handler
{

	/**
	 * Scratch buffer for the rotated frame, reused across messages, grown only when too small, and
	 * zeroed before and after each decode.
	 */
	private byte[] mRotatedData;
	private final ScannerOutActivity mActivity;
	private String phoneModel;

	DecodeHandler(ScannerOutActivity activity)
	{
		mActivity = activity;
		phoneModel = Build.MODEL;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (CGlobal.isShowLog)
		{
			System.out.println("isInputMode:" + mActivity.softKeyBoardIsOpen);
		}
		// Decoding is skipped while the activity reports its soft keyboard open.
		if (message.what == R.id.decode && !mActivity.softKeyBoardIsOpen)
		{
			if (mActivity.isScanBar()) // 需要识别条码
			{
				decodeBar((byte[]) message.obj, message.arg1, message.arg2);
			}
			else
			{
				decodeMobile((byte[]) message.obj, message.arg1, message.arg2);
			}
		}
		else if (message.what == R.id.quit)
		{
			Looper looper = Looper.myLooper();
			if (looper != null)
			{
				looper.quit();
			}
		}
		// Checked after every message, so while the keyboard is open each message, including quit,
		// also yields a decode_failed reply.
		if (mActivity.softKeyBoardIsOpen)
		{
			Message scanMsg = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_failed);
			scanMsg.sendToTarget();
		}
	}

	private void decodeMobile(byte[] data, int width, int height)
	{
		String szNumber = null;
		if (mRotatedData == null)
		{
			mRotatedData = new byte[width * height];
		}
		else if (mRotatedData.length < width * height)
		{
			mRotatedData = new byte[width * height];
		}
		Arrays.fill(mRotatedData, (byte) 0);
		int offset = 0;
		int rotatedOffset;
		for (int j = 0; j < height; j++)
		{
			for (int i = 0; i < width; i++)
			{
				offset = j * width + i;
				// Only the inner loop stops here; a short frame leaves the rest of the rotated
				// buffer zero.
				if (offset >= data.length)
				{
					break;
				}
				// Maps source (i, j) to row i, column height-1-j of a height-wide image. With
				// width 4 and height 3, offset 5 (i=1, j=1) lands at 1*3+3-1-1 = 4.
				rotatedOffset = i * height + height - j - 1;
				// 将数据旋转为横向（现在屏幕方向无论何时横竖屏，都会旋转为横向）
				mRotatedData[rotatedOffset] = data[offset];
			}
		}
		try
		{
			Rect rect = mActivity.getCropRect();
			if (rect == null)
			{
				// The finally block still clears the buffer, but no message reaches the capture
				// handler for this frame.
				return;
			}
			long t1 = System.currentTimeMillis();
			// Dimensions are swapped to match the rotated layout, height wide by width tall.
			RecogResult rawResult = CGlobal.myEngine.RecogPhoneNumber_data(mRotatedData, height, width, 0, rect);
			// Stores the engine's elapsed time in milliseconds on the result object.
			rawResult.m_nRecogTime = System.currentTimeMillis() - t1;
			if(rawResult.m_nResultCount > 0)
			{
				szNumber = CGlobal.MakePhoneNumberTypeString(rawResult.m_szNumber);
			}
			else
			{
				if (CGlobal.isShowLog)
					System.out.println("手机号识别结果失败");
			}
		}
		catch (Exception re)
		{
			re.printStackTrace();
		}
		finally
		{
			// Clears the frame data whether recognition succeeded, threw or returned early.
			Arrays.fill(mRotatedData, (byte) 0);
		}
		// 发送识别结果
		if (szNumber != null)
		{
			Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_mobile_succeeded, szNumber);
			message.sendToTarget();
		}
		else
		{
			Message scanMsg = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_failed);
			scanMsg.sendToTarget();
		}
	}

	private void decodeBar(byte[] data, int width, int height)
	{
		if (CGlobal.isShowLog)
			System.out.println("再次执行扫描");
		if (mRotatedData == null)
		{
			mRotatedData = new byte[width * height];
		}
		else if (mRotatedData.length < width * height)
		{
			mRotatedData = new byte[width * height];
		}
		Arrays.fill(mRotatedData, (byte) 0);
		int offset = 0;
		int rotatedOffset;
		for (int j = 0; j < height; j++)
		{
			for (int i = 0; i < width; i++)
			{
				offset = j * width + i;
				if (offset >= data.length)
				{
					break;
				}
				rotatedOffset = i * height + height - j - 1;
				// 将数据旋转为横向（现在屏幕方向无论何时横竖屏，都会旋转为横向）
				mRotatedData[rotatedOffset] = data[offset];
			}
		}

		String result = null;
		try
		{
			Rect rect = mActivity.getCropRect();
			if (rect == null)
			{
				return;
			}
			// Runs ZBar on the rotated buffer, restricted to the activity's crop rectangle.
			SymbolSet symbolSet = ZBarScannerActivity.getInstance().DoDetect(mRotatedData,height,width,rect);
			if (symbolSet != null)
			{
				String szResult = "";
				// 只取第一个非空的识别结果
				for (Symbol sym : symbolSet)
				{
					String szSubResult = sym.getData();
					if (!TextUtils.isEmpty(szSubResult))
					{
						szResult = szSubResult;
						break;
					}
				}
				// Text containing "[" or "]" is kept whatever its length; other text must exceed
				// six characters, so a seven-character code passes and a six-character one fails.
				if (!szResult.isEmpty()&&(szResult.contains("[")||szResult.contains("]"))){
					if (CGlobal.isShowLog)
						System.out.println(Build.MODEL+"识别结果"+szResult);
					result = szResult;
				}else if (!szResult.isEmpty()&&szResult.length()>6) {
					if (CGlobal.isShowLog)
						System.out.println(Build.MODEL+"识别结果"+szResult);
					result = szResult;

				}else{
					if (CGlobal.isShowLog)
						System.out.println(Build.MODEL+"单号识别失败");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Arrays.fill(mRotatedData, (byte) 0);
		}
		// 发送识别结果
		if (result != null)
		{
			Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_bar_succeeded, result);
			message.sendToTarget();
		}
		else
		{
			Message scanMsg = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_failed);
			scanMsg.sendToTarget();
		}
	}

}
