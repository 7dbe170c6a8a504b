/*
 * Holds a bank card list reply: a status code and message wrapping card entries with their display
 * images.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class MyBankCardListData(var code:Int,var msg:String,var data:List<MyBankCardData>){
    /**
     * Each card entry pairs an integer id with string details and two image addresses.
     */
    data class MyBankCardData(var id:Int ,
                              var bankName:String,//银行名称
                              var bankCode:String,//银行编码
                              var cardType:String,//卡类型
                              var bankCardNum:String,//银行卡号
                              var imgUrl:String,//图标图片地址
                              var backgroundPic:String)//背景图片地址
}
