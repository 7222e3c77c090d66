/*
 * A minimal host screen for trying the SDK. onCreate builds one button per SDK call in a vertical
 * layout, with a text view below it that collects results. Each click uses the button's index to
 * pick a call on the shared SDK singleton, passing this activity both as the context and as the
 * listener. Every result lands in one of the two callback methods, which append one line to the
 * log view. Init should be pressed first, since the SDK takes its merchant and app ids only from
 * that call.
 */
package com.renledex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renledex.pipawpay.RenledexExitListener;
import com.renledex.pipawpay.RenledexGameUrlListener;
import com.renledex.pipawpay.RenledexInitListener;
import com.renledex.pipawpay.RenledexLoginListener;
import com.renledex.pipawpay.RenledexLogoutListener;
import com.renledex.pipawpay.RenledexPayListener;
import com.renledex.pipawpay.RenledexPayRequest;
import com.renledex.pipawpay.RenledexSDK;

/** A game screen that hosts the SDK: each button calls it, each callback adds a line. */
public class ExampleGameActivity extends Activity implements RenledexInitListener,
		RenledexLoginListener, RenledexLogoutListener, RenledexPayListener, RenledexExitListener,
		RenledexGameUrlListener {
	/**
	 * Package-visible so a Robolectric driver can read its text and reach the button layout
	 * through its parent.
	 */
	TextView log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final RenledexSDK sdk = RenledexSDK.getInstance();
		String[] names = {"初始化", "登录", "支付", "游戏地址", "注销", "退出"};
		for (int i = 0; i < names.length; i++) {
			// Copied into a final local so each anonymous listener keeps its own button index. The
			// index picks the switch case, so the order of names must match the cases.
			final int action = i;
			Button button = new Button(this);
			button.setText(names[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switch (action) {
					// Fixed example ids. If any of them is empty, init reports that instead of
					// storing them.
					case 0: sdk.init(ExampleGameActivity.this, "1001", "2001", "3001", ExampleGameActivity.this); break;
					case 1: sdk.login(ExampleGameActivity.this, ExampleGameActivity.this); break;
					case 2: sdk.pay(ExampleGameActivity.this, order(), ExampleGameActivity.this); break;
					case 3: sdk.getGameUrl(ExampleGameActivity.this, ExampleGameActivity.this); break;
					// The listener is set before logout because logout posts its callback only
					// when a logout listener is already registered.
					case 4: sdk.setLogoutListener(ExampleGameActivity.this); sdk.logout(ExampleGameActivity.this); break;
					default: sdk.exit(ExampleGameActivity.this, ExampleGameActivity.this);
					}
				}
			});
			layout.addView(button);
		}
		log = new TextView(this);
		layout.addView(log);
		setContentView(layout);
	}

	RenledexPayRequest order() {
		RenledexPayRequest request = new RenledexPayRequest();
		// The millisecond clock gives each press its own order id: G followed by the current epoch
		// milliseconds.
		request.orderId = "G" + System.currentTimeMillis();
		request.subject = "60元宝";
		request.amount = "6";
		request.extraInfo = "server=1";
		return request;
	}

	/**
	 * This one method satisfies the init, login, logout, pay and exit listeners, because all five
	 * declare the same callback(int, String).
	 */
	public void callback(int code, String message) {
		log.append(code + " " + message + "\n");
	}

	public void callback(int code, String message, String url) {
		log.append(code + " " + message + " " + url + "\n");
	}
}
