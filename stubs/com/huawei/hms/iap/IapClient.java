// Stand-in for HMS IAP: not that SDK's code; written from this project's calls so that they run
// here. Billing answers unpaid: the catalogue and owned purchases are empty and a payment
// never completes, until a test's own call adds products or purchases or lets payments succeed.
// Every purchase data handed out is signed with the store's key (publicKey() for a test).
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.entity.StartIapActivityReq;
import com.huawei.hms.iap.entity.StartIapActivityResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IapClient {
    /** The store's products: none until a test's own call adds some. */
    public static final List<ProductInfo> catalogue = new ArrayList<>();
    /** The player's owned purchases, as purchase data JSON: none until a test's own call adds some. */
    public static final List<String> owned = new ArrayList<>();
    /** Whether the payment screen takes the payment: not until a test's own call says so. */
    public static boolean paymentSucceeds;

    private static final String SIGNATURE_ALGORITHM = "SHA256WithRSA";
    private static final int CANCELLED = 60000;
    private static KeyPair storeKey;

    public Task<IsEnvReadyResult> isEnvReady() {
        return needsAccount(new IsEnvReadyResult());
    }

    public Task<IsSandboxActivatedResult> isSandboxActivated(IsSandboxActivatedReq req) {
        return needsAccount(new IsSandboxActivatedResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String id : req.getProductIds()) {
            ProductInfo product = find(id, req.getPriceType());
            if (product != null) found.add(product);
        }
        return done(new ProductInfoResult(found));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String purchase : owned) {
            if (json(purchase).optInt("purchaseType") == req.getPriceType()) {
                data.add(purchase);
                signatures.add(sign(purchase));
            }
        }
        return done(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : owned) {
            if (json(purchase).optString("purchaseToken").equals(req.getPurchaseToken())) {
                owned.remove(purchase);
                return done(new ConsumeOwnedPurchaseResult(purchase));
            }
        }
        return failed("no owned purchase with token " + req.getPurchaseToken());
    }

    /** Succeeds with the payment screen for a product of the catalogue. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (find(req.getProductId(), req.getPriceType()) == null) {
            return failed("no product " + req.getProductId() + " of price type " + req.getPriceType());
        }
        Intent screen = new Intent().putExtra("productId", req.getProductId()).putExtra("priceType", req.getPriceType());
        return done(new PurchaseIntentResult(new Status(screen)));
    }

    /** What the payment screen gave back: cancelled, unless a test lets payments succeed. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null || !paymentSucceeds) return new PurchaseResultInfo(CANCELLED, null, null, null);
        int priceType = data.getIntExtra("priceType", 0);
        ProductInfo product = find(data.getStringExtra("productId"), priceType);
        String purchase;
        try {
            purchase = new JSONObject().put("productId", product.productId).put("price", product.price)
                    .put("currency", product.currency).put("purchaseType", priceType).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.add(purchase);
        return new PurchaseResultInfo(0, purchase, sign(purchase), SIGNATURE_ALGORITHM);
    }

    public Task<StartIapActivityResult> startIapActivity(StartIapActivityReq req) {
        return done(new StartIapActivityResult(new Intent().putExtra("type", req.getType())
                .putExtra("subscribeProductId", req.getSubscribeProductId())));
    }

    /** The test's side: the store's public key, Base64 of X.509, to check the signatures with. */
    public static String publicKey() {
        return Base64.encodeToString(storeKey().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static synchronized KeyPair storeKey() {
        try {
            // One key pair per process, made on first use, unlike the store's fixed key; check
            // signatures with publicKey().
            if (storeKey == null) storeKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            return storeKey;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(storeKey().getPrivate());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject json(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ProductInfo find(String id, int priceType) {
        for (ProductInfo product : catalogue) {
            if (product.productId.equals(id) && product.priceType == priceType) return product;
        }
        return null;
    }

    /** The environment and sandbox checks need a Huawei ID signed in. */
    private static <T> Task<T> needsAccount(T result) {
        return AccountAuthManager.signedIn != null ? done(result) : failed("no Huawei ID signed in");
    }

    private static <T> Task<T> done(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    /**
     * Failures here are plain Exceptions, while the SDK fails with an IapApiException carrying a
     * status code.
     */
    private static <T> Task<T> failed(String reason) {
        Task<T> task = new Task<>();
        task.setException(new Exception(reason));
        return task;
    }
}
