/*
 * Lists every launcher app in a four-column grid sorted by label, and on a tap either launches
 * that app or binds it to one of eight slots around a floating window. The mode comes from the
 * "selectAPP" boolean in the "down_note" preferences. In slot mode,
 * FloatWindowBigView_usual.IMTE_FLAG picks the slot. The icon is stored through DrawableOper and
 * read back into a public static iconN field, and the app's "package:class" is saved under a
 * position key. Both exit paths finish the activity, reset "first" to 0 and replace the small
 * floating window with a big one.
 */
package com.bralatec.touchme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralatec.touchme.db.DrawableOper;
import com.bralatec.touchme.window_view.FloatWindowBigView_usual;
import com.bralatec.touchme.window_view.MyWindowManager;

import java.util.Collections;
import java.util.List;

public class SelectAppActivity extends Activity implements AdapterView.OnItemClickListener{
	
	// 定义一个私有的GridView成员变量，用来显示所有的App应用程序
	private GridView mGridView;

	// 定义一个私有的PackageManager成员变量，用来获取Android手机系统里所有安装的应用程序
	private PackageManager mPackageManager;

	// 定义一个私有的List<ResolveInfo>成员变量，用来保存所有的App Item项，每一个Item项里都包含了应用程序的图标，应用程序的类名和包名    
	private List<ResolveInfo> mAllApps;

	// 定义一个私有的Context成员变量，用来保存当前GridView的Activity
	private Context mContext;

	/**
	 * Opened in onCreate. The editor is shared by the back button and onItemClick, and each put is
	 * followed by commit so the values are written before the activity finishes.
	 */
	SharedPreferences sharePre = null ; 
	SharedPreferences.Editor edit = null;
	
	/**
	 * Icons for slots 1 to 8, set in onItemClick from the stored database copy. They are static,
	 * so they belong to the class rather than to this activity instance.
	 */
	public static Drawable icon8 = null;
	public static Drawable icon7 = null;
	public static Drawable icon6 = null;
	public static Drawable icon5 = null;
	public static Drawable icon4 = null;
	public static Drawable icon3 = null;
	public static Drawable icon2 = null;
	public static Drawable icon1 = null;
	
	private DrawableOper drawOper = null;
	
	private Button backBtn;
	/**
	 * True means a tap launches the app; false means a tap binds the app to the slot chosen by
	 * IMTE_FLAG. It is read once in onCreate, so later changes to the stored flag are not seen
	 * here.
	 */
	boolean selectAPP;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置标题全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 初始化SharePreference保存数据到本地里面
		sharePre = getSharedPreferences("down_note", Context.MODE_PRIVATE) ;
		edit = sharePre.edit();

		// Comes after the window feature and flags above, since Android rejects
		// requestWindowFeature once content has been set.
		setContentView(R.layout.selectionapp_activity);
		
		//新建DrawableOper对象
		drawOper = new DrawableOper(this);
		backBtn = (Button)findViewById(R.id.BackBtn);
		
		selectAPP = sharePre.getBoolean("selectAPP", false);//判断是否是添加新的APP标识 
		
