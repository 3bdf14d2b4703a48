/*
 * Runs a test payment. The pay button builds an order string, and a worker thread calls the
 * blocking PayTask.pay. The result string comes back to the main thread as a SDK_PAY_FLAG message.
 * showResult pulls resultStatus and memo out of that string and shows a matching text in the
 * result view and as a Toast. onDestroy drops any messages still queued.
 */
package cn.QualaRo.android.media.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ui.BaseActivity;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付：后台线程调用 PayTask，结果经 Handler 回到主线程显示。
 */
public class PayDemoActivity extends BaseActivity {
	private static final int SDK_PAY_FLAG = 1;
	private TextView mResultText;

	/**
	 * Bound to the main looper, so showResult runs on the UI thread even though the message is
	 * sent from the worker.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				showResult((String) msg.obj);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		mResultText = (TextView) findViewById(R.id.result);
		Button payButton = (Button) findViewById(R.id.pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}

	private void pay() {
		final String orderInfo = getOrderInfo("视频点播", "QualaRo视频点播费用", "0.01");
		// PayTask.pay 会阻塞，不能在主线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
				// obtainMessage puts the result in msg.obj, which handleMessage casts back to
				// String.
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	private void showResult(String result) {
		String status = getValue(result, "resultStatus");
		String text;
		if ("9000".equals(status)) {
			text = "支付成功";
		} else if ("8000".equals(status)) {
			text = "支付结果确认中";
		} else {
			// Any other status, including a missing one, counts as failure, and memo and status
			// are appended only when present. Example: resultStatus={4000};memo={x} shows the
			// failure text followed by ：x（4000）.
			text = "支付失败";
			String memo = getValue(result, "memo");
			if (memo.length() > 0) {
				text += "：" + memo;
			}
			if (status.length() > 0) {
				text += "（" + status + "）";
			}
		}
		mResultText.setText(text);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// 取 key={value} 中的 value，没有则返回空串
	private static String getValue(String result, String key) {
		if (result == null) {
			return "";
		}
		// Only the first match counts, and the value ends at the next closing brace. Example: key
		// memo in resultStatus={9000};memo={ok} finds memo={, then the brace after ok, and returns
		// ok. A missing key or closing brace gives the empty string.
		String prefix = key + "={";
		int start = result.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
	}

	private String getOrderInfo(String subject, String body, String price) {
		// Each value is wrapped in double quotes, and the fields are joined with & in this fixed
		// order.
		return "out_trade_no=\"" + getOutTradeNo() + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\"";
	}

	// 订单号：时间 + 三位随机数
	private String getOutTradeNo() {
		// Ten digits of month-to-second time plus a number from 100 to 999, so the result is 13
		// characters. Orders made in the same second differ only in the random part.
		String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return time + (100 + new Random().nextInt(900));
	}
}
