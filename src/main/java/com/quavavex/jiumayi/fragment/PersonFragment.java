/*
 * Shows the signed-in employee's profile. When the base fragment asks for data, lazyLoad shows a
 * loading state and posts one request. Every outcome of that request ends in showEmployee, which
 * hides the loading state and fills the seven bound text views. It writes "-" wherever no employee
 * data is available, so a failed call and an empty reply look the same on screen.
 */
package com.quavavex.jiumayi.fragment;

import okhttp3.Call;

import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseFragment;
import com.quavavex.jiumayi.bean.EmployeeInfo;
import com.quavavex.jiumayi.utils.HttpUtils;

public class PersonFragment extends BaseFragment {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_car)
    TextView tvCar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        useActivityToast = false;
    }

    @Override
    protected void loadData() {
        // Each data load issues a fresh request; nothing is kept from an earlier load.
        lazyLoad();
    }

    private void lazyLoad() {
        // The request starts with showLoading and showEmployee calls hideLoading once results
        // are in.
        showLoading();
        String url = "https://shop.example/api/mobileShop/employee/info";
        // The callback is given EmployeeInfo.class so the parsed payload reaches onDataParsed as
        // that type, which the cast below relies on.
        HttpUtils.post(getBaseActivity(), url, true)
                .build().execute(new ApiCallback(EmployeeInfo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Placeholders still go through showEmployee, so the loading state is
                        // hidden on failure as well.
                        showNetworkError();
                        showEmployee(null);
                    }

                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int id) {
                        // A rejected response and a missing payload both fall back to the same
                        // placeholders.
                        if (handleResponse(response, true)) {
                            if (data == null) {
                                showEmployee(null);
                            } else {
                                showEmployee((EmployeeInfo) data);
                            }
                        } else {
                            showEmployee(null);
                        }
                    }
                });
    }

    private void showEmployee(EmployeeInfo employeeInfo) {
        // Every callback path reaches this method, which makes it the one place the loading state
        // is cleared.
        hideLoading();

        // With a null employee every field shows "-"; the three vehicle lines keep their label
        // prefix, so the plate line reads "车牌号 ：-".
        tvName.setText(employeeInfo == null ? "-" : employeeInfo.getEmployeeName());
        tvRole.setText(employeeInfo == null ? "-" : translateRole(employeeInfo.getEmployeeRole()));
        tvPhone.setText(employeeInfo == null ? "-" : employeeInfo.getEmployeePhone());
        tvCompany.setText(employeeInfo == null ? "-" : employeeInfo.getEmployeeCompany());
        tvPlate.setText("车牌号 ：" + (employeeInfo == null ? "-" : employeeInfo.getMobileShopNumber()));
        tvNo.setText("车辆编号 ：" + (employeeInfo == null ? "-" : employeeInfo.getMobileShopCode()));
        tvCar.setText("车辆名称 ：" + (employeeInfo == null ? "-" : employeeInfo.getMobileShopName()));
    }

    /**
     * Comparing against the literal first lets a null role through without error. Only "captain"
     * and "sender" map to labels; null or any other code gives "-".
     */
    private String translateRole(String role) {
        if ("captain".equals(role)) {
            return "车长";
        } else if ("sender".equals(role)) {
            return "尖兵";
        }

        return "-";
    }
}
