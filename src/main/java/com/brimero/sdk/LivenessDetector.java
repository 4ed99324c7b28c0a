/*
 * Runs an action-based liveness check on camera preview frames and reports the outcome to
 * registered listeners. The order of calls is init (copies five model streams to private files and
 * builds the engines), then prepare, then startAction once per NV21 frame, and stop to reset. Each
 * frame goes to two background tasks. DetectTask checks that the face stays inside a configured
 * rectangle, and ActionTask measures head angles, eye and mouth landmarks and nose or eye status.
 * Both post messages to a main-thread Handler, which steps through the action list with two
 * Timers, collects still frames and builds the final Anti_SpoofingResult.
 */
package com.brimero.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brimero.baihe.LivenessEngine;
import com.brimero.baihe.LivenessEngine.LandMarkResult;
import com.brimero.baihe.LivenessHandle;
import com.brimero.baihe.LivenessHandle.FaceResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak","NewApi"})
public class LivenessDetector extends FaceEngineObject implements FaceProduction {
	
	/*人脸框边界*/
	private float left = 0;
	private float top = 0;
	private float right = 0;
	private float bottom = 0;
	/*检测引擎*/
	private LivenessEngine livenessEngine;
	
	// Static, so every instance shares it, and each successful init replaces it; getLivenessHandle
	// exposes it.
	private static LivenessHandle faceHandle;
	
	private DetectTask mDetectTask;
	private ActionTask mActionTask;
	
	private Context context;
	
	// Consumed in place: the wait timer removes the head entry as each action starts, and stop
	// clears it.
	private List<Integer> actionList;
	
	// Frames captured as bitmaps with their landmarks. ON_GET_IMAGE keeps at most two, and an
	// empty map at the end makes the result false with tip 109.
	private Map<Bitmap, LandMarkResult> resultMaps;
	
	private int cameraType = 0;//0前置1后置
	
	private int degree = 3;//活检阈值
	
	// Current action code. 117 marks the gap between actions, and 111 to 116 select a branch in
	// ON_ACTION_PROCESSING. Background tasks read it while the wait timer's thread writes it.
	private int SLIPED_TYPE = 0;
	
	// Set only in ON_GET_ACTION to the action just finished, so it is 0 until the first action
	// completes.
	private int LAST_SLIPED_TYPE = 0;
	
	private int actionTimeController = 5;//单个动作耗时
	
	// Counts startAction calls so that only the first one (value 1) starts the action sequence;
	// stop resets it to 0.
	private int controller = 0;//动作有序控制
	
	// The handler cancels this Timer and replaces it with a new one after each completed action,
	// because a cancelled java.util.Timer rejects further schedule calls. ON_TERMINATE and stop
	// cancel it without replacing it, so a new init is needed to get a usable Timer.
	private Timer actionTimer;//动作定时回调
	
	private Timer waitTimer;//待机定时回调
	
	private boolean initSuccess = false;//初始化成功标志
	
	private boolean prepareDone = false;//准备完成（此时的faceengine可以使用了）
	
	private boolean actionDone = false;//单个动作检测完成
	
	private boolean livenessDone = false;//活检检测完成
	
	// Once set, later ON_TERMINATE messages are ignored, and action timeouts and starts are
	// suppressed until stop.
	private boolean isTerminate = false;//动作检测最后回调前的状态
	
	// Message.what codes that route work between the background tasks, the timers and the handler.
	private final int ON_ACTION_PROCESSING = 201;
	private final int ON_TERMINATE = 202;
	private final int ON_START_ACTION = 204;
	private final int ON_ANTI_SPOOFING = 205;
	private final int ON_GET_ACTION = 206;
	private final int ON_GET_IMAGE = 207;
	
	// Shared divisor that turns angles and landmark distances into coarse integer levels (see the
	// worked numbers in ActionTask).
	private final int MOUTH_STD_CORE = 7;
	private final int HEAD_STD_CORE = 7;
	
	// Face-position check on one frame, run on the thread pool. It only posts a message when the
	// face has left the box or is missing.
	private class DetectTask extends AsyncTask<Void, Void, Void>{
		
		private byte[] mData = null;
		private int startwidth = 0;
		private int startheight = 0;
		
		DetectTask(byte[] data,int width,int height)
		{
			this.mData   = data;
			this.startwidth = width;
			this.startheight = height;

		}

