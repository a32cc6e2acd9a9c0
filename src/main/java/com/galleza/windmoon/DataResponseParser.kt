/*
 * Parses a response body into a typed payload. The JSON text is read as a DataBeanWrapper, its
 * data field is serialized back to JSON and read again as clazz, and the result is kept for
 * getData().
 */
package com.galleza.windmoon

import com.galleza.soulmatch.base.responser.DataBeanWrapper
import com.quavatro.ingkee.mechanism.config.InkeConfig
import org.json.JSONObject

class DataResponseParser<out T>(
	private val clazz: Class<T>? = null
) : BaseResponseParser() {

	private var data: T? = null

	override fun parseResult(result: String, jsonObject: JSONObject): Boolean {
		MethodTrace.enter(8456)
		val dataBean: DataBeanWrapper? = try {
			JsonUtils.getGson().fromJson<DataBeanWrapper>(result, DataBeanWrapper::class.java)
		} catch (e: Exception) {
			if (InkeConfig.isDebugPkg) {
				Logger.errorLine(e.toString())
			}
			null
		}
		// Returns false when the wrapper fails to parse or no clazz was given; data then keeps its
		// previous value, which is null on a fresh parser.
		val ret = if (dataBean != null) {
			if (clazz != null) {
				this.data = JsonUtils.getGson().fromJson<T>(JsonUtils.toJson(dataBean.data), clazz)
				true
			} else {
				false
			}
		} else {
			false
		}
		MethodTrace.exit(8456)
		return ret
	}

	fun getData(): T? {
		return this.data
	}

}
