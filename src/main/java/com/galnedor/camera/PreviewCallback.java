/*
 * Forwards camera preview frames to a handler registered through setHandler, packing the camera
 * resolution into the message as arg1 (x) and arg2 (y), with the raw frame bytes as obj. The
 * handler is cleared after one send, so each setHandler call delivers at most one frame. Frames
 * that arrive while no handler is set are only logged and dropped.
 */
package com.galnedor.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.miviNex.general.CGlobal;

/**
 * 摄像头预览的时候回调，获取预览数据
 */
final class PreviewCallback implements Camera.PreviewCallback
{

	private static final String TAG = PreviewCallback.class.getName();

	private final CameraConfigurationManager mConfigManager;

	/**
	 * Set by setHandler and reset to null after each forwarded frame; null means the next frame is
	 * dropped.
	 */
	private Handler mPreviewHandler;
	private int mPreviewMessage;

	PreviewCallback(CameraConfigurationManager configManager)
	{
		mConfigManager = configManager;
	}

	void setHandler(Handler previewHandler, int previewMessage)
	{
		mPreviewHandler = previewHandler;
		mPreviewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		Point cameraResolution = mConfigManager.getCameraResolution();
		Point screenResolution = mConfigManager.getScreenResolution();
		if (CGlobal.isShowLog)
			System.out.println("cameraPoint.x:"+cameraResolution.x+" cameraPoint.y:"+cameraResolution.y);
		if (CGlobal.isShowLog)
			System.out.println("screenPoint.x:"+screenResolution.x+" screenPoint.y:"+screenResolution.y);
		if(mPreviewHandler != null)
		{
			// Receivers read arg1 as the frame width and arg2 as the frame height.
			Message message = mPreviewHandler.obtainMessage(mPreviewMessage, cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
			
			// One-shot delivery: the caller must call setHandler again before another frame is
			// forwarded.
			mPreviewHandler = null;
		}
		else
		{
			Log.v(TAG, "no handler callback.");
		}

	}

}
