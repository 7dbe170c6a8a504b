/*
 * Converts between ethnic-group names and two-digit code strings, using a fixed table of 58
 * name–code pairs built by getData. Both lookups rebuild that table and scan it in order,
 * returning the first exact match. Each one falls back to the first table entry when nothing
 * matches.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget

import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseNationalData

object NationalUtil {
    //传代码返回名字
     fun getNationalName(nationalCode: String): CharSequence? {
        for (data in getData()) {
            if (data.nationalType==nationalCode){
                return data.nationalName
            }
        }
        return "汉族"
    }

    /**
     * An unknown name, or any spelling not exactly in the table, yields "01". Names and codes are
     * each unique, so the two lookups round-trip for every listed pair.
     */
    fun getNationalCode(nationalName:String):String{
        for (data in getData()) {
            if (data.nationalName==nationalName){
                return data.nationalType
            }
        }
        return "01"
    }

    /**
     * Returns a new mutable list on each call, so a caller may add to, remove from or reorder its
     * copy without changing what later lookups see.
     */
    fun getData(): MutableList<ChooseNationalData> {
        val list = mutableListOf<ChooseNationalData>()
        // Codes run from "01" through "56" in order, then jump to "97" and "98" for the last two
        // entries; this insertion order is the order callers see when listing the table.
        list.add(ChooseNationalData("汉族", "01"))
        list.add(ChooseNationalData("蒙古族","02"))
        list.add(ChooseNationalData("回族","03"))
        list.add(ChooseNationalData("藏族","04"))
        list.add(ChooseNationalData("维吾尔族","05"))
        list.add(ChooseNationalData("苗族","06"))
        list.add(ChooseNationalData("彝族","07"))
        list.add(ChooseNationalData("壮族","08"))
        list.add(ChooseNationalData("布依族","09"))
        list.add(ChooseNationalData("朝鲜族","10"))
        list.add(ChooseNationalData("满族","11"))
        list.add(ChooseNationalData("侗族","12"))
        list.add(ChooseNationalData("瑶族","13"))
        list.add(ChooseNationalData("白族","14"))
        list.add(ChooseNationalData("土家族","15"))
        list.add(ChooseNationalData("哈尼族","16"))
        list.add(ChooseNationalData("哈萨克族","17"))
        list.add(ChooseNationalData("傣族","18"))
        list.add(ChooseNationalData("黎族","19"))
        list.add(ChooseNationalData("傈僳族","20"))
        list.add(ChooseNationalData("佤族","21"))
        list.add(ChooseNationalData("畲族","22"))
        list.add(ChooseNationalData("高山族","23"))
        list.add(ChooseNationalData("拉祜族","24"))
        list.add(ChooseNationalData("水族","25"))
        list.add(ChooseNationalData("东乡族","26"))
        list.add(ChooseNationalData("纳西族","27"))
        list.add(ChooseNationalData("景颇族","28"))
        list.add(ChooseNationalData("柯尔克孜族","29"))
        list.add(ChooseNationalData("土族","30"))
        list.add(ChooseNationalData("达斡尔族","31"))
        list.add(ChooseNationalData("仫佬族","32"))
        list.add(ChooseNationalData("羌族","33"))
        list.add(ChooseNationalData("布朗族","34"))
        list.add(ChooseNationalData("撒拉族","35"))
        list.add(ChooseNationalData("毛南族","36"))
        list.add(ChooseNationalData("仡佬族","37"))
        list.add(ChooseNationalData("锡伯族","38"))
        list.add(ChooseNationalData("阿昌族","39"))
        list.add(ChooseNationalData("普米族","40"))
        list.add(ChooseNationalData("塔吉克族","41"))
        list.add(ChooseNationalData("怒族","42"))
        list.add(ChooseNationalData("乌孜别克族","43"))
        list.add(ChooseNationalData("俄罗斯族","44"))
        list.add(ChooseNationalData("鄂温克族","45"))
        list.add(ChooseNationalData("德昂族","46"))
        list.add(ChooseNationalData("保安族","47"))
        list.add(ChooseNationalData("裕固族","48"))
        list.add(ChooseNationalData("京族","49"))
        list.add(ChooseNationalData("塔塔尔族","50"))
        list.add(ChooseNationalData("独龙族","51"))
        list.add(ChooseNationalData("鄂伦春族","52"))
        list.add(ChooseNationalData("赫哲族","53"))
        list.add(ChooseNationalData("门巴族","54"))
        list.add(ChooseNationalData("珞巴族","55"))
        list.add(ChooseNationalData("基诺族","56"))
        list.add(ChooseNationalData("其他","97"))
        list.add(ChooseNationalData("外国血统中国籍人士","98"))
        return list
    }
}
