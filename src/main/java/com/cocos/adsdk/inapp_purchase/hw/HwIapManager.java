/*
 * Wraps the Huawei in-app purchase client for the game side: product and owned-purchase queries,
 * purchases, consumption, sandbox and environment checks, and subscription stop with refund. Each
 * Task outcome becomes a named event with a string payload sent through
 * AnyExtKt.callCocosUnityMethod, and that event is how callers learn the result. A purchase runs
 * in steps: pay stores the product id and type in static fields and opens HwIapActivity,
 * payInternalCall builds the purchase intent from those fields, onPaySuccess launches its
 * resolution with REQ_CODE_BUY, and onPayResult parses the returned intent for that code.
 * Unsubscribing fetches owned subscriptions, then calls the stop endpoint for a matching one and,
 * if that returns a result, the refund endpoint, both on background threads.
 */
package com.cocos.adsdk.inapp_purchase.hw;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.cocos.adsdk.ext.AnyExtKt;
import com.cocos.adsdk.inapp_purchase.hw.bean.ProductBean;
import com.cocos.adsdk.inapp_purchase.hw.common.CipherUtil;
import com.cocos.adsdk.inapp_purchase.hw.http.HwAtUtil;
import com.cocos.adsdk.inapp_purchase.hw.ui.HwIapActivity;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.api.client.Status;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HwIapManager {
    private static final String TAG = "HwIapManager";
    /**
     * Request code that onPaySuccess passes to startResolutionForResult. onPayResult handles only
     * results carrying this same value, so both must keep using this field.
     */
    private static int REQ_CODE_BUY = 17;
    /**
     * Product id and price type of the pending purchase, written by pay and read later by
     * payInternalCall. They are static and shared, so a second pay before payInternalCall replaces
     * the values of the first.
     */
    public static String id;
    public static int type;
    /** The subscription server; a test points it at a server of its own. */
    static String subscriptionServer = "https://subscr-drcn.iap.hicloud.com";


    /**
     * Looks up product details for a comma-separated id list and a price type. It reports
     * queryProductsSuccess with the product list as JSON, or queryProductsFail when the result is
     * null, the list is empty, or the task fails (with the exception text).
     */
    public static void queryProducts(Activity activity, final String ids, int pricetype) {
        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(createProductInfoReq(ids, pricetype));
        task.addOnSuccessListener(result -> {
            // Obtain the result.
            if (result != null && !result.getProductInfoList().isEmpty()) {
                String jsonObject = new Gson().toJson(result.getProductInfoList());
                System.out.println(TAG + " ->queryProducts" + jsonObject);
                AnyExtKt.callCocosUnityMethod("queryProductsSuccess", jsonObject);
            } else {
                AnyExtKt.callCocosUnityMethod("queryProductsFail", "");
            }
        }).addOnFailureListener(e -> {
            // Error hanlding
            Log.e(TAG, "queryProducts: " + e.toString());
            AnyExtKt.callCocosUnityMethod("queryProductsFail", "" + e.toString());
        });
    }


    /**
     * Fetches the purchases owned for the given price type and consumes each one whose purchase
     * type is 0. It reports queryOwnedPurchasesSuccess with the raw purchase-data strings as a
     * JSON array. An empty but non-null list still counts as success and sends "[]", unlike
     * queryProducts, which treats an empty list as failure.
     */
    public static void queryOwnedPurchases(Activity activity, int pricetype) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // The value of priceType can be 0, 1, or 2, corresponding to consumable, non-consumable, and auto-renewable subscription, respectively.
        ownedPurchasesReq.setPriceType(pricetype);
        Task<OwnedPurchasesResult> task
                = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(result -> {
            // Obtain the execution result.
            if (result != null && result.getInAppPurchaseDataList() != null) {
                List<ProductBean> productBeans = new ArrayList<>();
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    InAppPurchaseData inAppPurchaseDataBean = null;
                    // An entry that fails to parse as InAppPurchaseData is not consumed and only
                    // prints a stack trace. It still appears in the JSON sent after the loop,
                    // because that JSON is built from the raw list.
                    try {
                        inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        ProductBean productBean = new ProductBean();
                        productBean.setProductId(inAppPurchaseDataBean.getProductId());
                        productBean.setProductPrice(inAppPurchaseDataBean.getPrice());
                        productBean.setCurrency(inAppPurchaseDataBean.getCurrency());
                        productBean.setSubscriptionStatus(inAppPurchaseDataBean.getPurchaseState());

                        productBeans.add(productBean);
                        //Consume product
                        if (inAppPurchaseDataBean.getPurchaseType() == 0) {
                            // Consumption runs as its own asynchronous task. Its outcome is
                            // reported separately through onConsumeOwnedPurchaseSuccess or
                            // onConsumeOwnedPurchaseFail, not through the event sent after this
                            // loop.
                            consumeOwnedPurchase(activity, inAppPurchaseData);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String jsonObject = new Gson().toJson(result.getInAppPurchaseDataList());
                AnyExtKt.callCocosUnityMethod("queryOwnedPurchasesSuccess", jsonObject);
            } else {
                AnyExtKt.callCocosUnityMethod("queryOwnedPurchasesFail", "");
            }

        }).addOnFailureListener(e -> {
            Log.e(TAG, "queryOwnedPurchases: " + e.toString());
            AnyExtKt.callCocosUnityMethod("queryOwnedPurchasesFail", "" + e.toString());
        });
    }


    /**
     * Starts a purchase by storing the id and type for payInternalCall and opening HwIapActivity.
     * It returns at once, and the outcome arrives later through the onPay events.
     */
    public static void pay(Activity activity, String id, int type) {
        HwIapManager.id = id;
        HwIapManager.type = type;
        startActivityWithSafeDk(activity,
                new Intent(activity, HwIapActivity.class));
    }

    /**
     * 沙盒测试时，校验沙盒账号有效性
     */
    public static void isSandboxActivated(Activity activity) {
        // Only whether the task succeeded is reported. The result object's fields are not read, so
        // isSandboxActivatedSuccess carries an empty payload.
        IsSandboxActivatedReq req = new IsSandboxActivatedReq();
        Task<IsSandboxActivatedResult> task = Iap.getIapClient(activity).isSandboxActivated(req);
        task.addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
            @Override
            public void onSuccess(IsSandboxActivatedResult isSandboxActivatedResult) {
                // Obtain the execution result.
                AnyExtKt.callCocosUnityMethod("isSandboxActivatedSuccess", "");
                System.out.println(TAG + " ->isSandboxActivated success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Handle error scenarios.
                System.out.println(TAG + " ->isSandboxActivated fail");
                // String concatenation turns a null message into the text "null", so the failure
                // payload is never a null reference.
                AnyExtKt.callCocosUnityMethod("isSandboxActivatedFail", "" + e.getMessage());
            }
        });

    }

    /**
     * Check the status of the IAP agent app and whether your app runs in the HMS Core app that is logged in with a Huawei ID.
     */
    public static void isEnvReady(Activity activity) {
        // Reports isEnvReadySuccess with an empty payload or isEnvReadyFail with the exception
        // message. The result object itself is not inspected.
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // Obtain the execution result
                AnyExtKt.callCocosUnityMethod("isEnvReadySuccess", "");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                AnyExtKt.callCocosUnityMethod("isEnvReadyFail", "" + e.getMessage());
                // Handle error scenarios.
            }
        });
    }


    /**
     * @param purchasedata    signature's origin text
     * @param signature       signature
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean doCheck(String purchasedata, String signature, String publicKeyBase64, String sign) {
        // Passes all four arguments unchanged to CipherUtil and returns its answer.
        return CipherUtil.doCheck(purchasedata, signature, publicKeyBase64, sign);
    }

    /**
     * Consume owned purchases
     *
     * @param inAppPurchaseData InAppPurchaseData of purchase data
     */
    public static void consumeOwnedPurchase(Activity activity, String inAppPurchaseData) {
        // Consumes a purchase identified by the purchase token inside the given JSON. The outcome
        // event is onConsumeOwnedPurchaseSuccess with the consume result as JSON, or
        // onConsumeOwnedPurchaseFail with the error message.
        System.out.println(TAG + " ->consumeOwnedPurchase 调用");
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(createConsumeOwnedPurchaseReq(inAppPurchaseData));
        task.addOnSuccessListener(consumeOwnedPurchaseResult -> {
            onConsumeOwnedPurchaseSuccess(consumeOwnedPurchaseResult);
        }).addOnFailureListener(e -> {
            Log.e(TAG, e.getMessage());
            onConsumeOwnedPurchaseFail(e.getMessage());
        });
    }


    public static void openSubscriptionManage(final Activity activity, String subscribeProductId) {
        StartIapActivityReq req = new StartIapActivityReq();
        // A null or empty product id opens the general subscription management page. Any other
        // value opens the edit page for that subscription product.
        if (TextUtils.isEmpty(subscribeProductId)) {
            req.setType(StartIapActivityReq.TYPE_SUBSCRIBE_MANAGER_ACTIVITY);
        } else {
            req.setType(StartIapActivityReq.TYPE_SUBSCRIBE_EDIT_ACTIVITY);
            req.setSubscribeProductId(subscribeProductId);
        }
        // Call the startIapActivity API.
        Task<StartIapActivityResult> task = Iap.getIapClient(activity).startIapActivity(req);
        task.addOnSuccessListener(new OnSuccessListener<StartIapActivityResult>() {
            @Override
            public void onSuccess(StartIapActivityResult result) {
                if (result != null) {
                    // The returned result launches the page itself; a null result does nothing.
                    result.startActivity(activity);
                }
            }
        }).addOnFailureListener(e -> {
            // Failures are only printed, and no event is sent for this method.
            e.printStackTrace();
        });

    }


    private static void onConsumeOwnedPurchaseSuccess(ConsumeOwnedPurchaseResult result) {
        // Obtain the consumed purchase data.
        System.out.println(TAG + " ->onConsumeOwnedPurchaseSuccess");
        // Gson serializes the whole ConsumeOwnedPurchaseResult, so the shape of the payload
        // follows that class's fields.
        String s = new Gson().toJson(result);
        AnyExtKt.callCocosUnityMethod("onConsumeOwnedPurchaseSuccess", "" + s);
    }

    private static void onConsumeOwnedPurchaseFail(String e) {
        AnyExtKt.callCocosUnityMethod("onConsumeOwnedPurchaseFail", "" + e);
        System.out.println(TAG + " ->consumeOwnedPurchase fail,returnCode: " + e);
    }


    /**
     * Builds the consume request from the purchase token inside the purchase-data JSON. If parsing
     * fails, the error is logged and the request is returned without a token, and
     * consumeOwnedPurchase still sends it.
     */
    private static ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        InAppPurchaseData inAppPurchaseDataBean = null;
        try {

            /* Take the purchaseToken from the inAppPurchaseData */
            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            req.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
        } catch (JSONException e) {
            Log.e(TAG, "createConsumeOwnedPurchaseReq JSONExeption");
        }
        return req;
    }


    private static ProductInfoReq createProductInfoReq(String ids, int pricetype) {
        ProductInfoReq req = new ProductInfoReq();
        // priceType: The following priceType values are supported: 0: consumable; 1: non-consumable; 2: auto-renewable subscription
        req.setPriceType(pricetype);
        ArrayList<String> productIds = new ArrayList<>();
        // String.split keeps empty middle pieces and drops trailing ones: "a,,b" gives ["a", "",
        // "b"] and "a,b," gives ["a", "b"]. Spaces are not trimmed, so "a, b" yields " b". A null
        // ids throws NullPointerException here, before queryProducts creates any task.
        String[] split = ids.split(",");
        for (String s : split) {
            productIds.add(s);
        }
        req.setProductIds(productIds);
        return req;
    }
    private static void onPaySuccess(PurchaseIntentResult mresult, Activity activity) {
        Log.i(TAG, "createPurchaseIntent, onSuccess");
        try {
            Status status = mresult.getStatus();
            // When the purchase intent carries a resolution, it is launched with REQ_CODE_BUY so
            // the outcome comes back to onPayResult. Without a resolution, or if launching throws,
            // onPayFailed is sent right away.
            if (status.hasResolution()) {
                status.startResolutionForResult(activity, REQ_CODE_BUY);
            } else {
                AnyExtKt.callCocosUnityMethod("onPayFailed", "");
            }
        } catch (Exception e) {
            AnyExtKt.callCocosUnityMethod("onPayFailed", "" + e.getMessage());
        }
    }

    private static void onPayFailure(Exception e, Activity activity) {
        AnyExtKt.callCocosUnityMethod("onPayFailed", "" + e.getMessage());
        // Besides reporting onPayFailed, this closes the activity given to payInternalCall; the
        // success path above leaves it open.
        activity.finish();
    }


    /**
     * Constructs a PurchaseIntentReq object.
     *
     * @param productId     Product ID, which is the same as the product ID set in AppGallery Connect.
     * @param priceType     Product type.
     */
    private static PurchaseIntentReq createPurchaseIntentReq(int priceType, String productId) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        req.setDeveloperPayload("test");
        return req;
    }

    public static void onPayResult(Activity activity, int requestCode, Intent data) {
        // Results with any other request code are ignored, so every activity result can be passed
        // here.
        if (requestCode == REQ_CODE_BUY) {
            PurchaseResultInfo result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            // Return code 0 is the only success. Every other code, the three listed and the
            // default alike, sends onPayFailed with the code as decimal text.
            switch (result.getReturnCode()) {
                case 0:
                    HashMap<String, String> map = new HashMap<>();
                    /* result after success
                     * InAppPurchaseData:JSON String, includes the order information of the product
                     * InAppPurchaseDataSignature:Signature after InAppPurchaseData is signed with your private key,
                     *                            verifies the InAppPurchaseData character string through the RSA public key
                     * SignatureAlgorithm:The signature algorithm of InAppPurchaseData for signature, RSA256 corresponds to SHA256WithRSA
                     */
                    String originalJson = result.getInAppPurchaseData();
                    String signature = result.getInAppDataSignature();
                    String signatureAlgorithm = result.getSignatureAlgorithm();
                    map.put("InAppPurchaseData", originalJson);
                    map.put("InAppPurchaseDataSignature", signature);
                    map.put("SignatureAlgorithm", signatureAlgorithm);
                    // The payload is the whole PurchaseResultInfo object serialized by Gson.
                    AnyExtKt.callCocosUnityMethod("onPaySuccess", new Gson().toJson(result));
                    break;
                case 60000:
                    AnyExtKt.callCocosUnityMethod("onPayFailed", "" + result.getReturnCode());
                    break;
                case 60002:
                    AnyExtKt.callCocosUnityMethod("onPayFailed", "" + result.getReturnCode());
                    break;
                case 60006:
                    AnyExtKt.callCocosUnityMethod("onPayFailed", "" + result.getReturnCode());
                    break;

                default:
                    AnyExtKt.callCocosUnityMethod("onPayFailed", "" + result.getReturnCode());
                    break;
            }
        }
    }


    /*退订订阅id*/
    public static void unSubscribe(Activity activity, String subscriptionId) {
        // Looks up owned auto-renewable subscriptions and starts the stop-then-refund chain in
        // post for each one whose subscription id equals subscriptionId. Several matching
        // purchases each start their own chain. No event is sent, and no failure listener is
        // attached, so errors are at most printed.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // The value of priceType can be 0, 1, or 2, corresponding to consumable, non-consumable, and auto-renewable subscription, respectively.
        ownedPurchasesReq.setPriceType(2);
        Task<OwnedPurchasesResult> task
                = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(result -> {
            // Obtain the execution result.
            if (result != null && result.getInAppPurchaseDataList() != null) {
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    String signature = result.getInAppSignature().get(i);
                    InAppPurchaseData inAppPurchaseDataBean = null;
                    try {
                        inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                        Log.e(TAG, "订阅id " + inAppPurchaseDataBean.getSubscriptionId());
                        Log.e(TAG, "订阅的token " + inAppPurchaseDataBean.getPurchaseToken());
                        if (inAppPurchaseDataBean.getSubscriptionId().equals(subscriptionId)) {
                            //退款
                            post(inAppPurchaseDataBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs on a new thread, so the network call happens off the caller's thread. If fetching the
     * app access token throws, token stays null and is still passed to buildAuthorization.
     */
    private static void post(InAppPurchaseData inAppPurchaseDataBean) {
        new Thread(() -> {
            //获取at
            String token = null;
            try {
                token = HwAtUtil.getAppAT();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> headers = HwAtUtil.buildAuthorization(token);
            Map<String, String> bodyParams = new HashMap<>();
            bodyParams.put("subscriptionId", inAppPurchaseDataBean.getSubscriptionId());
            bodyParams.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
            String data = new Gson().toJson(bodyParams);
            String result = null;
            try {
                // Asks the subscription server to stop the subscription, sending the subscription
                // id and purchase token as JSON with 5000 for both timeout arguments. An
                // IOException leaves result null.
                result = HwAtUtil.httpPost(subscriptionServer + "/sub/applications/v2/purchases/stop",
                        "application/json; charset=UTF-8", data, 5000, 5000, headers);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The refund request goes out only when the stop call returned a non-null result; the
            // content of that result is not checked.
            if (result != null) {
                returnFee(inAppPurchaseDataBean);
            }
        }).start();
    }


    /**
     * Sends the same token, headers and body as post to the returnFee endpoint, on another new
     * thread. The response is only printed.
     */
    private static void returnFee(InAppPurchaseData inAppPurchaseDataBean) {
        new Thread(() -> {
            //获取at
            String token = null;
            try {
                token = HwAtUtil.getAppAT();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> headers = HwAtUtil.buildAuthorization(token);
            Map<String, String> bodyParams = new HashMap<>();
            bodyParams.put("subscriptionId", inAppPurchaseDataBean.getSubscriptionId());
            bodyParams.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
            String data = new Gson().toJson(bodyParams);
            String result = null;
            try {
                result = HwAtUtil.httpPost(subscriptionServer + "/sub/applications/v2/purchases/returnFee",
                        "application/json; charset=UTF-8", data, 5000, 5000, headers);
                System.out.println("TAG -> " + result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 内购
     */
    public static void payInternalCall(Activity activity) {
        // Reads the static id and type set by pay, so it must run after pay. Success continues in
        // onPaySuccess and failure in onPayFailure, both with the same activity.
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(createPurchaseIntentReq(type, id));
        task.addOnSuccessListener(result -> onPaySuccess(result, activity)).addOnFailureListener(e -> onPayFailure(e, activity));
    }

    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The log line runs before this check; a null intent then returns without starting
        // anything.
        if (intent == null) {
            return;
        }
        // Before the activity starts, the intent is passed to a click-detection call together with
        // a fixed package name.
        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        activity.startActivity(intent);
    }


}