		@Override
		protected Void doInBackground(Void... params) {
		
			
			Objects.requireNonNull(faceHandle,"Need a free facehandle!");
			FaceResult faceResult = faceHandle.new FaceResult();
			
			// The return value is the number of faces found; faceResult receives the box that is
			// compared below.
			int num = faceHandle.getFaces(mData, startwidth, startheight, faceResult, cameraType);
			Message message = new Message();
			message.what = ON_TERMINATE;
			// Only active while both the current and the previous action codes are 115, 116 or
			// 117. During the first gap and the first action LAST_SLIPED_TYPE is still 0, so no
			// check runs then.
			if((SLIPED_TYPE==116 || SLIPED_TYPE==115 || SLIPED_TYPE==117) && (LAST_SLIPED_TYPE==116 || LAST_SLIPED_TYPE==115 || LAST_SLIPED_TYPE==117)){//仅在眨眼、张嘴及动作间隙检查人脸位置
	    		if(num>0){
	    			// Example: with box (100,100,500,500) a face at left 90 fails because 90 is
	    			// not greater than 100, and tip 103 ends the check.
	    			if(faceResult.left > left && faceResult.top > top && faceResult.right < right && faceResult.bottom < bottom){
	    				return null;
	    			}else{
	    				message.obj = 103;
	    				handler.sendMessage(message);
	    				return null;
	    			}
	    		}else{
	    			// No face found in the frame ends the check with tip 101.
	    			message.obj = 101;
	    			handler.sendMessage(message);
	    		}
	    	}
			return null;
		
		}	
	}
	
	// Landmark analysis of one frame, run on the thread pool. It either rejects the frame quietly,
	// ends the check, hands a still frame to ON_GET_IMAGE, or posts ON_ACTION_PROCESSING with the
	// landmarks and a status value in arg1.
	private class ActionTask extends AsyncTask<Void, Void, Void>{

		private byte[] mData = null;
		private int startwidth = 0;
		private int startheight = 0;
		
