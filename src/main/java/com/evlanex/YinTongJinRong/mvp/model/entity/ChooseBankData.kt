/*
 * Bank list reply from APIService.bankList, where data holds one BankData per bank.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class ChooseBankData(
        var code: Int,
        var msg: String,
        var data: List<BankData>
) {
    override fun toString(): String {
        return "ChooseBankData(code=$code, msg=$msg, data=$data)"
    }
    
    /**
     * Per-bank item; Gson fills mSelectedPos only when the JSON has that key, and otherwise it
     * stays false.
     */
    data class BankData(
        var bankName: String,
        var imgUrl: String,
        var bankCode: String,
        var mSelectedPos: Boolean
    ) {
        override fun toString(): String {
            return "BankData(bankName=$bankName, imgUrl=$imgUrl, bankCode=$bankCode, mSelectedPos=$mSelectedPos)"
        }
    }
}
