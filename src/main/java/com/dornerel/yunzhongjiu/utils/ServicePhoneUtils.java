/*
 * Shows a customer-service number in a yes/no dialog and, on yes, opens the dialer with that
 * number filled in. callPhone only forwards to showPhoneDialog, which picks the number by type and
 * passes it to diallPhone from the positive button.
 */
package com.dornerel.yunzhongjiu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class ServicePhoneUtils {
    public static void callPhone(Context context, int type) {
        showPhoneDialog(context, type);
    }

    public static void showPhoneDialog(final Context context, int type) {
        // Types other than 1 and 2 leave this null, so the dialog has no message and the dial URI
        // becomes "tel:null".
        String phone = null;
        if (type == 1) {
            phone = "000-0000-0000";
        } else if (type == 2) {
            phone = "10000000000";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("客服电话");
        builder.setMessage(phone);
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The anonymous listener can capture only an effectively final local, hence this copy.
        final String finalPhone = phone;
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                diallPhone(context, finalPhone);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void diallPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number but does not place the call; the user still
        // presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }
}
