package com.evlanex.YinTongJinRong.http.response

/**
 * state is a plain Int, so codes outside 0 to 3 are not rejected; equality compares questionPic
 * element by element.
 */
data class FeedbackBean (
    /** 问题编号 */
    var id: Int,
    /** 用户编号 */
    var uid: Int,
    /** 问题描述 */
    var question: String,
    /** 问题图片 */
    var questionPic: List<String>,
    /** 问题提交时间 */
    var questionAt: String,
    /** 商户名称 */
    var targetOrgName: String,
    /** 商户号 */
    var targetOrgCode: String,
    /** 回复说明 */
    var answer: String,
    /** 回复时间 */
    var answerAt: String,
    /** 回复操作管理员 */
    var answerAdminId: Int,
    /** 状态：0=待回复；1=已回复；2=回复撤销；3=回复更新 */
    var state: Int
)