		ActionTask(byte[] data,int width,int height)
		{
			this.mData   = data;
			this.startwidth = width;
			this.startheight = height;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Objects.requireNonNull(livenessEngine,"Need a free faceengine!");
			LandMarkResult landMarkResult = livenessEngine.new LandMarkResult();
			int num = livenessEngine.getLandMarks(mData, startwidth, startheight, landMarkResult, cameraType);
			Log.i("zcx", "landmark face num:"+num);
			float tempyaw = Math.abs(landMarkResult.yaw);			
			float temppitch = Math.abs(landMarkResult.pitch);
			
			// The int cast rounds the angle, integer division by 7 gives the step, and 1 is added.
			// Example: a pitch of 20.3 gives 20, then 20/7 = 2, then level 3. Any angle that
			// rounds to 28 or more gives level 5 or above.
			temppitch = (int) (temppitch+.5) /HEAD_STD_CORE+1;//转化成level大小
			tempyaw = (int) (tempyaw+.5) /HEAD_STD_CORE+1;//转化成level大小
			
			Log.i("zcxsb", "level:"+landMarkResult.score+",pitch:"+temppitch+",yaw"+tempyaw);
			
			// Centroids of two four-point landmark groups, x at even indices and y at odd ones: 14
			// to 21 and 22 to 29. The code treats them as the eye centres.
			float sum_x = (landMarkResult.landmarks[14]+landMarkResult.landmarks[16]+landMarkResult.landmarks[18]+landMarkResult.landmarks[20])/4;
			float sum_y = (landMarkResult.landmarks[15]+landMarkResult.landmarks[17]+landMarkResult.landmarks[19]+landMarkResult.landmarks[21])/4;
			float eyel_x = (landMarkResult.landmarks[22]+landMarkResult.landmarks[24]+landMarkResult.landmarks[26]+landMarkResult.landmarks[28])/4;
			float eyel_y = (landMarkResult.landmarks[23]+landMarkResult.landmarks[25]+landMarkResult.landmarks[27]+landMarkResult.landmarks[29])/4;
			
			float distance = (eyel_x - sum_x)*(eyel_x - sum_x)+(eyel_y - sum_y)*(eyel_y - sum_y);
			// Rounded centroid distance divided by 7. Example: a distance of 70 gives 10. The
			// check below accepts only rounded distances from 49 to 279 (levels 7 to 39).
			float eyeDistanceStd = (int)((float)Math.sqrt(distance)+.5)/MOUTH_STD_CORE;
			
			Log.i("zcx", "eye distance std:"+eyeDistanceStd);
			
			// Frames with a score of 26 or more, or a pitch or yaw level above 4, are dropped
			// without any message, so the action timeout keeps running.
			if(landMarkResult.score >= 26.0f || temppitch>4.0f || tempyaw>4.0f){
				return null;
			}
			
			Message message = new Message();
			message.what = ON_TERMINATE;
			if(num > 0){
				if(eyeDistanceStd<=6  || eyeDistanceStd>=40){
					message.obj = 108;
	    			handler.sendMessage(message);
					return null;
				}
			}
			// Stays -1 unless an eye or nose status is computed below. A handler that needs status
			// 1 or 0 then neither completes nor fails on this frame.
			float leftEyeParam = -1;
			if(SLIPED_TYPE==116 ){
				// During the blink action, a pitch or yaw level above 3 (an angle rounding to 21
				// or more) ends the check with tip 108.
				if (0+temppitch>3.0f || 0+tempyaw>3.0f) {
					//重新做检测，提示用户把头放正 
					message.obj = 108;
					handler.sendMessage(message);
					return null;
				}
				leftEyeParam = livenessEngine.getEyeStatus(mData, startwidth, startheight, cameraType, sum_x, sum_y, eyel_x, eyel_y);
			}
			// The nose status is only queried once the yaw level exceeds 2, meaning the yaw rounds
			// to 14 or more. The fifth argument is 0 for action 113 and 1 for action 114.
			if(SLIPED_TYPE==113&&0+tempyaw>2){
				leftEyeParam = livenessEngine.getNoseStatus(mData, startwidth, startheight, cameraType, 0, landMarkResult);
				Log.i("zcx", "nose status:"+leftEyeParam);
			}
			if(SLIPED_TYPE==114&&0+tempyaw>2){
				leftEyeParam = livenessEngine.getNoseStatus(mData, startwidth, startheight, cameraType, 1, landMarkResult);
				Log.i("zcx", "nose status:"+leftEyeParam);
			}

			// During the gap between actions, this branch looks for a closed-mouth frame to keep
			// as a still image.
			if (SLIPED_TYPE == 117) {//动作间隙，采集清晰图片
				float distanceM = 0;
				float distanceE = 0;
				distanceM = (float)Math.sqrt((landMarkResult.landmarks[62] - landMarkResult.landmarks[60])*(landMarkResult.landmarks[62] - landMarkResult.landmarks[60])+
						(landMarkResult.landmarks[63] - landMarkResult.landmarks[61])*(landMarkResult.landmarks[63] - landMarkResult.landmarks[61]));
				distanceE = (float)Math.sqrt(((landMarkResult.landmarks[14]+landMarkResult.landmarks[16]+landMarkResult.landmarks[18]+landMarkResult.landmarks[20])/4
						- (landMarkResult.landmarks[22]+landMarkResult.landmarks[24]+landMarkResult.landmarks[26]+landMarkResult.landmarks[28])/4)*
						((landMarkResult.landmarks[14]+landMarkResult.landmarks[16]+landMarkResult.landmarks[18]+landMarkResult.landmarks[20])/4
						- (landMarkResult.landmarks[22]+landMarkResult.landmarks[24]+landMarkResult.landmarks[26]+landMarkResult.landmarks[28])/4)+
						((landMarkResult.landmarks[15]+landMarkResult.landmarks[17]+landMarkResult.landmarks[19]+landMarkResult.landmarks[21])/4
						- (landMarkResult.landmarks[23]+landMarkResult.landmarks[25]+landMarkResult.landmarks[27]+landMarkResult.landmarks[29])/4)*
						((landMarkResult.landmarks[15]+landMarkResult.landmarks[17]+landMarkResult.landmarks[19]+landMarkResult.landmarks[21])/4
								- (landMarkResult.landmarks[23]+landMarkResult.landmarks[25]+landMarkResult.landmarks[27]+landMarkResult.landmarks[29])/4));
				
				// Mouth level gets +1 and eye level does not. Example: a mouth gap of 3 gives 1,
				// an eye distance of 70 gives 10, and the ratio 0.1 passes. Because the mouth
				// level is at least 1, the ratio can only drop below 0.2 when the eye distance
				// rounds to 42 or more.
				distanceM = (int)(distanceM+.5)/MOUTH_STD_CORE+1;
				distanceE = (int)(distanceE+.5)/MOUTH_STD_CORE;
				
				float m = distanceM/distanceE;
				Log.d("mouthParam", new StringBuilder(String.valueOf(m)).toString());
				// The raw frame array and its landmarks travel in a one-entry map, with the frame
				// size in arg1 and arg2, for ON_GET_IMAGE to filter.
				if (m<0.2) {//嘴巴闭合时把当前帧交给主线程挑选图片
					Map<byte[], LandMarkResult> frameMap = new HashMap<byte[], LandMarkResult>();
					frameMap.put(mData, landMarkResult);
					message = new Message();
					message.what = ON_GET_IMAGE;
					message.obj = frameMap;
					message.arg1 = startwidth;
					message.arg2 = startheight;
					handler.sendMessage(message);
					return null;
				}
				
			}
			
			message = new Message();
			message.what = ON_ACTION_PROCESSING;
			message.obj = landMarkResult;
			// The float status is truncated toward zero, so only its integer part reaches the
			// handler. For example, 0.7 arrives as 0.
			message.arg1=(int)leftEyeParam;
			handler.sendMessage(message);
				
			return null;
		}
		
	}
	
