/*
 * Edits or creates a delivery address in one form. When the "aid" extra is non-empty, the fields
 * and the default flag are filled from the "addressbean" extra, and saving runs EditAddressTask.
 * Otherwise the form starts empty with "default" selected, and saving runs AddAddressTask. Both
 * tasks call ApiService in the background with values copied from the form just before, then on
 * the main thread dismiss the wait dialog and close the screen only when resultCode is 1.
 */
package com.prilaren.ug.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.AddressBean;
import com.prilaren.ug.utils.StringUtils2;

/** 新增地址界面 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Empty or null means add mode; any other value selects EditAddressTask and is sent to
     * updateAddress.
     */
    private String addressId;//编辑时获取到addressId
    private TextView titleText;
    private Button leftButton, saveButton;
    private EditText consigneeNameEdit, mobileEdit, provinceEdit, cityEdit, areaEdit, detailAddressEdit;
    /**
     * Two icons stand for one checkbox: exactly one is visible, and tapping it swaps the two and
     * sets isDefault.
     */
    private ImageView defaultCheckedIcon, defaultUncheckedIcon;
    /** 默认地址，1：默认地址，0：不默认 */
    private String isDefault = "1";
    /**
     * Filled from the trimmed form text only after validation passes, so the background tasks read
     * one fixed set of values.
     */
    private String consigneeName, mobile, province, city, area, detailAddress, title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address);
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleText=(TextView) findViewById(R.id.title_tv_text);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        saveButton = (Button) findViewById(R.id.btn_add_address);

        consigneeNameEdit = (EditText) findViewById(R.id.et_cname);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        provinceEdit = (EditText) findViewById(R.id.et_province);
        cityEdit = (EditText) findViewById(R.id.et_city);
        areaEdit = (EditText) findViewById(R.id.et_area);
        detailAddressEdit = (EditText) findViewById(R.id.et_dAddress);

        defaultCheckedIcon = (ImageView) findViewById(R.id.iv_default);
        defaultUncheckedIcon = (ImageView) findViewById(R.id.iv_undefault);
    }
    @Override
    public void onInitData() {
        title=getIntent().getStringExtra("title");//标题
        addressId=getIntent().getStringExtra("aid");//编辑时得到addressId
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(title);
        // In edit mode the "addressbean" extra must be present with a non-null flag; a flag of "1"
        // keeps isDefault at "1", and any other value sets it to "0".
        if (!TextUtils.isEmpty(addressId)){
            AddressBean addressbean=(AddressBean)getIntent().getExtras().getSerializable("addressbean");//获取到地址实体类
            consigneeNameEdit.setText(addressbean.getCname());
            mobileEdit.setText(addressbean.getMobile());
            provinceEdit.setText(addressbean.getProvince());
            cityEdit.setText(addressbean.getCity());
            areaEdit.setText(addressbean.getArea());
            detailAddressEdit.setText(addressbean.getDAddress());
            if (addressbean.getFlag().equals("1")){
                defaultUncheckedIcon.setVisibility(View.GONE);
                defaultCheckedIcon.setVisibility(View.VISIBLE);
            }else {
                isDefault = "0";
                defaultUncheckedIcon.setVisibility(View.VISIBLE);
                defaultCheckedIcon.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void initListeners() {
        leftButton.setOnClickListener(this);
        defaultCheckedIcon.setOnClickListener(this);
        defaultUncheckedIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消默认地址
            case R.id.iv_default:
                defaultCheckedIcon.setVisibility(View.GONE);
                defaultUncheckedIcon.setVisibility(View.VISIBLE);
                isDefault = "0";// 不默认
                break;

            // 设为默认地址
            case R.id.iv_undefault:
                defaultCheckedIcon.setVisibility(View.VISIBLE);
                defaultUncheckedIcon.setVisibility(View.GONE);
                isDefault = "1";// 默认
                break;

            // 保存地址
            case R.id.btn_add_address:
                // Every field is trimmed before the check, so a field holding only spaces counts
                // as empty; the empty check runs before the mobile format check, so only one toast
                // shows.
                if (TextUtils.isEmpty(consigneeNameEdit.getText().toString().trim())||
                        TextUtils.isEmpty(mobileEdit.getText().toString().trim())||
                        TextUtils.isEmpty(provinceEdit.getText().toString().trim())||
                        TextUtils.isEmpty(cityEdit.getText().toString().trim())||
                        TextUtils.isEmpty(areaEdit.getText().toString().trim())||
                        TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())){
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                }else if(!StringUtils2.isMobile(mobileEdit.getText().toString().trim())){
                    showToast(this, "手机号错误！");
                }else {
                    consigneeName=consigneeNameEdit.getText().toString().trim();
                    mobile=mobileEdit.getText().toString().trim();
                    province=provinceEdit.getText().toString().trim();
                    city=cityEdit.getText().toString().trim();
                    area=areaEdit.getText().toString().trim();
                    detailAddress=detailAddressEdit.getText().toString().trim();
                    // The task is chosen by addressId, matching the mode set in onInitData.
                    if (TextUtils.isEmpty(addressId)){
                        new AddAddressTask().execute();
                    }else {
                        new EditAddressTask().execute();
                    }
                    // execute() returns at once, and onPostExecute runs later on the main thread,
                    // so waitDialog is already set by the time the task dismisses it.
                    showWaitDialog(this, "正在保存中...");
                }
                break;


            case R.id.title_btn_left:
                finishWithAnim();
                break;

            default:
                break;
        }
    }


    private class AddAddressTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... param) {
            // Runs off the main thread and only reads the copied fields; it does not touch any
            // view.
            return requestAddAddress(param);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onAddAddressResult(result);
        }

        /** 联网请求添加地址的数据 */
        protected ApiResult requestAddAddress(Void... param){
            ApiService apiService = new ApiService();
            return apiService.addAddress(consigneeName, mobile, province, city, area, detailAddress, isDefault);
        }

        /** 处理添加地址的结果 */
        protected void onAddAddressResult(ApiResult result) {
            // A null result is treated as failure; the dialog is dismissed on both branches, and
            // the screen closes only on resultCode 1.
            if (result!=null && result.resultCode==1) {
                waitDialog.dismiss();
                Toast.makeText(AddAddressActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                finishWithAnim();

            }else {
                waitDialog.dismiss();
                Toast.makeText(AddAddressActivity.this, "新增地址失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private class EditAddressTask extends AsyncTask<Void, Void, ApiResult> {
        
        @Override
        protected ApiResult doInBackground(Void... param) {
            return requestEditAddress(param);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            onEditAddressResult(result);
        }

        /** 联网请求编辑地址的数据 */
        protected ApiResult requestEditAddress(Void... param){
            ApiService apiService = new ApiService();
            // Sends the same fields as the add request plus addressId.
            return apiService.updateAddress(consigneeName, mobile, province, city, area, 
                                            detailAddress, isDefault, addressId);
        }

        /** 处理编辑地址的结果 */
        protected void onEditAddressResult(ApiResult result) {
            // Same rule as the add task: the screen closes only on resultCode 1, and a null result
            // shows the edit failure toast.
            if (result!=null && result.resultCode==1) {
                waitDialog.dismiss();
                Toast.makeText(AddAddressActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                finishWithAnim();

            }else {
                waitDialog.dismiss();
                Toast.makeText(AddAddressActivity.this, "编辑地址失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
