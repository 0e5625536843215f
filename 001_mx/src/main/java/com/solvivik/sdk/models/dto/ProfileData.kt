/*
 * Gson-mapped user profile with verification and completeness flags, contact fields and a nested
 * operator block.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfileData {
    @Expose
    @SerializedName("verifiedEmail")
    var isMailVerified = false

    @Expose
    @SerializedName("verifiedPhone")
    var isPhoneVerified = false

    @Expose
    @SerializedName("full_profile")
    var isProfileComplete = false

    @Expose
    @SerializedName("fullname")
    var userName = ""

    @Expose
    @SerializedName("email")
    var email = ""

    @Expose
    @SerializedName("phone")
    var phone = ""

    /**
     * Starts as an empty OperatorData, but a JSON null still sets it to null.
     */
    @SerializedName("operator")
    var operatorData: OperatorData? = OperatorData()

    class OperatorData {
        @SerializedName("operator")
        var isOperator = false

        @SerializedName("name")
        var name = ""

        @SerializedName("email")
        var email = ""
    }
}