	//convert callbackData to Bitmap
    private Bitmap convertYUV2Bitmap(byte[] data, int height, int width) {
        //Convert to YuvImage
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        //区域的剪切和jpeg图像的压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int x = 0, y = 0;
        // Only the top-left region, at most 640x480, is encoded to JPEG at quality 100. A larger
        // preview is cropped, not scaled.
        int previewWidth = width > 640 ? 640 : width;
        int previewHeight = height > 480 ? 480 : height;
        yuvImage.compressToJpeg(new Rect(x, y, previewWidth,
                previewHeight), 100, baos);
        byte[] rawImage = baos.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        // The decoded image is rotated by 270 degrees and copied into a mutable ARGB_8888 bitmap;
        // the rotated intermediate is then recycled.
        Bitmap rt = ImageUtil.getRotateBitmap(bmp, 270f);
        bmp = rt.copy(Bitmap.Config.ARGB_8888, true);
        rt.recycle();
        return bmp;

    }
    
    //主线程处理检测结果与动作流程
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		// Runs on the Looper of the thread that built this object, because the no-argument Handler
		// constructor binds to it, so all state changes below happen in message order on that
		// thread.
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case ON_GET_ACTION:
				
				// Resets the Calculator before each step. When actions remain, it enters the gap
				// state and starts the next action after one second; otherwise it reports success
				// only if at least one frame was captured.
				boolean calibrateResult = false;
				