		//点击返回按钮
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back follows the two modes: it opens the touch-click big window when launching
				// apps and the usual one when assigning a slot.
				if(selectAPP){
					finish();
					MyWindowManager.createBigWindow_touchClick(SelectAppActivity.this);
					MyWindowManager.removeSmallWindow(SelectAppActivity.this);
				}else{
					finish();
					MyWindowManager.createBigWindow_usual(SelectAppActivity.this);
					MyWindowManager.removeSmallWindow(SelectAppActivity.this);
				}
				// Stores 0 under "first" on every back press, just as onItemClick does after
				// binding a slot.
				edit.putInt("first", 0);
				edit.commit();
			}});
		
		setupViews();
	}
	// 初始化三个成员变量
	public void setupViews() {
		mContext = this;
		mPackageManager = getPackageManager();
		mGridView = (GridView) findViewById(R.id.gridview);
		// mAllApps must be filled before the adapter is built. The adapter keeps this same list,
		// and onItemClick indexes it by grid position.
		bindAllApps();
		mGridView.setAdapter(new GridItemAdapter(mContext, mAllApps));
		mGridView.setNumColumns(4);
		mGridView.setOnItemClickListener(this);
	}
	
	// 获取Android手机系统里所有安装的应用程序
	public void bindAllApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
		// Sorted by display label so the grid reads alphabetically; for example, "Calendar" shows
		// before "Clock".
		Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
	}

	//获取数据库保存的drawable对象
	public Drawable getDrawable(Drawable icon, int num){
		//更新存入一个drawable对象
		drawOper.updateDrawableBlob(icon, num);
		
		//获取数据库中的Drawable对象
		byte[] data = drawOper.selectSingleDrw(num);
		// Requires a row for num to exist already, since updateDrawableBlob only replaces an
		// existing row. Decoding the stored PNG means the returned icon matches what the database
		// holds.
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		Drawable iconDraw = new BitmapDrawable(bmp);
		return iconDraw;
	}
	// 设置GridView的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResolveInfo res = mAllApps.get(position);
		// 获取被点击的应用程序的包名
		String pkg = res.activityInfo.packageName;
		// 获取被点击的应用程序的类名
		String cls = res.activityInfo.name;
		Drawable icon = res.loadIcon(mPackageManager);
		
		if(selectAPP){
			// In launch mode, the explicit component starts exactly the activity the launcher
			// would start.
			ComponentName componet = new ComponentName(pkg, cls);
			Intent intent = new Intent();
			intent.setComponent(componet);
			startActivity(intent);
			finish();
		}else{
			// Slots run row by row around the window with no centre: 1 leftUp, 2 up, 3 rightUp, 4
			// left, 5 right, 6 leftDown, 7 down, 8 rightDown. Each stores "package:class"; for
			// example, package a.b with class a.b.Main gives "a.b:a.b.Main". Any other value
			// stores nothing but still takes the exit path below.
			switch(FloatWindowBigView_usual.IMTE_FLAG){
			case 1:
				icon1 = getDrawable(icon,1);
				edit
				.putString("leftUp", pkg + ":" + cls);
				edit.commit();
				break;
			case 2:
				icon2 = getDrawable(icon,2);
				edit.putString("up", pkg + ":" + cls);
				edit.commit();
				break;
			case 3:
				icon3 = getDrawable(icon,3);
				edit.putString("rightUp", pkg + ":" + cls);
				edit.commit();
				break;
			case 4:
				icon4 = getDrawable(icon,4);
				edit.putString("left", pkg + ":" + cls) ;
				edit.commit();
				break;
			case 5:
				icon5 = getDrawable(icon,5);
				edit.putString("right", pkg + ":" + cls);
				edit.commit();
				break;
			case 6:
				icon6 = getDrawable(icon,6);
				edit
				.putString("leftDown", pkg + ":" + cls);
				edit.commit();
				break;
			case 7:
				icon7 = getDrawable(icon,7);
				edit.putString("down", pkg + ":" + cls);
				edit.commit();
				break;
			case 8:
				icon8 = getDrawable(icon,8);
				edit.putString("rightDown", pkg + ":" + cls);
				edit.commit();
				break;
			}
			edit.putInt("first", 0) ;
			edit.commit();
			finish();
			
			MyWindowManager.createBigWindow_usual(SelectAppActivity.this);
			MyWindowManager.removeSmallWindow(SelectAppActivity.this);
		}
		
	}

	// 获取GridView里的Item项
	private class GridItemAdapter extends BaseAdapter {
		private Context context;
		private List<ResolveInfo> resInfo;

		// 构造器
		public GridItemAdapter(Context c, List<ResolveInfo> res) {
			context = c;
			resInfo = res;
		}

		@Override
		public int getCount() {
			return resInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 创建一个新的View，包含GridView里的图片和文字
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(context).inflate(R.layout.selectionapp_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			TextView textView = (TextView) view.findViewById(R.id.textview);

			// Icon and label are loaded through the activity's PackageManager for the entry at
			// position, which is the same index onItemClick reads.
			ResolveInfo res = resInfo.get(position);
			imageView.setImageDrawable(res.loadIcon(mPackageManager));
			textView.setText(res.loadLabel(mPackageManager).toString());
			return view;
		}
	}
}
