package com.evlanex.YinTongJinRong.http.response

/**
 * price is a Double, so decimal amounts may not be held exactly; state accepts any Int, not only 0
 * to 3.
 */
data class ExamOrderDetailBean(
    /** 	商户logo */
    var logo: String,
    /** 	被检者姓名 */
    var participantName: String,
    /** 	手机号 */
    var participantMobile: String,
    /** 	预约日期 */
    var appointDate: String,
    /** 	预约时间 */
    var appointTime: String,
    /** 	被检者地址 */
    var address: String,
    /** 	身份证号 */
    var participantIdNo: String,
    /** 	体检套餐名称 */
    var name: String,
    /** 	体检套餐价格 */
    var price: Double,
    /** 	接单确认的时间 */
    var confirmAt: String,
    /** 预约状态  0 待接单  1 待核销  2 已完成  3已取消*/
    var state: Int
)
