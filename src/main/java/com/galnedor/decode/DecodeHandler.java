/*
 * Handles messages on a decode thread's looper, turning a camera frame into a barcode or
 * phone-number result for ScannerActivity. A decode message carries the frame bytes with its width
 * and height. The frame's first width*height bytes are rotated a quarter turn into a reused
 * buffer, then passed with the activity's crop rectangle to ZBar (when isScanBar is true) or to
 * the phone-number engine. A found string goes back to the activity's capture handler as
 * decode_bar_succeeded or decode_mobile_succeeded. Otherwise it gets decode_failed. A quit message
 * stops the looper of the thread running this handler.
 */
package com.galnedor.decode;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.galnedor.activity.ScannerActivity;
import com.miviNex.R;
import com.miviNex.general.CGlobal;
import com.miviNex.general.RecogResult;

import java.util.Arrays;

import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 实际解码信息
 */
final class DecodeHandler extends Handler
{

	/**
	 * Rotation buffer shared by both decode paths; it grows to width*height but never shrinks, and
	 * is zeroed before and after each use.
	 */
	private byte[] mRotatedData;
	private final ScannerActivity mActivity;
	private String phoneModel;

	DecodeHandler(ScannerActivity activity)
	{
		mActivity = activity;
		phoneModel = Build.MODEL;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (CGlobal.isShowLog){
			System.out.println("isInputMode:"+mActivity.softKeyBoardIsOpen);
		}
		// Frames are decoded only while the soft keyboard is closed.
		if (message.what == R.id.decode&&!mActivity.softKeyBoardIsOpen)
		{
			if (mActivity.isScanBar()) // 需要识别条码
			{
				decodeBar((byte[]) message.obj, message.arg1, message.arg2);
			}
			else
			{
				decodeMobile((byte[]) message.obj, message.arg1,message.arg2);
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
		// This check runs after either branch, so any message handled while the keyboard is open,
		// quit included, also posts decode_failed.
		if (mActivity.softKeyBoardIsOpen){
			Message scanMsg = Message.obtain(mActivity.getCaptureActivityHandler(),
					R.id.decode_failed);
			scanMsg.sendToTarget();
		}
	}

	private void decodeMobile(byte[] data, int width, int height)
	{
		Log.e("TAG", "--------decodeMobile------"+new String(data));
		String result = null;
		// The buffer is reallocated only when it is missing or smaller than the frame, so
		// same-size frames reuse it.
		if(mRotatedData == null)
		{
			mRotatedData = new byte[width * height];
		}
		else if(mRotatedData.length < width * height)
		{
			mRotatedData = new byte[width * height];
		}
		Arrays.fill(mRotatedData, (byte) 0);
		int offset = 0;int rotatedOffset ;
		for (int j = 0; j < height; j++)
		{
			for (int i = 0; i < width; i++)
			{
				offset = j * width + i;
				// This break leaves only the inner loop; if data is shorter than width*height, the
				// remaining rotated positions stay zero.
				if(offset >= data.length )
				{
					break;
				}
				// Source pixel (i, j) goes to row i, column height-1-j of an image height wide.
				// Example: width 4, height 3; offset 0 (i=0, j=0) maps to 0*3+3-0-1 = 2, and
				// offset 11 (i=3, j=2) maps to 9.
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
				// Returning here still runs the finally block, but no result or failure message is
				// posted for this frame.
				return;
			}
			long t1 = System.currentTimeMillis();
			Log.e("TAG", "--------decodeMobile---2---"+new String(mRotatedData));
			// Width and height are passed swapped because the rotated image is height pixels wide
			// and width pixels tall.
			RecogResult rawResult = CGlobal.myEngine.RecogPhoneNumber_data(mRotatedData, height, width, 0, rect);
			rawResult.m_nRecogTime = System.currentTimeMillis() - t1;
			Log.e("TAG", "--------rawResult.m_nResultCount ------"+rawResult.m_nResultCount );
			if(rawResult.m_nResultCount>0){
				result = CGlobal.MakePhoneNumberTypeString(rawResult.m_szNumber);
			}else{
				if(CGlobal.isShowLog)
					System.out.println("手机号识别结果失败");
			}
		}
		catch (Exception re)
		{
			re.printStackTrace();
		}
		finally
		{
			// Runs on success, on an exception and on the early return.
			Arrays.fill(mRotatedData, (byte) 0);
		}
		// 发送识别结果
		if (result != null)
		{
			Message message = Message.obtain(mActivity.getCaptureActivityHandler(), R.id.decode_mobile_succeeded, result);
			message.sendToTarget();
		}
		else
		{
			Message scanMsg = Message.obtain(mActivity.getCaptureActivityHandler(),R.id.decode_failed);
			scanMsg.sendToTarget();
		}
	}

	private void decodeBar(byte[] data, int width, int height)
	{
		if (CGlobal.isShowLog)
			System.out.println("再次执行扫描");
		if(mRotatedData == null)
		{
			mRotatedData = new byte[width * height];
		}
		else if(mRotatedData.length < width * height)
		{
			mRotatedData = new byte[width * height];
		}
		Arrays.fill(mRotatedData, (byte) 0);
		int offset = 0;int rotatedOffset ;
		for (int j = 0; j < height; j++)
		{
			for (int i = 0; i < width; i++)
			{
				offset = j * width + i;
				if(offset >= data.length )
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
			// ZBar gets the rotated buffer with the swapped dimensions and the same crop rectangle
			// used by the phone-number path.
			SymbolSet symbolSet = ZBarScannerActivity.getInstance().DoDetect(mRotatedData,height,width,rect);
			if (symbolSet != null)
			{
				// This stays empty when no symbol carries data, which sends the frame to the
				// failure branch below.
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
				// A result containing a square bracket is accepted at any length; otherwise it
				// needs more than six characters. For example, "1234567" passes and "123456"
				// fails.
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
			Message scanMsg = Message.obtain(mActivity.getCaptureActivityHandler(),R.id.decode_failed);
			scanMsg.sendToTarget();
		}
	}

}
