/*
 * Shows a five-row account menu whose rows open ChannelListActivity, ResetPasswordActivity and
 * AboutSoftWareActivity, run an update check, or ask to log out. onCreate fills two parallel
 * arrays, initView binds them to the list through ListViewAdapter, and ItemOnClickListener maps
 * each tapped position to its action. A confirmed logout sends a request through HttpEyeAgent, and
 * the reply comes back to bindData. The activity registers with ActivityHolder on create and
 * unregisters on destroy, and the back key needs two presses to close it.
 */
package cn.QualaRo.android.media.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.QualaRo.android.media.AutoUpdate.UpdateInfoService;
import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.entity.LoginContext;
import cn.QualaRo.android.media.entity.SystemParameter;
import cn.QualaRo.android.media.eyeEntity.Config;
import cn.QualaRo.android.media.eyeEntity.EyeEntityEnum;
import cn.QualaRo.android.media.eyeEntity.EyeRequestEnum;
import cn.QualaRo.android.media.eyeEntity.ReturnMessage;
import cn.QualaRo.android.media.http.HttpEyeAgent;
import cn.QualaRo.android.media.http.IBindData;
import cn.QualaRo.android.media.utils.ActivityHolder;
import cn.QualaRo.android.media.utils.UIUtils;
import cn.QualaRo.android.media.utils.eyeUtils;

public class AboutMeActivity extends Activity implements IBindData {
	private Button btnBack;
	private String[] strArray;
	private int[] imageArray;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main_tab_my_message);
		ActivityHolder.getInstance().addActivity(this);
		// The two arrays are parallel: getView reads the title and the icon at the same position,
		// and the click switch assumes this order, so position 4 is the logout row. Both must keep
		// the same length, since getCount looks only at strArray.
		strArray = new String[] { "我的收藏", "重置密码", "关于", "升级", "退出" };
		imageArray = new int[] { R.drawable.ic_listitem_favorite, R.drawable.ic_listitem_about,
				R.drawable.ic_listitem_about, R.drawable.ic_listitem_upgrade, R.drawable.ic_listitem_record };
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.view_main_tab_my_listview);
		ListViewAdapter adapter = new ListViewAdapter(strArray, imageArray,
				this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemOnClickListener());
	}

	View.OnClickListener myBtnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	class ListViewAdapter extends BaseAdapter {
		private Context context;
		private String[] strArray;
		private int[] imageArray;

		public ListViewAdapter(String[] strArray, int[] imageArray,
				Context context) {
			this.strArray = strArray;
			this.context = context;
			this.imageArray = imageArray;
		}

		public int getCount() {
			return this.strArray.length;
		}

		public Object getItem(int item) {
			return strArray[item];
		}

		public long getItemId(int id) {
			return id;
		}

		/**
		 * Reuses a recycled row when one is offered: the first inflate stores a ViewHolder in the
		 * view's tag, and later calls fetch it back instead of searching the layout again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = UIUtils.getLayoutInflater(context).inflate(
						R.layout.listitem_main_tab_my, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.listitem_main_tab_my_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// a recycled row takes this position's title and icon too
			holder.tv.setText(strArray[position]);
			// The icon goes to the left of the title as a compound drawable, and the three zeros
			// mean no top, right or bottom drawable.
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(
					imageArray[position], 0, 0, 0);
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
	}

	class ItemOnClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				Intent intent = new Intent(AboutMeActivity.this,
						ChannelListActivity.class);
				AboutMeActivity.this.startActivity(intent);
				break;
			case 1:
				Intent intent2 = new Intent(AboutMeActivity.this,
						ResetPasswordActivity.class);
				AboutMeActivity.this.startActivity(intent2);
				break;
			case 2:
				Intent intentAbout = new Intent(AboutMeActivity.this,
						AboutSoftWareActivity.class);
				AboutMeActivity.this.startActivity(intentAbout);
				break;
			case 3:
				// The update check uses the Config held by SystemParameter and passes no handler.
				// When UpdateVersion returns false, the user is told the installed version is the
				// latest.
				Config config = SystemParameter.GetInstace().getConfig();
				UpdateInfoService updateInfoService = new UpdateInfoService(
						AboutMeActivity.this, config,null);
				if(!updateInfoService.UpdateVersion())
				{
					Toast.makeText(AboutMeActivity.this, "当前版本已经是最新版", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Logout();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the positive button sends the logout request. The local logout waits for the server
	 * reply in bindData, and the negative button just closes the dialog.
	 */
	private void Logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("系统退出");
		builder.setMessage("确定是否要退出");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = eyeUtils.getUrl(EyeRequestEnum.Logout);
				HttpEyeAgent agent = new HttpEyeAgent();
				agent.execute(AboutMeActivity.this, url,
						EyeEntityEnum.ReturnMessage);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public void bindData(int tag, Object object) {
		// Only a ReturnMessage with code 1 logs out: LoginContext.Logout is called, the parent tab
		// host goes back to tab 0, and the login screen opens. Any other reply, null included, is
		// ignored. The cast requires this activity to run inside a TabActivity whose tabhost view
		// is an AnimationTabHost.
		if (object instanceof ReturnMessage) {
			ReturnMessage returnMessage = (ReturnMessage) object;
			if (returnMessage.getCode() == 1) {
				LoginContext.getInstance().Logout();
				AnimationTabHost host = (AnimationTabHost) ((TabActivity) getParent())
						.findViewById(android.R.id.tabhost);
				host.setCurrentTab(0);
				Intent loginIntent = new Intent(this,
						LoginAcivity.class);
				startActivity(loginIntent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHolder.getInstance().removeActivity(this);
	}

	/**
	 * Counts back presses since the last onResume, and it only ever holds 0 or 1.
	 */
	int isExit = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: the first back press moves 0 to 1, shows the hint and consumes the key. The
			// next press finishes the activity and still passes the key to super.
			if (isExit == 0) {
				isExit++;
				UIUtils.showToast(this, "再点一次可退出");
				// 吐丝
				return true;
			} else if (isExit == 1) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here means that one back press after returning to this screen only shows the
		// hint again.
		isExit = 0;
	}

}
