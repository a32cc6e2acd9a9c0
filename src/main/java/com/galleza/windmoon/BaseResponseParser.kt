package com.galleza.windmoon

import org.json.JSONObject

/** A response parser (DataResponseParser is one, written from it): true when the answer's text parsed. */
abstract class BaseResponseParser {
    abstract fun parseResult(result: String, jsonObject: JSONObject): Boolean
}
