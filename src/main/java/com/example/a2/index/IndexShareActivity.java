/*
 * Shares a WeChat mini-program invitation card whose page path carries the logged-in account as
 * the pid parameter. onCreate creates the WeChat API handle and reads the saved account. It then
 * wires the title bar's back button and the share button. On click, the share button builds a
 * mini-program object, a titled message and a square JPEG thumbnail, then sends the request to a
 * chat session through that handle. bmpToByteArray supplies the thumbnail bytes by cropping the
 * bitmap to a top-left square and encoding it.
 */
package com.example.a2.index;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.deadline.statebutton.StateButton;
import com.example.a2.R;
import com.example.a2.base.BaseActivity;
import com.example.a2.util.SharedPreferencesUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class IndexShareActivity extends BaseActivity {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handle must exist before the share button is clicked, because onClick sends through
		// it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// When nothing is saved, account keeps its initial empty string, which the click handler
		// treats as not logged in.
		if (!SharedPreferencesUtils.getParam(this, "account", "").equals("")) {
			account = SharedPreferencesUtils.getParam(this, "account", "").toString();
		}

		setContentView(R.layout.index_share);

		TitleBar mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View view) {
				finish();
			}

			@Override
			public void onTitleClick(View view) {
			}

			@Override
			public void onRightClick(View view) {
			}
		});

		stateButton = findViewById(R.id.btn_share);
		stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account.equals("") || account == null) {
                    showToastFailure("未登录");
                } else {
					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = "http://wwww.baidu.com"; // 兼容低版本的网页链接
					miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
					miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
					// An account of "u1" gives the path "pages/index/index?pid=u1", so the opened
					// page receives who invited the user.
					miniProgramObj.path = "pages/index/index?pid="+account;

					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					msg.title = "邀请有好礼,快来注册吧";                    // 小程序消息title
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.gift2);
					// The image is scaled to 280 by 280, so the square crop in bmpToByteArray
					// keeps the whole image; the full-size source is recycled because only the
					// scaled copy is used afterwards.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 280, 280, true);
					bmp.recycle();
					// Passing true lets bmpToByteArray recycle thumbBmp once it has been drawn
					// into the square.
					msg.thumbData = bmpToByteArray(thumbBmp, true);   // 小程序消息封面图片

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("miniProgram");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
                }
            }
        });
	}

	public void share() {
	}

	// 生成带时间戳的事务标识
	private String buildTransaction(final String type) {
		// The result is type followed by the current millisecond count, so each share gets a
		// different transaction string; a null type yields the bare count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private static final int THUMB_SIZE = 150;

	String account = "";
	StateButton stateButton;

	// 截取左上角的正方形区域并转成JPEG字节数组
	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		int height = 0;
		int width = 0;
		// 以较短的边作为正方形边长
		if (bmp.getHeight() > bmp.getWidth()) {
			// For a bitmap 300 wide and 400 high, both sides become 300, so the bottom 100 rows
			// are dropped.
			width = bmp.getWidth();
			height = bmp.getWidth();
		} else {
			height = bmp.getHeight();
			width = bmp.getHeight();
		}
		// RGB_565 has no alpha channel, so transparent pixels of the source come out opaque in the
		// JPEG.
		Bitmap square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(square);
		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
			if (needRecycle)
				bmp.recycle();

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Quality 100 keeps full JPEG quality; the square is recycled right after encoding
			// because only the bytes are returned.
			square.compress(Bitmap.CompressFormat.JPEG, 100, output);
			square.recycle();
			byte[] result = output.toByteArray();

			try {
				output.close();
				// Closing a ByteArrayOutputStream has no effect, so the first pass through the
				// loop returns the bytes.
				return result;
			} catch (Exception e) {
				height = bmp.getHeight();
				width = bmp.getHeight();
			}
		}
	}
}
