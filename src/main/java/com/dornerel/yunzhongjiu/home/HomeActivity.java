/*
 * Home tab screen hosted inside MainActivity's tab host: it binds its views, loads nine fixed
 * entry images and a two-page card pager, and fetches ad links that later clicks turn into
 * WebActivity launches. A single scroll listener ties the behaviour together: the scroll offset
 * drives the logo cross-fade, a top block that shrinks and grows, the tab bar's visibility and the
 * status-area background. setTopLay must run before scrolling begins, because the resize clamp
 * reads the heights it records. Ad-driven clicks stay inert until getActivityList stores
 * activityData, and login-gated clicks come back through onActivityResult to refresh the stored
 * user data.
 */
package com.dornerel.yunzhongjiu.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.home.adapter.HomeViewPageAdapter;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.MallListActivity;
import com.dornerel.yunzhongjiu.network.response.HomeActivityResponse;
import com.dornerel.yunzhongjiu.network.response.HomeImageResponse;
import com.dornerel.yunzhongjiu.network.response.StringDataResponse;
import com.dornerel.yunzhongjiu.network.response.UserDataResponse;
import com.dornerel.yunzhongjiu.user.LoginActivity;
import com.dornerel.yunzhongjiu.user.RegisterActivity;
import com.dornerel.yunzhongjiu.user.UserOrderActivity;
import com.dornerel.yunzhongjiu.utils.AESUtils;
import com.dornerel.yunzhongjiu.utils.CardTransformer;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.HomeScrollView;
import com.dornerel.yunzhongjiu.view.MyCodeDialog;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页
 */
