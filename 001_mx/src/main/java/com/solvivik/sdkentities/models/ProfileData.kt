/*
 * Gson maps a profile JSON object into these mutable fields by serialized name. The no-argument
 * constructor supplies false, empty-string and empty OperatorData defaults for any key the JSON
 * lacks.
 */
package com.solvivik.sdkentities.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Datos del perfil del usuario.
 */
class ProfileData {
    @Expose
    @SerializedName("verifiedEmail")
    var isMailVerified = false

    @Expose
    @SerializedName("verifiedPhone")
    var isPhoneVerified = false

    /**
     * Identificador de perfil completo o incompleto
     */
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
