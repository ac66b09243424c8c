/*
 * onCreate sets up the pager, its page listener and the counter views, then date() decides whether
 * to show the guide at all. On a first launch, date() starts an asynchronous request whose reply
 * either fills the pager through setImgs or sends the user on to MainActivity. The isToTurn flag
 * ties the parts together: setImgs and onPageSelected write it, and dispatchTouchEvent reads it
 * when the finger lifts. The isFirst preference is cleared as soon as the request is sent, so a
 * later launch skips the guide even if this one never showed any images.
 */
package com.dornerel.yunzhongjiu.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.adapter.GuideViewPageAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First-launch guide. It shows images from the server on a pager and moves to MainActivity on
 * later launches, when the server gives no images or cannot be read, or after a leftward swipe on
 * the last page.
 */
public class GuideActivity extends Activity {

	private ViewPager viewPager;
	private TextView num_pic1,num_pic2;
	private GuideViewPageAdapter adapter;
	private List<ImageView> images;
	/**
	 * The x position recorded at the last ACTION_DOWN, in whole pixels.
	 */
	private int mLastx;
	/**
	 * The distance from the down point to the latest move, computed as mLastx minus the current x.
	 * It is positive when the finger has moved left.
	 */
	private int dx;
	/**
	 * True only while the last page is showing; it enables the swipe that leaves the guide.
	 */
	private boolean isToTurn;
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		num_pic1= (TextView) findViewById(R.id.num_pic1);
		num_pic2= (TextView) findViewById(R.id.num_pic2);
		LinearLayout layout= (LinearLayout) findViewById(R.id.layout);
		// The alpha scale runs from 0 to 255, so 100 makes the counter bar's background roughly
		// 39% opaque.
		layout.getBackground().setAlpha(100);
		viewPager= (ViewPager) findViewById(R.id.view_pager);
		images=new ArrayList<ImageView>();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only the last page arms the swipe-out in dispatchTouchEvent.
				if (position==images.size()-1){
					isToTurn=true;
				}else{
					isToTurn=false;
				}
				// Pages are counted from 1 for display; position 0 shows "1".
				num_pic1.setText(""+(position+1));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		date();
	}
	private void date() {
		SharedPreferences sp= getSharedPreferences("data",MODE_PRIVATE);
		// The preference defaults to true, so a fresh install or cleared app data shows the guide.
		isFirst=sp.getBoolean("isFirst",true);
		SharedPreferences.Editor editor=sp.edit();
		if (isFirst){
			getGuideImg();

			editor.putBoolean("isFirst",false);
			// commit() writes synchronously, so the flag is saved before the reply arrives.
			editor.commit();
		}else{
			Intent in=new Intent(this,MainActivity.class);
			startActivity(in);
			// Finishing removes the guide from the back stack, so Back from MainActivity does not
			// return here.
			finish();
		}

	}

	private void setImgs(JSONArray data) {
		images.clear();
		// Entries without a readable ad_code are skipped, so the page count can be lower than
		// data.length(). For example, 3 entries with one bad one give 2 pages and a counter of
		// "/2".
		for (int i=0;i<data.length();i++){
			try {
				ImageView imageView=new ImageView(this);
				JSONObject object= (JSONObject) data.opt(i);
				// Glide loads each image in the background and fills the view when the load
				// finishes, so pages may appear blank at first.
				Glide.with(this).load(object.getString("ad_code")).into(imageView);
				images.add(imageView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		num_pic1.setText(1+"");
		num_pic2.setText("/"+images.size());
		adapter=new GuideViewPageAdapter(images);
		viewPager.setAdapter(adapter);
		// Setting the adapter calls no onPageSelected for the first page, so a single page is armed here.
		isToTurn=images.size()==1;
	}

	private void getGuideImg() {
		OkHttpUtils.get().url("https://api.app.example/v1.ad/index")
				.addParams("position_code","app_init")
				.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				startActivity(new Intent(GuideActivity.this,MainActivity.class));
				finish();
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					// Only a code of "200" leads to the guide; any other code goes straight to
					// MainActivity.
					if (jsonObject.getString("code").equals("200")) {
						JSONArray data = jsonObject.getJSONArray("data");
						// An empty data array means there is nothing to show, so the guide is
						// skipped.
						if (data.length() > 0) {
							setImgs(data);
						}else{
							startActivity(new Intent(GuideActivity.this,MainActivity.class));
							finish();
						}

					}else{
						startActivity(new Intent(GuideActivity.this,MainActivity.class));
						finish();
					}
				}catch (JSONException e){
					startActivity(new Intent(GuideActivity.this,MainActivity.class));
					finish();
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Actions other than down, move and up, including ACTION_CANCEL, reach the default branch
		// and are not passed on to the views.
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				mLastx=(int)ev.getX();
				return super.dispatchTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				int x=(int)ev.getX();
				// For example, a press at x=600 moved to x=450 gives dx=150, which is over the 100
				// threshold used on release.
				dx=mLastx-x;
				return super.dispatchTouchEvent(ev);
			case MotionEvent.ACTION_UP:
				// a leftward swipe on the last page leaves the guide
				if (isToTurn&&dx>100){
					startActivity(new Intent(this,MainActivity.class));
					finish();
				}
				return super.dispatchTouchEvent(ev);
			default:
				return false;
		}
	}
}
