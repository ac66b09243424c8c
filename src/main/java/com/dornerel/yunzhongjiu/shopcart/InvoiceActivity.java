/*
 * Shows a screen for choosing no invoice, a paper invoice or an electronic invoice, and, for the
 * two invoice types, a personal or company title. The current choice lives in invoice_type and
 * own. The three type methods set both and reset own to 0, while the personal and company clicks
 * change only own. On confirm the entries are checked for the chosen type and title, then every
 * entry is sent back to the caller as a result with code 1 and the screen closes.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.utils.MyToast;

public class InvoiceActivity extends AppCompatActivity {

    /**
     * Each clickable row has a paired image whose selected state marks the current choice; the
     * code only toggles setSelected on these images.
     */
    @BindView(R.id.paper_invoice)
    RelativeLayout paper_invoice;
    @BindView(R.id.pager_img)
    ImageView paper_img;
    @BindView(R.id.internet_invoice)
    RelativeLayout internet_invoice;
    @BindView(R.id.internet_img)
    ImageView internet_img;
    @BindView(R.id.no_invoice)
    RelativeLayout no_invoice;
    @BindView(R.id.no_img)
    ImageView no_img;
    @BindView(R.id.type_invoice_lay)
    LinearLayout type_invoice_lay;

    @BindView(R.id.title_invoice)
    LinearLayout title_invoice;
    @BindView(R.id.personal_invoice)
    RelativeLayout personal_invoice;
    @BindView(R.id.personal_img)
    ImageView personal_img;
    @BindView(R.id.company_invoice)
    RelativeLayout company_invoice;
    @BindView(R.id.company_img)
    ImageView company_img;
    @BindView(R.id.company_name)
    EditText company_name_edit;

    @BindView(R.id.message_invoice)
    LinearLayout message_invoice;
    @BindView(R.id.ident_number)
    EditText ident_number_edit;
    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.confirm)
    TextView confirm;

    private int invoice_type;//0 没有发票， 1 纸质发票 2 电子发票
    /**
     * Summary label sent back with the result; it is built in confirm or judgeTitle just before
     * toOrder runs.
     */
    private String invoiceStr;
    private int own;//0 个人 1 公司
    private MyToast myToast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        initData();
    }

    /**
     * Restores the caller's earlier choice. Missing extras default to type 0 and own 0; own is read after
     * the type is set, since setting it resets own.
     */
    private void initData() {
        Intent i = getIntent();
        invoice_type = i.getIntExtra("invoice_type", 0);
        String mobile = i.getStringExtra("mobile");
        String email = i.getStringExtra("email");
        String company_name = i.getStringExtra("company_name");
        String ident_number = i.getStringExtra("ident_number");
        // A type outside 0 to 2 matches no branch, so no image is selected and invoice_type keeps
        // the passed value; confirm then does nothing for it.
        if (invoice_type == 0) {
            noInvoice();
        } else if (invoice_type == 1) {
            papaerInvoice();
            own = i.getIntExtra("own", 0);
            // A paper invoice with a company title shows the company fields and fills the name and
            // ident number; phone and email are not restored for paper.
            if (own == 1) {
                title_invoice.setVisibility(View.VISIBLE);
                personal_img.setSelected(false);
                company_img.setSelected(true);
                company_name_edit.setText(company_name);
                ident_number_edit.setText(ident_number);
            }
        } else if (invoice_type == 2) {
            internetInvoice();
            own = i.getIntExtra("own", 0);
            // An electronic invoice with a personal title restores only phone and email, because
            // the company fields stay hidden.
            if (own == 0) {
                title_invoice.setVisibility(View.GONE);
                personal_img.setSelected(true);
                company_img.setSelected(false);
                edit_phone.setText(mobile);
                edit_email.setText(email);
            } else if (own == 1) {
                title_invoice.setVisibility(View.VISIBLE);
                personal_img.setSelected(false);
                company_img.setSelected(true);
                company_name_edit.setText(company_name);
                ident_number_edit.setText(ident_number);
                edit_phone.setText(mobile);
                edit_email.setText(email);
            }
        }
    }

    /**
     * Type 0 returns at once. Type 1 goes straight to title validation. Type 2 first requires a
     * non-empty phone and otherwise shows the incomplete-information toast and stays open.
     */
    @OnClick(R.id.confirm)
    public void confirm() {
        if (invoice_type == 0) {
            invoiceStr = "不需要发票";
            toOrder();
        } else if (invoice_type == 1) {
            judgeTitle("纸质");
        } else if (invoice_type == 2) {
            if (!"".equals(edit_phone.getText().toString())) {
                invoiceStr = "不需要发票";
                judgeTitle("电子");
            } else {
                myToast.show("请填写完整发票信息");
            }
        }
    }

    /**
     * Builds the label as the prefix plus the title kind after validating. For example, prefix 电子
     * with own 1 and both company fields filled gives 电子-公司. With own 1 and an empty ident number,
     * it shows the toast and does not return.
     */
    private void judgeTitle(String paper_or_elect) {
        if (own == 0) {
            invoiceStr = paper_or_elect + "-个人";
            toOrder();
        } else if (own == 1) {
            // Only an exactly empty string fails this check, so text made of spaces passes.
            if ("".equals(company_name_edit.getText().toString()) || "".equals(ident_number_edit.getText().toString())) {
                myToast.show("请填写完整发票信息");
            } else {
                invoiceStr = paper_or_elect + "-公司";
                toOrder();
            }
        }
    }

    /**
     * Sends every entry back regardless of type, including text in hidden fields. Result code 1
     * equals RESULT_FIRST_USER, so the caller must test for 1 rather than RESULT_OK.
     */
    private void toOrder() {
        Intent intent = new Intent();
        intent.putExtra("invoice_type", invoice_type);
        intent.putExtra("own", own);
        intent.putExtra("invoiceStr", invoiceStr);
        intent.putExtra("company_name", company_name_edit.getText().toString());
        intent.putExtra("ident_number", ident_number_edit.getText().toString());
        intent.putExtra("mobile", edit_phone.getText().toString());
        intent.putExtra("email", edit_email.getText().toString());
        setResult(1, intent);
        finish();
    }

    /**
     * Type rows call the type methods, which reset own to 0. Title rows change only own and the
     * company fields' visibility, so a title choice made before a type click is lost.
     */
    @OnClick({R.id.paper_invoice, R.id.internet_invoice, R.id.no_invoice, R.id.personal_invoice, R.id.company_invoice})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.paper_invoice:
                papaerInvoice();
                break;
            case R.id.internet_invoice:
                internetInvoice();
                break;
            case R.id.no_invoice:
                noInvoice();
                break;
            case R.id.personal_invoice:
                title_invoice.setVisibility(View.GONE);
                personal_img.setSelected(true);
                company_img.setSelected(false);
                own = 0;
                break;
            case R.id.company_invoice:
                title_invoice.setVisibility(View.VISIBLE);
                personal_img.setSelected(false);
                company_img.setSelected(true);
                own = 1;
                break;
        }
    }

    /**
     * Switching type also marks the personal image, hides the company title fields and resets own to 0.
     */
    private void internetInvoice() {
        paper_img.setSelected(false);
        internet_img.setSelected(true);
        no_img.setSelected(false);
        personal_img.setSelected(true);
        company_img.setSelected(false);
        message_invoice.setVisibility(View.VISIBLE);
        type_invoice_lay.setVisibility(View.VISIBLE);
        title_invoice.setVisibility(View.GONE);
        invoice_type = 2;
        own = 0;
    }

    /**
     * Hides message_invoice, which only the electronic type shows, and, like the electronic case,
     * resets the title to personal.
     */
    private void papaerInvoice() {
        paper_img.setSelected(true);
        internet_img.setSelected(false);
        no_img.setSelected(false);
        personal_img.setSelected(true);
        company_img.setSelected(false);
        message_invoice.setVisibility(View.GONE);
        type_invoice_lay.setVisibility(View.VISIBLE);
        title_invoice.setVisibility(View.GONE);
        invoice_type = 1;
        own = 0;
    }

    /**
     * Unlike the other two type methods, this leaves the personal and company images as they were
     * and hides both option layouts.
     */
    private void noInvoice() {
        paper_img.setSelected(false);
        internet_img.setSelected(false);
        no_img.setSelected(true);
        type_invoice_lay.setVisibility(View.GONE);
        message_invoice.setVisibility(View.GONE);
        invoice_type = 0;
        own = 0;
    }

    /**
     * Finishes without calling setResult, so the caller receives the default canceled result and
     * no extras.
     */
    public void back(View view) {
        finish();
    }
}
