/*
 * Fetches, through iot.manager.QueryNetworkIntroduction, the step guide a page renders for pairing
 * or binding a product. build() serializes requestData. QueryNetworkIntroductionResponse parses
 * the reply into a tree: ResponseData holds Data, Data lists Items each tagged with a communicate
 * value, each Item lists Units, and each Unit lists Steps with an optional Help. Lists start as
 * empty ArrayLists and scalar fields start as null before parsing fills them.
 */
package com.mm.android.iotdeviceadd.service.saas.entry

import com.telberen.client.TelberenResponse
import com.telberen.client.SaasApiRequest
import com.telberen.client.SaasApiResponse
import com.mm.android.iotdeviceadd.rely_encapsulation.GsonUtils
import com.mm.android.mobilecommon.entity.DataInfo
import org.json.JSONObject

/**
 * 获取交互流程
 * 获取步骤介绍详情，用于设备配网、绑定等，前端页面渲染
 */
class QueryNetworkIntroduction : SaasApiRequest() {

    val requestData = RequestData()

    override fun build(): Boolean {
        return buildSaasApi("iot.manager.QueryNetworkIntroduction", GsonUtils.toJson3(requestData), "1")
    }

    /**
     * Declared as TelberenResponse, which compiles only because SaasApiResponse, the returned
     * class's parent, is a TelberenResponse.
     */
    override fun createResponse(): TelberenResponse {
        return QueryNetworkIntroductionResponse()
    }

    class RequestData : DataInfo() {
        var productId: String? = null  //产品ID
        var language: String? = null   //English,Chinese,Spanish,Portuguese,Russian,German,French
        var communicate: String? = null
    }

    class ResponseData : DataInfo() {
        //10000   成功
        val code: Int = 10000

        var desc: String? = null
        var data: Data? = null

        override fun toString(): String {
            return "ResponseData(code=$code, desc=$desc, data=$data)"
        }

        /**
         * True only when code equals 10000, the value the field comment marks as success.
         */
        fun responseSuccess(): Boolean {
            return code == 10000
        }

        class Data : DataInfo() {
            /**
             * A val with an empty default, so its contents come only from parsing and not from any
             * setter.
             */
            val item: List<Item> = arrayListOf()

            override fun toString(): String {
                return "ResponseData(item=$item)"
            }
        }
    }

    class Item : DataInfo() {
        var communicate: String? = null
        val units: List<Units> = arrayListOf()

        override fun toString(): String {
            return "Item(communicate=$communicate, units=$units)"
        }


        class Units : DataInfo() {
            var identifier: String? = null
                /**
                 * Private setters keep these fields read-only outside their class, and values
                 * arrive through parsing.
                 */
                private set
            var name: String? = null
                private set
            val steps: List<Steps> = arrayListOf()
            /**
             * Nullable, so code that sorts Units by order has to handle a null value.
             */
            var order: Int? = null
                private set

            class Steps : DataInfo() {
                val elementSeq: List<String> = arrayListOf() // 图文提示信息
                val stepIcon: List<String> = arrayListOf() // 默认图标显示图片
                val stepButton: List<String> = arrayListOf()    // 步骤提示信息 element 0 为按钮态图标 element 1 为按钮标题
                /**
                 * Stays null when a step carries no help entry.
                 */
                var help: Help? = null
                    private set

                var stepTitle: String? = null
                    private set

                var id: Int? = null
                    private set

                var stepOperate: String? = null
                    private set
                /**
                 * Leaves out help, so logged steps never show their Help; Units.toString prints
                 * steps through this.
                 */
                override fun toString(): String {
                    return "Steps(elementSeq=$elementSeq, stepIcon=$stepIcon, stepTitle=$stepTitle, stepButton=$stepButton, id=$id, stepOperate=$stepOperate)"
                }
            }

            class Help : DataInfo() {
                var helpTitle: String? = null   //help标题
                    private set
                var helpUrlTitle: String? = null  //help url显示标题
                    private set
                var helpUrl: String? = null   //help url地址
                    private set

                override fun toString(): String {
                    return "Help(helpTitle=$helpTitle, helpUrlTitle=$helpUrlTitle, helpUrl=$helpUrl)"
                }
            }


            override fun toString(): String {
                return "Units(identifier=$identifier, name=$name, steps=$steps, order=$order)"
            }
        }
    }

    class QueryNetworkIntroductionResponse : com.telberen.client.SaasApiResponse() {

        private var responseData: ResponseData? = null

        /**
         * Errors from fromJson2 are printed, not thrown, leaving responseData unchanged.
         */
        override fun parseData(json: JSONObject) {
            try {
                responseData = GsonUtils.fromJson2(json.toString(), ResponseData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