public class HomeActivity extends AppCompatActivity {
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.scrollView)
    HomeScrollView scrollView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.logo_lay)
    RelativeLayout logo_lay;
    @BindView(R.id.logo_tx)
    RelativeLayout logo_tx;
    @BindView(R.id.img1)
    ImageView img_1;
    @BindView(R.id.img2)
    ImageView img_2;
    @BindView(R.id.img3)
    ImageView img_3;
    @BindView(R.id.img4)
    ImageView img_4;
    @BindView(R.id.img5)
    ImageView img_5;
    @BindView(R.id.img6)
    ImageView img_6;
    @BindView(R.id.img7)
    ImageView img_7;
    @BindView(R.id.img8)
    ImageView img_8;
    @BindView(R.id.img9)
    ImageView img_9;
    @BindView(R.id.img_lay)
    LinearLayout img_lay;
    @BindView(R.id.top_lay)
    LinearLayout top_lay;
    @BindView(R.id.main_view)
    LinearLayout main_view;
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.top_in_lay)
    RelativeLayout top_in_lay;
    @BindView(R.id.up_img)
    GifImageView up_img;
    @BindView(R.id.top_text)
    TextView top_text;//中间top view

    /**
     * Static, so every instance shares it; holds the top block's declared layout height, which is
     * the upper bound for checkTheHeight.
     */
    private static int mOrignHight;
    /**
     * Pixel size of the x175 dimension; the lower bound the top block can shrink to while
     * scrolling.
     */
    private static int mMinHight;
    private int maxHeight;
    private TabWidget tabWidget;
    private MyToast myToast;
    /**
     * Scroll offset at which the tab bar appears and the background fade starts; it stays 0 until
     * the window first gains focus, so early scroll events treat every offset as past the
     * threshold.
     */
    private int visibleY;
    /**
     * Null until the ad request succeeds; every click that reads ad links checks it first and does
     * nothing while it is null.
     */
    private HomeActivityResponse.DataBean activityData;
    private HomeImageResponse.DataBean imageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        // Reads MainActivity's static tabHost, so the host must already exist when this activity
        // is created; the bar stays hidden until the user scrolls far enough or picks an entry
        // that switches tabs.
        tabWidget = MainActivity.tabHost.getTabWidget();
        tabWidget.setVisibility(View.GONE);

        // Must come before setScroll, since the first scroll event resizes the top block and
        // clamps against the heights recorded here.
        setTopLay();//算高度
        logo_tx.setAlpha(0);//上部透明
        maxHeight = top_in_lay.getHeight();
        //添加滑动组件
        setScroll();
        //加载view
        initData();
        if (!UserUtils.isLogin(this)) {
            // Posting defers the popup until main_view has been attached and laid out; a
            // PopupWindow shown from onCreate directly would have no window token to attach to.
            main_view.post(new Runnable() {
                @Override
                public void run() {
                    showPop();
                }
            });
        }

    }

    /**
     * Full-screen focusable popup offering registration to logged-out users; the close button only
     * dismisses it, while register dismisses it and opens RegisterActivity with isRegister set to
     * true.
     */
    private void showPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_home_activity, null);
        final TextView register = (TextView) view.findViewById(R.id.register);
        final ImageView close = (ImageView) view.findViewById(R.id.close);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(main_view, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(HomeActivity.this, RegisterActivity.class);
                intent.putExtra("isRegister", true);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Distance from the pager's bottom to the image grid's top, minus a 150 px margin;
            // e.g. a grid top of 1200 and a pager bottom of 600 give a threshold of 450. It is
            // recomputed on every focus gain, once real positions are known.
            visibleY = img_lay.getTop() - viewPager.getBottom() - 150;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setScroll() {
        // Each scroll step runs the title fade, shows the gif only at the very top (y == 0),
        // resizes the top block by the step's delta, and then sets the tab bar and background from
        // how y compares with visibleY.
        scrollView.setScrollViewListener(new HomeScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                titleAnim(oldy, y);//标题动画
                if (y == 0){
                    up_img.setVisibility(View.VISIBLE);
                }else {
                    up_img.setVisibility(View.GONE);
                }
                //卡片滑动动画
                changeTheLayout(y - oldy);
                //设置菜单
                if (y >= visibleY) {
                    tabWidget.setVisibility(View.VISIBLE);
                } else {
                    tabWidget.setVisibility(View.GONE);
                }
                //调整状态栏透明度
                if (y >= visibleY && y < (visibleY + 108)) {
                    // Integer division happens before rounding, so the alpha is y / 10 truncated,
                    // e.g. y = 500 gives 50 on the 0 to 255 drawable scale. This band covers only
                    // 108 px past visibleY; beyond it a solid gray replaces the background, and
                    // above visibleY a solid black does.
                    int alpha = Math.round(y / 10);
                    layout.getBackground().setAlpha(alpha);
                } else if (y >= visibleY + 108){
                    layout.setBackgroundColor(getResources().getColor(R.color.gray_home));
                }else if (y<visibleY){
                    layout.setBackgroundColor(getResources().getColor(R.color.main_black));
                }
            }
        });
    }

    /**
     * 标题动画
     *
     * @param oldy
     * @param y
     */
    private void titleAnim(int oldy, int y) {
        // Both branches compute the same thing, so the fade depends only on y, not on the scroll
        // direction. Below 800 px the logo fades linearly (y = 200 gives 0.75) and the text stays
        // hidden. From 800 px on, the text fades in instead (y = 1200 gives 0.5) and reaches full
        // opacity at 1600.
        if (oldy > y) {
            if (y < 800) {
                float alpha = 1 - y / 800f;
                logo_lay.setAlpha(alpha);
                logo_tx.setAlpha(0);
            } else {
                float alpha = (y / 800f) - 1;
                logo_tx.setAlpha(alpha);
                logo_lay.setAlpha(0);
            }
        } else {
            if (y < 800) {
                float alpha = 1 - y / 800f;
                logo_lay.setAlpha(alpha);
                logo_tx.setAlpha(0);
            } else {
                float alpha = (y / 800f) - 1;
                logo_tx.setAlpha(alpha);
                logo_lay.setAlpha(0);
            }
        }
    }

    /**
     * 计算出原本的高度
     */
    private void setTopLay() {
        // Reads the declared layout-params height rather than the measured height, so the clamp
        // range is meaningful only when the layout gives top_in_lay a fixed pixel height of at
        // least mMinHight.
        mOrignHight = top_in_lay.getLayoutParams().height;
        //最小高度取 x175 尺寸
        mMinHight = (int) getResources().getDimension(R.dimen.x175);
    }

    /**
     * 改变 高度
     *
     * @param dy 增量
     */
    private void changeTheLayout(int dy) {
        // Scroll deltas are divided by ten using integer division, so a 35 px step shrinks the
        // block by 3 px, and any step smaller than 10 px in either direction changes nothing.
        dy = dy / 10;
        ViewGroup.LayoutParams layoutParams = top_in_lay.getLayoutParams();
        // Scrolling down gives a positive delta and shrinks the block; scrolling up gives a
        // negative delta and grows it.
        layoutParams.height = layoutParams.height - dy; // 设置高度
        top_in_lay.setLayoutParams(layoutParams);
        checkTheHeight(); // 改变之后进行检查
    }

    /**
     * 检查当前高度，恢复超出的高度
     */
    private void checkTheHeight() {
        // Clamps the height into the range mMinHight to mOrignHight after each change. The max
        // check runs second, so if mMinHight were larger than mOrignHight the result would end at
        // mOrignHight.
        ViewGroup.LayoutParams layoutParams = top_in_lay.getLayoutParams();
        if (layoutParams.height < mMinHight) { // 层级高度缩小
            layoutParams.height = mMinHight;
            top_in_lay.setLayoutParams(layoutParams);
            top_in_lay.requestLayout();
        }
        if (layoutParams.height > mOrignHight) { // 层级高度增大
            layoutParams.height = mOrignHight;
            top_in_lay.setLayoutParams(layoutParams);
            top_in_lay.requestLayout();
        }
    }

    /**
     * 加载view
     */
    private void initData() {
        // Builds the two pager pages in code. The first page switches the host to tab 2; the
        // second opens entry 2 of the top ad list, which is the same target img3 uses.
        List<ImageView> images = new ArrayList<>();
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_zhongjiu));
        images.add(imageView);
        ImageView imageView2 = new ImageView(this);
        imageView2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_cangjiu));
        images.add(imageView2);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.tabHost.setCurrentTab(2);
                MainActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityData == null) {
                    return;
                }
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                // Index 2 assumes the server's top list has at least three entries; a shorter list
                // throws here.
                intent.putExtra("url", activityData.getWap_index_import_top6().get(2).getAd_link());
                intent.putExtra("title", activityData.getWap_index_import_top6().get(2).getAd_name());
                startActivity(intent);
            }
        });
        HomeViewPageAdapter homeViewPageAdapter = new HomeViewPageAdapter(images);
        viewPager.setAdapter(homeViewPageAdapter);
        // The first argument true draws later pages in front while CardTransformer animates each
        // page as the pager scrolls.
        viewPager.setPageTransformer(true, new CardTransformer());

        setImage();
        getActivityList();
    }

    private void getActivityList() {
        // Requests both ad positions in one call. The callback replaces activityData only when
        // GsonUtils reports the base result "true"; errors and other results keep the previous
        // value, which stays null on first load.
        OkHttpUtils.get().url("https://api.wineapp.example/v1.ad/getads")
                .addParams("position_code", "wap_index_import_top6,wap_index_import_bottom3")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String result = new GsonUtils().toBaseBean(response);
                if ("true".equals(result)){
                    Gson gson = new Gson();
                    HomeActivityResponse homeActivityResponse = gson.fromJson(response, HomeActivityResponse.class);
                    activityData = homeActivityResponse.getData();
                }
            }
        });
    }

    /**
     * Picasso loads the nine bundled drawables asynchronously into the fixed grid images.
     */
    private void setImage() {
        Picasso.with(this).load(R.drawable.img_home1).into(img_1);
        Picasso.with(this).load(R.drawable.img_home2).into(img_2);
        Picasso.with(this).load(R.drawable.img_home3).into(img_3);
        Picasso.with(this).load(R.drawable.img_home4).into(img_4);
        Picasso.with(this).load(R.drawable.img_home5).into(img_5);
        Picasso.with(this).load(R.drawable.img_home6).into(img_6);
        Picasso.with(this).load(R.drawable.img_home7).into(img_7);
        Picasso.with(this).load(R.drawable.img_home8).into(img_8);
        Picasso.with(this).load(R.drawable.img_home9).into(img_9);
    }

    /**
     * ButterKnife routes clicks on the nine grid images and the two extra buttons to this one
     * handler, which dispatches on the view id.
     */
    @OnClick({R.id.img1, R.id.img2, R.id.img3,
            R.id.img4, R.id.img5, R.id.img6,
            R.id.img7, R.id.img8, R.id.img9,
            R.id.around, R.id.activities})
    public void activityClick(View v) {
        switch (v.getId()) {
            case R.id.img1://一起众咖
                // Switching tabs also shows the tab bar again, since this screen hides it while
                // the scroll offset is below visibleY.
                MainActivity.tabHost.setCurrentTab(2);
                MainActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
                break;
            case R.id.img2://活动汇聚
                if (activityData == null) {
                    break;
                }
                Intent intent1 = new Intent(HomeActivity.this, WebActivity.class);
                intent1.putExtra("url", activityData.getWap_index_import_top6().get(1).getAd_link());
                intent1.putExtra("title", activityData.getWap_index_import_top6().get(1).getAd_name());
                // Launched with request code 10 so that onActivityResult can read the is_go flag
                // this page returns and jump to tab 2.
                startActivityForResult(intent1,10);
                break;
            case R.id.img3://藏酒汇聚
                if (activityData == null) {
                    break;
                }
                Intent intent3 = new Intent(HomeActivity.this, WebActivity.class);
                intent3.putExtra("url", activityData.getWap_index_import_top6().get(2).getAd_link());
                intent3.putExtra("title", activityData.getWap_index_import_top6().get(2).getAd_name());
                startActivity(intent3);
                break;
            case R.id.img4://店中店
                if (activityData == null) {
                    break;
                }
                Intent intent4 = new Intent(HomeActivity.this, WebActivity.class);
                int userId = UserUtils.getUserId(HomeActivity.this);
                // Appends the stored user id as a query parameter; entry 3 assumes the top list
                // holds at least four entries.
                intent4.putExtra("url", activityData.getWap_index_import_top6().get(3).getAd_link() + "?user_id=" + userId);
                intent4.putExtra("title", activityData.getWap_index_import_top6().get(3).getAd_name());
                startActivity(intent4);
                break;
            case R.id.img5://中高端酒
                // Logged-out users are sent to LoginActivity with request code 2, which makes
                // onActivityResult refresh the stored user data when they come back.
                if (UserUtils.isLogin(this)) {
                    Intent intent5 = new Intent(this, UserOrderActivity.class);
                    intent5.putExtra("tag", 2);
                    startActivity(intent5);
                } else {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent2, 2);
                    myToast.show("请前往登录");
                }
                break;
            case R.id.img6://拼团抢购
                Intent intent9 = new Intent(HomeActivity.this, MallListActivity.class);
                intent9.putExtra("type", 5);
                intent9.putExtra("keywords", "抢购");
                startActivity(intent9);
                break;
            case R.id.img7://直播
                if (activityData == null) {
                    break;
                }
                Intent intent7 = new Intent(HomeActivity.this, WebActivity.class);
                // The bottom list is read at index 0, so it must have at least one entry.
                intent7.putExtra("url", activityData.getWap_index_import_bottom3().get(0).getAd_link());
                intent7.putExtra("title", activityData.getWap_index_import_bottom3().get(0).getAd_name());
                startActivity(intent7);
                break;
            case R.id.img8://众商联盟
                if (UserUtils.isLogin(this)) {
                    MyCodeDialog codeDialog = new MyCodeDialog();
                    // Builds the code dialog from the stored recode and qr_code values; choosing
                    // share closes it and opens a share popup anchored to the bottom of main_view.
                    final Dialog dialog = codeDialog.codeDialog(HomeActivity.this, UserUtils.getRecode(HomeActivity.this), UserUtils.getqr_code(this));
                    codeDialog.onShare(new MyCodeDialog.OnShareListener() {
                        @Override
                        public void onShare(String url) {
                            dialog.dismiss();
                            SharePopWindow sharePopWindow = new SharePopWindow(HomeActivity.this, "https://img.wineapp.example/download.html",
                                    "免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
                            sharePopWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM, 0, 0);
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent6 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent6, 2);
                    myToast.show("请前往登录");
                }
                break;
            case R.id.img9://战队众咖
                MainActivity.tabHost.setCurrentTab(4);
                MainActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
                break;
            case R.id.around://附近
                startActivity(new Intent(this, AroundActivity.class));
                break;
            case R.id.activities://活动
                startActivity(new Intent(this, ActivityContentActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 comes from img2's web page: the tab switch happens only when that page returns
        // data carrying is_go set to true.
        if (requestCode == 10){
            if (data!=null){
                boolean is_go = data.getBooleanExtra("is_go", false);
                if (is_go){
                    MainActivity.tabHost.setCurrentTab(2);
                    MainActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
                }
            }
        }else if (requestCode == 2){
            // Code 2 comes from either login launch; the user data is refetched whatever
            // resultCode the login screen set.
            getUserInfo();
        }
    }

    /**
     * Fetches the current user's record, whose data field is AES-encrypted with Contents.AES_KEY.
     * The decrypted JSON is parsed and its id, recode, qr_code and mobile are saved to the private
     * "data" preferences, which UserUtils reads back elsewhere on this screen.
     */
    private void getUserInfo() {
        OkHttpUtils
                .get()
                .url("https://api.wineapp.example/v1.user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = new GsonUtils().toBaseBean(response);
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            StringDataResponse baseResponse = gson.fromJson(response, StringDataResponse.class);
                            String encrypted_data = baseResponse.getData();
                            try {
                                String user_data = AESUtils.decrypt(Contents.AES_KEY, encrypted_data);
                                UserDataResponse userDataResponse = gson.fromJson(user_data, UserDataResponse.class);
                                int user_id = userDataResponse.getUser_id();
                                SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("user_id", user_id);
                                edit.putString("recode", userDataResponse.getRecode());
                                edit.putString("qr_code", userDataResponse.getQr_code());
                                edit.putString("phone", userDataResponse.getMobile());
                                // commit writes synchronously, so the new values are on disk
                                // before this callback returns.
                                edit.commit();
                            } catch (Exception e) {
                                e.toString();
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms of the hint finishes the activity and ends the
            // whole process; any slower press just shows the hint again and restarts the window.
            // Returning true consumes the key in both cases, so the default back navigation never
            // runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