				Calculator.getInstance(degree).reCal();
				if (actionList.size() > 0) {
					notifyListenersOnProcessingTips(105);
					actionDone = false;
					LAST_SLIPED_TYPE = SLIPED_TYPE;
					// Saving the finished code first keeps the position check in DetectTask active
					// across the gap.
					SLIPED_TYPE = 117;//定义两种动作之间做运动状态识别
					if (null != waitTimer) {
						waitTimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								
								// Runs on the wait timer's thread. It takes the head of the list
								// as the new action, sends its code to listeners as a tip, removes
								// it and asks the handler to start the timeout.
								SLIPED_TYPE = actionList.get(0);
								notifyListenersOnProcessingTips(SLIPED_TYPE);
								actionList.remove(0);
								
								handler.sendEmptyMessage(ON_START_ACTION);
							}
						}, 1000);
					}
				}else{
					com.brimero.sdk.Anti_SpoofingResult anti_SpoofingResult = new com.brimero.sdk.Anti_SpoofingResult();
						if (resultMaps.isEmpty()) {
							anti_SpoofingResult.setTipsCode(109);//没有达到能够进行下去走完动作
							calibrateResult = false;
						}else{
							anti_SpoofingResult.setTipsCode(110);//返回正确结果
							calibrateResult = true;
						}
					anti_SpoofingResult.setAntiSpoofingResult(calibrateResult);
					
					Message message = new Message();
					message.what = ON_ANTI_SPOOFING;						
					message.obj = anti_SpoofingResult;						
					handler.sendMessage(message);
				}
				
				break;
			
			case ON_START_ACTION:
				
				if (!actionDone && !isTerminate) {
					if (null != actionTimer) {
							// After actionTimeController seconds (5 by default), if the action is
							// still not done and nothing has terminated, the check fails with tip
							// 107.
							actionTimer.schedule(new TimerTask(){

								@Override
								public void run() {
									if (!actionDone && !isTerminate) {
										
										com.brimero.sdk.Anti_SpoofingResult anti_SpoofingResult = new com.brimero.sdk.Anti_SpoofingResult();
										anti_SpoofingResult.setTipsCode(107);
										boolean calibrateResult = false;
										anti_SpoofingResult.setAntiSpoofingResult(calibrateResult);
										
										Message message = new Message();
										message.what = ON_ANTI_SPOOFING;						
										message.obj = anti_SpoofingResult;						
										handler.sendMessage(message);
									}
								}
						
						}, actionTimeController * 1000);
						
					}
				}
				
				break;
			
			case ON_ACTION_PROCESSING:
				
				// Ignored once the current action is done. In the gap code 117 there is no
				// matching case, so these messages fall to default.
				if (!actionDone) {
					
					LandMarkResult landMarkResult = (LandMarkResult) msg.obj;
					
					float level = landMarkResult.score;
					
					Message message = new Message();
					message.what = ON_TERMINATE;
					
					switch (SLIPED_TYPE) {
					case 111:
						float temparg2, temparg3, andYawlevel;
						
						temparg2 = landMarkResult.pitch;
						temparg3 = 0;
						
						// Signed level: the cast truncates toward zero. Example: a pitch of -10.2
						// gives -9, then -9/7 = -1, and subtracting 1 gives -2.
						if(temparg2 < 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE-1;
						}											
						if(temparg2 > 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE+1;
						}
						andYawlevel = Math.abs(landMarkResult.yaw);
						andYawlevel = (int) (andYawlevel+.5) /HEAD_STD_CORE+1;
						
						// The level on the other axis (yaw here) is checked against the score; a
						// Calculator result of 0 resets it and ends the check with tip 108.
						if(Calculator.getInstance(degree).isIllegealIncrease(andYawlevel, level)==0){
							Calculator.getInstance(degree).reCal();
							message = new Message();
							message.what = ON_TERMINATE;
							message.obj = 108;
							handler.sendMessage(message);
							break;
						}
						
						
						// Listeners receive the signed level of the current action on every frame.
						notifyListenerOnSliped(temparg3);
						// Calculator result codes: 0 completes the action, 2 ends the check with
						// tip 102, and other values wait for more frames.
						int code = Calculator.getInstance(degree).isSlipedDecrease(temparg3, level);
						
						if(0 == code){
							actionDone = true;
							
							// Stops this action's timeout, then swaps in a fresh Timer so
							// ON_START_ACTION can schedule the next one.
							if (null != actionTimer) {
								actionTimer.cancel();
								actionTimer = new Timer();
							}
							
							handler.sendEmptyMessage(ON_GET_ACTION);
						}else if (2 == code) {
							message.obj = 102;
							handler.sendMessage(message);								
						}
						
						break;

					// Same steps as 111, but success is tested with isSlipedIncrease instead of
					// isSlipedDecrease.
					case 112:
						
						temparg2 = landMarkResult.pitch;
						temparg3 = 0;
						
						if(temparg2 > 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE+1;
						}	
						if(temparg2 < 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE-1;
						}
						
						andYawlevel = Math.abs(landMarkResult.yaw);
						andYawlevel = (int) (andYawlevel+.5) /HEAD_STD_CORE+1;
						
						
						
						if(Calculator.getInstance(degree).isIllegealIncrease(andYawlevel, level)==0){
							Calculator.getInstance(degree).reCal();
							message = new Message();
							message.what = ON_TERMINATE;
							message.obj = 108;
							handler.sendMessage(message);
							break;
						}
						notifyListenerOnSliped(temparg3);
						code = Calculator.getInstance(degree).isSlipedIncrease(temparg3,level);
						if(0 == code){
							actionDone = true;
							if (null != actionTimer) {
								actionTimer.cancel();
								actionTimer = new Timer();
							}
							
							handler.sendEmptyMessage(ON_GET_ACTION);
						}else if (2 == code) {
							
							message.obj = 102;
							handler.sendMessage(message);								
						}
						
						break;
						
					// Yaw-driven action: the level comes from yaw, pitch is the axis checked for
					// drift, and completion also requires a nose status of exactly 1.
					case 113:
						temparg2 = landMarkResult.yaw;
						temparg3 = 0;
						float noseStatus = msg.arg1;//鼻孔状态，由ActionTask计算
						
						if(temparg2 > 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE+1;
						}	
						if(temparg2 < 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE-1;
						}

						andYawlevel = Math.abs(landMarkResult.pitch);
						andYawlevel = (int) (andYawlevel+.5) /HEAD_STD_CORE+1;
						
						if(Calculator.getInstance(degree).isIllegealIncrease(andYawlevel, level)==0){
							Calculator.getInstance(degree).reCal();
							message = new Message();
							message.what = ON_TERMINATE;
							message.obj = 108;
							handler.sendMessage(message);
							break;
						}
						
						notifyListenerOnSliped(temparg3);
						
						code = Calculator.getInstance(degree).isSlipedIncrease(temparg3, level);
						
						if(0 == code && noseStatus == 1.0f){
							actionDone = true;
							
							if (null != actionTimer) {
								actionTimer.cancel();
								actionTimer = new Timer();
							}
							
							handler.sendEmptyMessage(ON_GET_ACTION);
						}else if (2 == code) {
							message.obj = 102;
							handler.sendMessage(message);								
						}else if (0 == noseStatus) {
							message.obj = 108;
							handler.sendMessage(message);	
						}
						
						
						break;
						
					// Mirror of 113: isSlipedDecrease on the yaw level, with the same nose-status
					// rule.
					case 114:
						
						temparg2 = landMarkResult.yaw;
						temparg3 = 0;
						noseStatus = msg.arg1;
						
						if(temparg2 > 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE+1;
						}	
						if(temparg2 < 0.0f){
							temparg3 =  (int) (temparg2+.5) /HEAD_STD_CORE-1;
						}

						andYawlevel = Math.abs(landMarkResult.pitch);
						andYawlevel = (int) (andYawlevel+.5) /HEAD_STD_CORE+1;
						
						
						
						if(Calculator.getInstance(degree).isIllegealIncrease(andYawlevel, level)==0){
							Calculator.getInstance(degree).reCal();
							message = new Message();
							message.what = ON_TERMINATE;
							message.obj = 108;
							handler.sendMessage(message);
							break;
						}
						notifyListenerOnSliped(temparg3);
						code = Calculator.getInstance(degree).isSlipedDecrease(temparg3, level);
						
						if(0 == code && noseStatus == 1.0f){
							actionDone = true;
							
							if (null != actionTimer) {
								actionTimer.cancel();
								actionTimer = new Timer();
							}
							
							handler.sendEmptyMessage(ON_GET_ACTION);
						}else if (2 == code) {
							message.obj = 102;
							handler.sendMessage(message);								
						}else if (0 == noseStatus) {
							message.obj = 108;
							handler.sendMessage(message);	
						}
						
						break;
						
					case 116:
						float tempeye = 0;

						// The eye status computed in ActionTask, received as an integer through
						// arg1.
						tempeye = msg.arg1;//眼睛状态已在ActionTask中计算

						notifyListenerOnSliped(tempeye);
						
						// Codes 2 and 3 end the check with tips 102 and 108; code 0 completes the
						// action.
						code = Calculator.getInstance(degree).isBlink(tempeye,level);
						
						if(0 == code){
							actionDone = true;
							
							if (null != actionTimer) {
								actionTimer.cancel();
								actionTimer = new Timer();
							}
							
							handler.sendEmptyMessage(ON_GET_ACTION);
						}else if (2 == code) {
							message.obj = 102;
							handler.sendMessage(message);								
						}else if (3 == code) {
							message.obj = 108;
							handler.sendMessage(message);								
						}
						
						break;
						
					// Recomputes the two centroids and the mouth gap from the same landmarks to
					// get a mouth-to-eye ratio on the same 7-unit scale as the gap branch.
					case 115:
						level = landMarkResult.score;

						float sum_x = (landMarkResult.landmarks[14]+landMarkResult.landmarks[16]+landMarkResult.landmarks[18]+landMarkResult.landmarks[20])/4;
						float sum_y = (landMarkResult.landmarks[15]+landMarkResult.landmarks[17]+landMarkResult.landmarks[19]+landMarkResult.landmarks[21])/4;
						float eyel_x = (landMarkResult.landmarks[22]+landMarkResult.landmarks[24]+landMarkResult.landmarks[26]+landMarkResult.landmarks[28])/4;
						float eyel_y = (landMarkResult.landmarks[23]+landMarkResult.landmarks[25]+landMarkResult.landmarks[27]+landMarkResult.landmarks[29])/4;

						float distance__ = (eyel_x - sum_x)*(eyel_x - sum_x)+(eyel_y - sum_y)*(eyel_y - sum_y);
						float mouthdistance__ = (landMarkResult.landmarks[62] - landMarkResult.landmarks[60])*(landMarkResult.landmarks[62] - landMarkResult.landmarks[60])+
								(landMarkResult.landmarks[63] - landMarkResult.landmarks[61])*(landMarkResult.landmarks[63] - landMarkResult.landmarks[61]);
						float param = 0;

						distance__ = (float)Math.sqrt(distance__);
						mouthdistance__ = (float)Math.sqrt(mouthdistance__);
						if(distance__ != 0){
							//嘴巴张开程度相对于眼间距的比值
							float distanceMouth = (int)(mouthdistance__+.5)/MOUTH_STD_CORE+1;
							float distanceEyes = (int)(distance__+.5)/MOUTH_STD_CORE;
							Log.i("zcxsb", "distanceEyes:"+distanceEyes+",distanceMouth:"+distanceMouth);
							param = distanceMouth/distanceEyes;
						}

						notifyListenerOnSliped(param);

						code = Calculator.getInstance(degree).isMouthOpen(param,level);


						
						
						if(0 == code){
							actionDone = true;
							
							if (null != actionTimer) {
								actionTimer.cancel();
								actionTimer = new Timer();
							}
							
							handler.sendEmptyMessage(ON_GET_ACTION);
						}else if (2 == code) {
							message.obj = 102;
							handler.sendMessage(message);								
						}else if (3 == code) {
							message.obj = 108;
							handler.sendMessage(message);								
						}
						
						break;
					default:
						break;
					}
				}
				
				break;
				
			case ON_ANTI_SPOOFING:
					
				// Final outcome. Setting this makes every later startAction return at once, until
				// stop.
				livenessDone = true;
				
				com.brimero.sdk.Anti_SpoofingResult _anti_SpoofingResult = (com.brimero.sdk.Anti_SpoofingResult) msg.obj;
				// Attaches the captured frames whatever the outcome, so a failure can still carry
				// images.
				_anti_SpoofingResult.setImageMap(resultMaps);
				notifyListenerOnAnti_Spoofing(_anti_SpoofingResult);
				break;
				
			case ON_TERMINATE:
				// Only the first termination is reported. Later ones from other frames or tasks
				// are dropped until stop clears the flag.
				if (isTerminate) {
					break;
				}
				Calculator.getInstance(degree).reCal();
			
				isTerminate = true;
				
				int tipsCode = (Integer) msg.obj;
				
				// The timeout is cancelled so it cannot report a second failure with tip 107.
				if (null != actionTimer) {
					actionTimer.cancel();
				}
				
				com.brimero.sdk.Anti_SpoofingResult anti_SpoofingResult = new com.brimero.sdk.Anti_SpoofingResult();
				anti_SpoofingResult.setTipsCode(tipsCode);
				anti_SpoofingResult.setAntiSpoofingResult(false);
				
				Message message = new Message();
				message.what = ON_ANTI_SPOOFING;						
				message.obj = anti_SpoofingResult;						
				handler.sendMessage(message);
				break;
				
			case ON_GET_IMAGE:
				// Stops collecting once two frames are held.
				if(resultMaps.size()>1){
					break;
				}
				Map<byte[], LandMarkResult> _frameMap = (HashMap<byte[], LandMarkResult>) msg.obj;
				int width = msg.arg1;
				int height = msg.arg2;
				byte[] data = _frameMap.keySet().iterator().next();
				
				LandMarkResult currentLandmark = _frameMap.get(data);
				// Keeps a frame only if pitch, yaw and roll are each within 10 and the score is at
				// most 20. The arguments are passed as height then width to match the converter's
				// parameter order.
				if(Math.abs(currentLandmark.pitch) <= 10 && Math.abs(currentLandmark.yaw) <= 10 && Math.abs(currentLandmark.roll) <= 10 && currentLandmark.score <=20){
					Bitmap bmp = convertYUV2Bitmap(data,height,width);
					resultMaps.put(bmp, currentLandmark);
				}
				break;
			default:
				break;
			}
			
		}
    };
	
	// Returns the handle created by the last successful init, or null before any init.
	public static LivenessHandle getLivenessHandle(){
		return faceHandle;
	}
	
	@Override
	public void destroy() {
		livenessEngine.destroyEngine();
	}
	

	// Validates the array lengths (4 rect values, 1 time value, 5 model streams) and requires a
	// non-empty action list, throwing NullPointerException otherwise. It then loads settings,
	// writes each model stream to its own app-private directory and builds the engines;
	// initSuccess becomes true only if every step succeeds.
	@Override
	public void init(Context context, FaceEngineIntiParams faceEngineInitParams) {
		
		Objects.requireNonNull(context,"context or camera is null");
		Objects.requireNonNull(faceEngineInitParams,"init params is null");
		
		if(4 != faceEngineInitParams.getFaceRect().length){
			throw new NullPointerException("face rect wrong");
		}
		if(1 != faceEngineInitParams.getTimeController().length){
			throw new NullPointerException("time controller wrong");
		}
		if(5 != faceEngineInitParams.getModelInput().length){
			throw new NullPointerException("model input wrong");
		}
		if(faceEngineInitParams.getActionList().size() <= 0){
			throw new NullPointerException("action input wrong");
		}
		this.context = context;

		left = faceEngineInitParams.getFaceRect()[0];
		top = faceEngineInitParams.getFaceRect()[1];
		right = faceEngineInitParams.getFaceRect()[2];
		bottom = faceEngineInitParams.getFaceRect()[3];
		
		degree         = faceEngineInitParams.getDegree();
		cameraType = faceEngineInitParams.getCameraType();
		actionTimeController = faceEngineInitParams.getTimeController()[0];
		controller     = 0;
		
		actionList   = faceEngineInitParams.getActionList();
		resultMaps    = new HashMap<Bitmap, LandMarkResult>();
		
		actionTimer = new Timer();
		waitTimer   = new Timer();

		/*拷贝检测模型文件到应用私有目录*/
		InputStream isml = faceEngineInitParams.getModelInput()[0];
		File dircml   = this.context.getDir("authen_detect100",Context.MODE_PRIVATE);
		File filecml  = new File(dircml,"authen_detect100.bmd");
		InputStream islml= faceEngineInitParams.getModelInput()[1];
		File  dirlml = this.context.getDir("lm",Context.MODE_PRIVATE);
		File  filelml = new File(dirlml,"lm.dat");
		InputStream blink_eye = faceEngineInitParams.getModelInput()[2];
		File blinkdir = this.context.getDir("authen_blink100",Context.MODE_PRIVATE);
		File blinkfile  = new File(blinkdir,"authen_blink100.dat");
		InputStream mouth = faceEngineInitParams.getModelInput()[3];
		File mouthdir = this.context.getDir("authen_mouth101",Context.MODE_PRIVATE);
		File mouthfile = new File(mouthdir,"authen_mouth101.dat");
		InputStream nostril = faceEngineInitParams.getModelInput()[4];
		File nostriildir = this.context.getDir("authen_nose100",Context.MODE_PRIVATE);
		File nostriilfile = new File(nostriildir,"authen_nose100.dat");

		try{
			FileOutputStream fosmlcm = new FileOutputStream(filecml);
			FileOutputStream fosmlsm = new FileOutputStream(filelml);
			FileOutputStream blinkos= new FileOutputStream(blinkfile);
			FileOutputStream mouthos = new FileOutputStream(mouthfile);
			FileOutputStream nostriilos = new FileOutputStream(nostriilfile);
			// Each buffer is sized from available(), and the loop copies until read returns -1.
			byte[] mbuffercml = new byte[isml.available()];
			for(;;){
				int len = isml.read(mbuffercml);
				if(len == -1){
					break;
				}
				fosmlcm.write(mbuffercml, 0, len);

			}
			byte[] mbufferlml = new byte[islml.available()];
			for(;;){
				int len = islml.read(mbufferlml);
				if(len == -1){
					break;
				}
				fosmlsm.write(mbufferlml, 0, len);

			}
			byte[] blinkbuffer = new byte[blink_eye.available()];
			for (;;) {
				int len = blink_eye.read(blinkbuffer);
				if (len == -1) {
					break;
				}
				blinkos.write(blinkbuffer, 0, len);
			}
			byte[] mouthbuffer = new byte[mouth.available()];
			for (;;) {
				int len = mouth.read(mouthbuffer);
				if (len == -1) {
					break;
				}
				mouthos.write(mouthbuffer, 0, len);
			}
			byte[] nostriilbuffer = new byte[nostril.available()];
			for (;;) {
				int len = nostril.read(nostriilbuffer);
				if (len == -1) {
					break;
				}
				nostriilos.write(nostriilbuffer, 0, len);
			}
			isml.close();
			fosmlcm.close();
			islml.close();
			fosmlsm.close();
			blink_eye.close();
			blinkos.close();
			mouth.close();
			mouthos.close();
			nostril.close();
			nostriilos.close();
		}catch(Exception e){
			e.printStackTrace();
			initSuccess = false;
			return;
		}
		try {
			// Both engines receive the key and the preview size. The handle receives only the
			// detection model path, while the liveness engine gets all five model paths.
			livenessEngine = LivenessEngine.getInstance(faceEngineInitParams.getKey(),filecml.getAbsolutePath(), filelml.getAbsolutePath(),blinkfile.getAbsolutePath(),mouthfile.getAbsolutePath(),nostriilfile.getAbsolutePath(),faceEngineInitParams.getWidth(),faceEngineInitParams.getHeight());
			faceHandle = LivenessHandle.getInstance(faceEngineInitParams.getKey(),filecml.getAbsolutePath(),faceEngineInitParams.getWidth(),faceEngineInitParams.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			initSuccess = false;
			return;
		}
		
		initSuccess = true;
		
	}
	
	// Only gates startAction on a successful init; the frame arguments take no part here.
	@Override
	public void prepare(byte[] data,int width,int height) {
		if(!initSuccess){
			throw new IllegalAccessError("init fail");
		}
		prepareDone = true;

	}
	
	@Override
	public void registListener(FaceEngineListener faceEngineListener) {
		this.registFaceEngineListener(faceEngineListener);
	}
	
	// Call once per preview frame. It throws before prepare, does nothing after the final result,
	// and the first call starts the action sequence.
	@Override
	public void startAction(byte[] data,int width,int height){
		if(!prepareDone){
			throw new IllegalAccessError("detect fail");
		}
		if(livenessDone){
			return;
		}
		
		if(1 == ++controller){
			handler.sendEmptyMessage(ON_GET_ACTION);
		}
		
		// A new task starts only when the previous one has finished, so frames that arrive while a
		// task is running are skipped for that task.
		if(mDetectTask != null){
			switch(mDetectTask.getStatus()){
			case FINISHED :
				mDetectTask = new DetectTask(data,width,height);
				mDetectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case PENDING :
				mDetectTask.cancel(false);
				break;
			case RUNNING:
				break;
			default: break;
			}
		}else{
			mDetectTask = new DetectTask(data,width,height);
			mDetectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		
		if(mActionTask != null){
			switch(mActionTask.getStatus()){
			case FINISHED :
				mActionTask = new ActionTask(data,width,height);
				mActionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case PENDING :
				mActionTask.cancel(false);
				break;
			case RUNNING:
				break;
			default: break;
			}
		}else{
			mActionTask = new ActionTask(data,width,height);
			mActionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	// Cancels both timers and clears all flags, the action list and the captured frames. init must
	// run again before prepare, because initSuccess is cleared and the cancelled timers cannot
	// schedule.
	@Override
	public void stop() {
		if (null != actionTimer) {
			actionTimer.cancel();
		}
		
		if (null != waitTimer) {
			waitTimer.cancel();
		}
		
		controller  = 0;
		actionList.clear();
		
		initSuccess  = false;
		prepareDone = false;
		actionDone  = false;
		livenessDone = false;
		isTerminate = false;
		
		resultMaps.clear();

	}

	@Override
	public void unRegistListener(FaceEngineListener faceEngineListener) {
		this.unregistFaceEngineListener(faceEngineListener);
	}

	// Always returns null.
	@Override
	public LandMarkResult showLandMarks() {
		return null;
	}

}
