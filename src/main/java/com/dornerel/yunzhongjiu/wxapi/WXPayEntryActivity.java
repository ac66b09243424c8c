/*
 * Receives the WeChat SDK's payment result, shows it in a dialog, and when the user confirms,
 * closes this screen and, on success, the pending payment screen too. The SDK is given the
 * launching intent in onCreate and any later one in onNewIntent, and calls back onResp. onResp
 * sets paySuccess before the dialog's button listener reads it.
 */
package com.dornerel.yunzhongjiu.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dornerel.yunzhongjiu.MyApplication;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.dornerel.yunzhongjiu.shopcart.PaySuccessActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set only for ERR_OK, and read later in the dialog button listener to decide whether to close
     * the payment screen and open the success screen.
     */
    private boolean paySuccess = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry_pay);

        MyApplication.wxapi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result just delivered when
        // this activity is reused.
        setIntent(intent);
        MyApplication.wxapi.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";

        // Responses of any other type show no dialog, so nothing here finishes the activity for
        // them.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "支付成功！";
                    paySuccess = true;
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    result = "支付失败！";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "您取消了支付！";
                    break;
                default:
                    result = "error:支付失败！";
                    break;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(result);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Failure and cancel go straight to finish, leaving the payment screen open
                    // for another try.
                    if(paySuccess){
                        // null when the app was started again since the payment screen opened
                        if (PayContentActivity.payContentActivity != null) {
                            PayContentActivity.payContentActivity.finish();
                        }
                        // Only types 1, 2 and 4 lead to the success screen, which is given the
                        // same type; any other type just closes this screen.
                        if( PayContentActivity.type == 1 || PayContentActivity.type == 2 || PayContentActivity.type ==4){
                            Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                            intent.putExtra("type",PayContentActivity.type);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
            });
            builder.show();
        }
    }
}
