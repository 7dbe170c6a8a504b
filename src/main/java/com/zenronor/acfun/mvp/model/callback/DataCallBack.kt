/*
 * Generic callback whose success may receive null and whose fail carries only a message.
 */
package com.zenronor.acfun.mvp.model.callback

interface DataCallBack<T> {
    fun success(response: T?)
    fun fail(msg: String)
}
