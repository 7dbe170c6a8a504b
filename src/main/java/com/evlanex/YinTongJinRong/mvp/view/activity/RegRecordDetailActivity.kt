/*
 * Shows one registration record and lets the user act on it according to its status. On create,
 * the layout is set, the screen registers with ListenerManager, and the recordId extra is sent to
 * the presenter. The presenter answers through setRecordDetailData, which fills the fields and
 * wires the buttons by status code. Status "1" opens a payment dialog. Status "2" offers a cancel
 * that goes to backNo with the payNo extra, then backNoSuccess closes the screen. The listener
 * registration is undone in onDestroy.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseActivity
import com.evlanex.YinTongJinRong.extensions.setVisibility
import com.evlanex.YinTongJinRong.mvp.contact.RegRecordDetailContact
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordDetailData
import com.evlanex.YinTongJinRong.mvp.presenter.ListenerManager
import com.evlanex.YinTongJinRong.mvp.presenter.RegRecordDetailPresenter
import com.evlanex.YinTongJinRong.mvp.view.update.NetworkUtils
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.LoadingDialogUtils

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_reg_record_detail.*

import okhttp3.MediaType
import okhttp3.RequestBody

class RegRecordDetailActivity : BaseActivity<RegRecordDetailPresenter>(),
	RegRecordDetailContact.View, IListener {
	/**
	 * Posting on the ensure view runs the block on the UI thread after 1500 ms. The result code -1
	 * equals Activity.RESULT_OK, so the caller can refresh its list.
	 */
	override fun backNoSuccess() {
		val dialog = LoadingDialogUtils.createLoadingDialog(this)
		dialog?.show()
		ensure.postDelayed(Runnable {
			dialog?.dismiss()
			ToastUtils.show("退号成功")
			setResult(-1)
			finish()
		}, 1500)
	}

	/**
	 * loginHint is not used; every call goes straight to the login screen.
	 */
	override fun setToLogin(loginHint: String) {
		LoginUtil.turnToLogin(this)

	}

	override fun setRecordDetailData(appointData: RegRecordDetailData.RecordDetails) {
		realName.text = appointData.patientName
		// A null status throws here, and a null order number, hospital id or fee throws at
		// setButtonCLick, so the fields filled after it stay unset.
		orderStatus.text = setStatus(appointData.orderStatus!!)
		// Only status "3" gets the red text and red frame; every other code, unknown ones
		// included, gets the blue style.
		if (appointData.orderStatus == "3") {
			orderStatus.setTextColor(resources.getColor(R.color.red))
			orderStatus.background = resources.getDrawable(R.drawable.shape_rectangle_red)
		} else {
			orderStatus.setTextColor(resources.getColor(R.color.status))
			orderStatus.background = resources.getDrawable(R.drawable.shape_rectangle_blue)
		}
		setButtonCLick(
			appointData.orderStatus!!, appointData.orderNo!!, appointData.hospitalId!!,
			appointData.registeredFeeAmount!!
		)
		hospital_name.text = appointData.hospitalName
		department_name.text = appointData.departmentName
		doctorPlace.text = appointData.address
		doctorName.text = appointData.doctorName
		doctorDate.text = appointData.appointAt
		doctorTime.text = appointData.seeTime
		// The pattern always gives two decimals, so 12.5 becomes "12.50" and 8 becomes "8.00"
		// before the yuan sign is appended.
		val df = DecimalFormat("0.00")
		val money1 = df.format(appointData.registeredFeeAmount)
		appointmentMoney.text = "${money1}元"
	}

	private fun setButtonCLick(
		orderStatus: String,
		orderNo: String,
		hospitalId: String,
		money: Double
	) {
		// 0 and 8 are the values of View.VISIBLE and View.GONE. Codes outside "1" to "5" leave the
		// buttons as the layout defines them.
		when (orderStatus) {
			"1" -> {
				setVisibility(0, ensure, this.orderStatus)
				ensure.setOnClickListener {
					if (!NetworkUtils.isNetworkConnected(this@RegRecordDetailActivity)) {
						AppUtil.showToast(R.string.network_wrong)
						return@setOnClickListener
					}
					// The fee is formatted the same way as on screen, and is also used as the
					// dialog's fragment tag.
					val df = DecimalFormat("0.00")
					val money1 = df.format(money)
					val bottomPayDialog =
						BottomPayDialog("", orderNo, "record", money1)
					bottomPayDialog.show(supportFragmentManager, money1)
				}
			}
			"2" -> {
				ensure.setText("换号")
				setVisibility(0, ensure, delete, this.orderStatus)
				// payNo is read once when the buttons are wired; if the extra is missing, the !!
				// only throws when the user confirms.
				val payNo = intent.getStringExtra("payNo")
				delete.setOnClickListener {
					if (!NetworkUtils.isNetworkConnected(this@RegRecordDetailActivity)) {
						AppUtil.showToast(R.string.network_wrong)
						return@setOnClickListener
					}
					val builder = CustomDeleteDialog.Builder(this@RegRecordDetailActivity)
					val customDeleteDialog = builder
						.setContent("退号提示", "确定要退号吗？", "确定")
						.addViewOnclick(R.id.yes, View.OnClickListener {
							// The body is a one-key JSON object such as {"payNo":"..."} sent with
							// a JSON media type.
							val map = LinkedHashMap<String, String>()
							map["payNo"] = payNo!!
							val body: RequestBody = RequestBody.create(
								MediaType.parse("application/json; charset=utf-8"),
								Gson().toJson(map)
							)
							mPresenter?.backNo(body)
							// The dialog closes right after the request is handed to the
							// presenter, without waiting for the reply.
							builder.dismiss()
						})
						.addViewOnclick(R.id.no, View.OnClickListener {
							builder.dismiss()
						})
						.build()
					customDeleteDialog.show()
				}
				// Both buttons of this dialog only close it; no request is made.
				ensure.setOnClickListener {
					val builder = CustomDeleteDialog.Builder(this@RegRecordDetailActivity)
					val customDeleteDialog = builder
						.setContent("变更挂号", "只能变更当日挂号，是否继续？", "确定")
						.addViewOnclick(R.id.yes, View.OnClickListener {
							builder.dismiss()
						})
						.addViewOnclick(R.id.no, View.OnClickListener {
							builder.dismiss()
						})
						.build()
					customDeleteDialog.show()
				}
			}
			"3" -> {
				// Statuses "3", "4" and "5" all hide both actions and keep only the status label.
				setVisibility(8, ensure, delete)
				setVisibility(0, this.orderStatus)

			}
			"4" -> {
				setVisibility(8, ensure, delete)
				setVisibility(0, this.orderStatus)

			}
			"5" -> {
				setVisibility(8, ensure, delete)
				setVisibility(0, this.orderStatus)
			}
		}
	}

	/**
	 * "4" and "5" map to the same label, and any other code falls through to the fallback text.
	 */
	private fun setStatus(relation: String): String {
		when (relation) {
			"1" -> return "待支付"
			"2" -> return "已挂号"
			"3" -> return "已退号"
			"4" -> return "已取消"
			"5" -> return "已取消"
		}
		return "未知"
	}

	override fun initPresenter(): RegRecordDetailPresenter {
		return RegRecordDetailPresenter(this)
	}

	override fun initView() {
		toolbar.setNavigationOnClickListener { finish() }
		ListenerManager.getInstance().registerListtener(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// setContentView must come first because the synthetic view properties used in initView
		// resolve against this layout.
		setContentView(R.layout.activity_reg_record_detail)
		initView()
		initRecordDetailData()

	}

	override fun onDestroy() {
		// Unregistering before super keeps ListenerManager from holding the finished activity.
		ListenerManager.getInstance().unregisterListener(this)
		super.onDestroy()
	}

	override fun notifyAllActivity(arg: String?) {

	}

	private fun initRecordDetailData() {
		val map = LinkedHashMap<String, String>()
		// A missing recordId extra throws here before any request is made.
		map["recordId"] = intent.getStringExtra("recordId")!!
		mPresenter?.recordDetailData(map)

	}
}
