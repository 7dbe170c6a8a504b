/*
 * Shows a detail screen for one hospital chosen by the name passed in the launching intent.
 * onCreate sets up the toolbar, then fills the banner, rating, address, website, pickup place,
 * contact and introduction texts from a fixed table keyed by that name. Tapping either address
 * view opens a bottom sheet with two map entries. The chosen entry hands the tapped text and the
 * hospital's coordinates to MapUtil. The name stored in hospital is the shared state that links
 * the screen text to the coordinates used later.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.xw.util.GlideImageLoader
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.extensions.addresss
import com.evlanex.YinTongJinRong.extensions.lat
import com.evlanex.YinTongJinRong.extensions.lng
import com.evlanex.YinTongJinRong.mvp.view.widget.ImmersedStatusbarUtils
import com.evlanex.YinTongJinRong.utils.MapUtil
import kotlinx.android.synthetic.main.activity_hospital_guide_detail.*

class HospitalGuideDetailActivity : AppCompatActivity() {
    // Set once in setInformation and read again inside the bottom-sheet click listener to pick
    // coordinates; it stays null if the intent carries no "hospitalName" extra.
    var hospital: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hospital_guide_detail)
        // setInformation must run before any address tap, because the sheet's listener relies on
        // hospital already being assigned.
        initView()
        setInformation()
        // The text currently shown in the view is passed as the destination label, so the label
        // matches whatever setInformation wrote there.
        hospital_address.setOnClickListener{
            showSimpleBottomSheetList(hospital_address.text.toString())
        }
        hospital_address1.setOnClickListener {
            showSimpleBottomSheetList(hospital_address1.text.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setInformation() {
        // When the name matches none of the four branches below, the views keep their layout
        // defaults and the banner gets no images.
        hospital = intent.getStringExtra("hospitalName")
        hospitalName.text = hospital
        // The loader is installed before setImages and start, since the banner uses it to draw
        // each drawable resource.
        banner.setImageLoader(GlideImageLoader())
        //按医院名称展示对应信息
        when (hospital) {
            "东兴区中医医院" -> {
                banner.setImages(mutableListOf(R.drawable.banner_dx_chinese_hospital_one))
                star_describe.text = "二级乙等"
                // Each hospital uses one index into addresss, and the same index into lat and lng
                // in showSimpleBottomSheetList, for example index 2 here and lat[2]/lng[2] later;
                // the two tables must stay aligned.
                hospital_address.text = addresss[2]
                hospital_website.text = "医院网址："
                hospital_place.text = "取号地点："
                hospital_contact.text = "联系方式：0832-2253205"
                introduction.text = "内江市东兴区中医医院始建于1956年，是东兴区人民政府举办的一所集医疗、教学、科研为一体的县级综合性中医医院。"
            }
            "东兴区人民医院" -> {
                banner.setImages(mutableListOf(R.drawable.banner_dx_people_hospital_one,
                        R.drawable.banner_dx_people_hospital_two,
                        R.drawable.banner_dx_people_hospital_three))
                star_describe.text = "三级乙等"
                hospital_address.text = addresss[1]
                hospital_website.text = "医院网址：http://www.dx120.org/"
                hospital_place.text = "取号地点："
                hospital_contact.text = "联系方式："
                introduction.text = "内江市东兴区人民医院始建于1952年，是集医疗、急救、预防保健、康复、教学、科研等为一体的国家二级甲等综合医院，" +
                        "国家级“爱婴医院”、市级最佳文明单位，东兴区急救中心和产儿科急救中心。"
            }
            "内江市中医医院" -> {
                banner.setImages(mutableListOf(R.drawable.banner_nj_chinese_hospital_one,
                        R.drawable.banner_nj_chinese_hospital_two))
                star_describe.text = "三级甲等"
                hospital_address.text = addresss[0]
                hospital_website.text = "医院网址：http://www.njszyy.com/"
                hospital_place.text = "取号地点："
                hospital_contact.text = "联系方式：0832-6860019"
                introduction.text = "\t\t\t\t内江市中医医院，始建于1952年，六十多年来，已发展成为一所环境优美、功能健全、特色浓厚、设备先进的三级甲等中医医院、全国20所示范中医医院之一、第二届中国医院百强院、全国优秀中医住院医师规范化培训基地、四川省十佳中医医院、内江市首诊医疗机构。\n\n" +
                        "\t\t\t\t医院（同时挂牌内江市老年病医院、内江市中医药研究所），占地200余亩，分新、老两个院区。是成都中医药大学附属医院，是西南医科大学、重庆医科大学等院校临床教学基地，是中国人民解放军海军医院断肢再植指导基地、内江地区中医医疗、教学和科研中心。是国家级中医医师规范化培训基地、国家级中医助理全科医师规范化培训基地、四川省医师培训基地（麻醉、检验、影像）、四川省护士规范化培训基地、四川省中医医疗区域中心、国内首座医疗机构公共图书馆（内江市图书馆市中医院分馆）、内江市中医药文化普及基地。\n\n" +
                        "\t\t\t\t医院编制床位1130张，开放病床1600张，拥有临床科室28个，其中骨伤科、康复科是国家级重点专科，妇产科、呼吸科、皮肤科是省级重点专科，脾胃病科、儿科、泌尿外科、糖尿病科、眼科、肺病科、手足外科是市级重点专科。医院拥有全市最大规模、功能齐全的治未病中心（含健康体检、筋伤正骨、健康宣教和慢病管理）。病理、检验科是市级重点工程实验室。"
            }
            "东兴区椑木中心医院" -> {
                banner.setImages(mutableListOf(R.drawable.banner_hos_no_bg))
                star_describe.text = "二级乙等"
                hospital_address.text = addresss[3]
                hospital_website.text = "医院网址："
                hospital_place.text = "取号地点："
                hospital_contact.text = "联系方式：0832-2411008"
                introduction.text = "东兴区椑木中心卫生院是基本医疗大病统筹，交通事故定点医院，内江第二人民医院辅导医院，内江市文明单位。" +
                        "是椑木镇周边乡镇医疗，预防，保健，重疾救治中心。"
            }
        }

        // Called after the branch has supplied the image list, so the banner starts with the
        // chosen pictures.
        banner.start()
    }

    /**
     *  设置导航
     */
    private fun initView() {
        toolbar.setNavigationOnClickListener {
            this@HospitalGuideDetailActivity.finish()
        }
        // Applied after the navigation listener is attached; the toolbar's back button closes only
        // this activity.
        ImmersedStatusbarUtils.fullScreen(this)
    }

    /**
     *  展示底部对话框
     */
    private fun showSimpleBottomSheetList(address: String) {
        val dialog = QMUIBottomSheet.BottomListSheetBuilder(this@HospitalGuideDetailActivity)
                .apply {
                    addItem("百度地图")
                    addItem("高德地图")
                    // The sheet is dismissed first, then coordinates are looked up by hospital
                    // name at tap time, not when the sheet is built.
                    setOnSheetItemClickListener { dialog, itemView, position, tag ->
                        dialog.dismiss()
                        // Both values stay 0.0 when hospital matches no branch, and these defaults
                        // are then passed to MapUtil unchanged.
                        var latitue: Double = 0.0
                        var longitude: Double = 0.0
                        when (hospital) {
                            "内江市中医医院" -> {
                                latitue = lat[0].toDouble()
                                longitude = lng[0].toDouble()
                            }
                            "东兴区中医医院" -> {
                                latitue = lat[2].toDouble()
                                longitude = lng[2].toDouble()
                            }
                            "东兴区人民医院" -> {
                                latitue = lat[1].toDouble()
                                longitude = lng[1].toDouble()
                            }
                            "东兴区椑木中心医院" -> {
                                latitue = lat[3].toDouble()
                                longitude = lng[3].toDouble()
                            }
                        }
                        // position follows the order of the addItem calls above: 0 is the first
                        // item and goes to openBaiDuNavi, 1 is the second and goes to
                        // openGaoDeNavi; any other position does nothing.
                        when (position) {
                            0 -> {
                                MapUtil.openBaiDuNavi(applicationContext, address, latitue, longitude)
                            }
                            1 -> {
                                MapUtil.openGaoDeNavi(applicationContext, address, latitue, longitude)
                            }
                        }
                    }
                }
                .build()
        dialog.show()
    }
}
