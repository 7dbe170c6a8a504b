/*
 * Lists the user's reports in two tabs, visit reports and physical-exam reports, each held by a
 * fragment in a pager. The activity owns the filters: patient, hospital, start date and end date.
 * initData asks the presenter for patients, and setPatientList takes the first one as the default
 * and then requests hospitals. The patient and hospital are picked in child activities, and the
 * dates in a picker dialog. These changes call refresh, which copies the current filters into the
 * visit-report fragment and reloads it. The filter bar shows only on the first tab, and the
 * exam-report fragment gets no filters from this class.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.base.BaseFragmentAdapter;
import com.xw.util.DateUtil;
import com.youth.banner.view.BannerViewPager;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ReportListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ReportListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.fragment.ExamReportListFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.SeeDoctorReportListFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 报告列表
 */
public class ReportListActivity extends MyActivity<ReportListPresenter> implements ReportListContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.ll_choose_patient)
    LinearLayout llChoosePatient;
    @BindView(R.id.ll_choose_hospital)
    LinearLayout llChooseHospital;
    @BindView(R.id.ll_start_date)
    LinearLayout llStartDate;
    @BindView(R.id.ll_end_date)
    LinearLayout llEndDate;


    @BindView(R.id.magicindicator)
    MagicIndicator tabLayout;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;
    @BindView(R.id.ll_choose_date)
    LinearLayout llChooseDate;


    /**
     * Null until setPatientList finds a patient or the patient picker returns one.
     */
    private String patientId;
    /**
     * Set only when the hospital picker returns, because setHospitalList does nothing. Until then
     * it stays null and date changes do not refresh.
     */
    private String hospitalCode;

    /**
     * Both are created in initTab, and only the visit-report fragment is refreshed with the
     * filters.
     */
    SeeDoctorReportListFragment seeDoctorReportListFragment;
    ExamReportListFragment examReportListFragment;

    @Override
    protected ReportListPresenter initPresenter() {
        return new ReportListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_list;
    }

    @Override
    protected void initView() {

        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Normalized to an empty string so the field is never null, whether the extra is missing
        // or empty.
        reportIds = TextUtils.isEmpty(getIntent().getStringExtra("reportIds")) ? "" : getIntent().getStringExtra("reportIds");


        // The default range runs from 7 days before to 7 days after. chooseDate later splits this
        // text on dashes, so FORMAT_YMD must produce year-month-day separated by '-'.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));

        initTab();


    }

    @Override
    protected void initData() {
        mPresenter.patientLists();
    }

    /**
     * The order must match the order fragments are added in initTab: index 0 is visit reports and
     * index 1 is exam reports.
     */
    String[] titles = new String[]{"就诊报告", "体检报告"};

    private void initTab() {
        // With swiping off, pages change only through tab clicks, which also set the filter bar's
        // visibility. A swipe would leave the bar out of step with the page.
        viewPager.setScrollable(false);//滑动不切换页面
        BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(this);
        seeDoctorReportListFragment = SeeDoctorReportListFragment.newInstance();
        examReportListFragment = ExamReportListFragment.newInstance();
        fragmentAdapter.addFragment(seeDoctorReportListFragment);
        fragmentAdapter.addFragment(examReportListFragment);
        viewPager.setAdapter(fragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the navigator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own view, and its TextView and underline are captured by
                // the listeners below.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);
                final TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setText(titles[index]);
                final View line = view.findViewById(R.id.view);
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onSelected(int i, int i1) {

                        // The selected tab gets blue text and a visible underline.
                        tv.setTextColor(Color.parseColor("#2c77e8"));

                        line.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        // The underline is made INVISIBLE rather than GONE, so the tab keeps its
                        // height when deselected.
                        line.setVisibility(View.INVISIBLE);


                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Index 0 shows the patient, hospital and date filters, and index 1 hides
                        // all three before switching pages.
                        llChoosePatient.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                        llChooseHospital.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

                        llChooseDate.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the per-tab underline view marks the selection
                // instead.
                return null;
            }
        });
        tabLayout.setNavigator(commonNavigator);

        //预加载个数
        viewPager.setOffscreenPageLimit(2);
        // Binding forwards pager page changes to the navigator, which is what fires onSelected and
        // onDeselected on the tab views.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void setPatientList(List<PatientBean> list) {
        // The first patient, if any, becomes the default; the id is turned into a String by
        // concatenation.
        if (!list.isEmpty()) {
            this.patientId = list.get(0).getId() + "";
            tvPatient.setText(list.get(0).getRealName());
        }
        // Hospitals are requested only after patients arrive, even when the list is empty, so the
        // two calls always run in sequence. The list itself must be non-null.
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalBeans) {

    }

    /**
     * 日期选择框
     *
     * @param isStartDate true 开始日期，false 结束日期
     */
    private void chooseDate(boolean isStartDate) {
        // The shown text splits into year, month and day parts. The month is lowered by one below
        // because DatePickerDialog months are zero-based.
        String[] temp = ((isStartDate ? tvStartDate : tvEndDate).getText().toString()).split("-");

        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's zero-based month is raised back by one before formatting.
                String date = DateUtil.getFormatYmd(year, month + 1, day);
                if (isStartDate) {
                    tvStartDate.setText(date);
                } else {
                    tvEndDate.setText(date);
                }

                // A date change reloads only once a hospital has been chosen.
                if (!TextUtils.isEmpty(hospitalCode)) {
                    refresh();
                }

            }
        }, Integer.valueOf(temp[0]), Integer.valueOf(temp[1]) - 1, Integer.valueOf(temp[2]));
        datePickerDialog.show();
    }

    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;//选择医院requestCode
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;//选择就诊人requestCode
    private String reportIds = "";//传入的报告ids

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. With RESULT_OK, data is read without a null check, so the
        // pickers must return an Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE://选择医院返回
                    SimpleHospitalBean result = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");

                    if (result != null) {
                        tvHospital.setText(result.getHospitalName());
                        // The code is turned into a String by concatenation.
                        hospitalCode = result.getHospitalCode() + "";
                        refresh();
                    }


                    break;
                case CHOOSE_PATIENT_REQUESTCODE://选择就诊人返回
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";

                        // Unlike a date change, a new patient reloads even when no hospital is
                        // chosen, and the fragment then receives a null hospitalCode.
                        refresh();
                    }
                    break;
            }
        }
    }

    /**
     * Copies the filters into the fragment's fields and then calls getReportList(false). The dates
     * are read back from the TextViews, so those texts are the source of the date range.
     */
    private void refresh() {
        seeDoctorReportListFragment.patientId = patientId;
        seeDoctorReportListFragment.hospitalCode = hospitalCode;
        seeDoctorReportListFragment.startDate = tvStartDate.getText().toString();
        seeDoctorReportListFragment.endDate = tvEndDate.getText().toString();
        seeDoctorReportListFragment.getReportList(false);


    }


    @OnClick({R.id.ll_choose_patient, R.id.ll_choose_hospital, R.id.ll_start_date, R.id.ll_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_patient://切换人员
                Intent intent2 = new Intent(this, ChoosePatientActivity.class);
                // The picker receives the patient name currently shown.
                intent2.putExtra("realName",tvPatient.getText().toString());
                startActivityForResult(intent2, CHOOSE_PATIENT_REQUESTCODE);

                break;
            case R.id.ll_choose_hospital://切换医院
                Intent intent1 = new Intent(this, ChooseHospitalActivity.class);
                // The picker receives the hospital name currently shown.
                intent1.putExtra("hospitalName",tvHospital.getText().toString());
                startActivityForResult(intent1, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.ll_start_date://选择开始时间
                chooseDate(true);

                break;
            case R.id.ll_end_date://选择结束时间
                chooseDate(false);

                break;
        }
    }


    @Override
    public void showErrorMsg(String error) {
        ToastUtils.show(error);
    }
}
