/*
 * Small UI helpers for login: a titled message dialog with one dismiss button, a short Toast, and
 * closing a shared progress dialog. The dialog and Toast helpers do nothing when given null. The
 * Toast is posted to the UI thread, so it can be called from any thread.
 */
package cn.QualaRo.android.media.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * QQ 登录用的界面小工具：结果对话框、Toast、关闭进度框。
 */
public class Util {
	@SuppressWarnings("deprecation")
	private static ProgressDialog mProgressDialog;

	public static void showResultDialog(Context context, String message, String title) {
		if (context == null) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("知道了", null)
				.create().show();
	}

	public static void toastMessage(final Activity activity, final String message) {
		if (activity == null) {
			return;
		}
		// 回调可能不在主线程
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so a second call does
		// nothing.
		mProgressDialog = null;
	}
}
