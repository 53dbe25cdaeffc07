/*
 * Groups string constants, all prefixed METHOD_, whose values are camelCase names. Most come in
 * success and failure pairs covering sign-in, sign-out, product queries, payment, owned purchases,
 * consumption, authorization cancellation, and environment and sandbox checks. The object is
 * internal, so it is visible only inside this module.
 */
package com.cocos.adsdk.constant

internal object HwConstant {

    const val METHOD_ON_HW_LOGIN_SUCCEED = "onHwLoginSucceed"

    const val METHOD_ON_HW_LOGIN_FAILED = "onHwLoginFailed"

    const val METHOD_ON_HW_SIGNOUT_SUCCEED = "onHwSignOutSucceed"

    const val METHOD_ON_HW_SIGNOUT_FAILED = "onHwSignOutFailed"


    /**
     * From here on the values drop the Hw prefix that the sign-in and sign-out values carry.
     */
    const val METHOD_QUERY_PRODUCTS_SUCCESS = "queryProductsSuccess"

    const val METHOD_QUERY_PRODUCTS_FAIL = "queryProductsFail"

    const val METHOD_ON_PAY_SUCCESS = "onPaySuccess"

    const val METHOD_ON_PAY_FAILED = "onPayFailed"

    const val METHOD_QUERY_OWNEDPURCHASES_SUCCESS = "queryOwnedPurchasesSuccess"

    const val METHOD_QUERY_OWNEDPURCHASES_FAIL = "queryOwnedPurchasesFail"

    const val METHOD_ON_CONSUMEOWNED_PURCHASE_SUCCESS = "onConsumeOwnedPurchaseSuccess"

    const val METHOD_ON_CONSUMEOWNED_PURCHASE_FAIL = "onConsumeOwnedPurchaseFail"

    const val METHOD_CANCEL_AUTHORIZATION_SUCCEED = "cancelAuthorizationSucceed"

    const val METHOD_CANCEL_AUTHORIZATION_FAILED = "cancelAuthorizationFailed"

    const val METHOD_IS_ENVREADY_SUCCESS = "isEnvReadySuccess"

    /**
     * The constant name ends in mixed-case Fail, yet its value keeps the same camelCase pattern as
     * its siblings.
     */
    const val METHOD_IS_ENVREADY_Fail = "isEnvReadyFail"

    const val METHOD_IS_SANDBOXACTIVATED_SUCCESS = "isSandboxActivatedSuccess"

    const val METHOD_IS_SANDBOXACTIVATED_Fail = "isSandboxActivatedFail"

}
