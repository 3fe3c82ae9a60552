/*
 * Gathers every setting for one network request in public mutable fields and hands them to a
 * CJRCommonNetworkCall: url or path, method type, body and content type, headers, query
 * parameters, listener, retry and timeout values, and caching and behaviour flags. Callers chain
 * the setters, each of which assigns one field and returns this same builder, and then call
 * build(), which passes the builder itself to the call's constructor. The getters return the
 * fields unchanged. Several flags start as true and stay on unless a caller turns them off.
 */
package com.paytm.network;

import android.content.Context;

import com.android.volley.RetryPolicy;
import com.paytm.network.listener.PaytmCommonApiListener;
import com.paytm.network.model.IJRPaytmDataModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * The setters do nothing beyond assigning, so writing a public field directly has the same effect
 * as calling its setter.
 */
public class CJRCommonNetworkCallBuilder {

    // Data to pass to the model gson
    public IJRPaytmDataModel model;
    // The complete url we need to hit
    public String url;
    /**
     * Holds the reference passed to setRequestQueryParamsMap and is null until then, so later
     * changes the caller makes to that map show through getRequestQueryParamsMap.
     */
    public Map<String, String> requestQueryParamsMap;
    /**
     * Body and content type are stored separately, so setting one leaves the other as it was, and
     * null if it was never set.
     */
    public String requestBody;
    public String path;
    public Context context;
    // The headers to set to the requestParams
    public Map<String, String> requestHeaders;
    // Listener that receives the response
    public PaytmCommonApiListener paytmCommonApiListener;
    // The verticalId
    public CJRCommonNetworkCall.VerticalId verticalId;
    // The sub-vertical string
    public String subVertical;
    // The type of method ie GET or POST
    public CJRCommonNetworkCall.MethodType type;
    // The volley retry policy
    public RetryPolicy mRetryPolicy;
    /**
     * Null until setUserFacing is called, unlike the boolean flags, which all have definite
     * defaults.
     */
    public CJRCommonNetworkCall.UserFacing userFacing;
    // If default params are needed
    public boolean isDefaultParamsNeeded = true;
    /**
     * Starts at -1 rather than 0 and is kept apart from mRetryPolicy; the builder never reconciles
     * the two when both are set.
     */
    public int retryCount = -1;
    // The timeout period for the network call
    public int timeOut;
    public String screenName;
    // User to receive the response even after activity is destroyed, or just drop the request
    public boolean forceReceiveUiThread = true;
    /**
     * False unless set, whereas isDefaultParamsNeeded, forceReceiveUiThread, shouldAddSiteIdInUrl,
     * mEnableHeaderCaching and shouldSkipCache all start true.
     */
    public boolean mCartUrlSigningNeeded;
    public boolean shouldAddSiteIdInUrl = true;
    public String mRequestBodyContentType;
    /**
     * Null until setVolleyCacheKey is called; the explicit null matches the implicit default.
     */
    public String mVolleyCacheKey = null;
    public boolean mEnableHeaderCaching = true;
    /**
     * Written by setDisplayErrorDialogContent but has no getter, so other code can only read it
     * through this public field.
     */
    public JSONObject mDialogContentJson; // content dialog
    public boolean shouldDisplayErrorAfterParsing;
    /**
     * Starts true, so a call built without setShouldSkipCache(false) carries the skip-cache flag.
     */
    public boolean shouldSkipCache = true;
    public boolean isGzipRequestBody;

    /**
     * Each call makes a new CJRCommonNetworkCall from the same builder. Two build() calls
     * therefore produce two calls that share the same header map, query map, listener and context
     * references.
     */
    public CJRCommonNetworkCall build() {
        return new CJRCommonNetworkCall(this);
    }

    public Context getContext() {
        return context;
    }

    public IJRPaytmDataModel getModel() {
        return model;
    }

    public String getPath() {
        return path;
    }

    public PaytmCommonApiListener getPaytmCommonApiListener() {
        return paytmCommonApiListener;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getRequestBodyContentType() {
        return mRequestBodyContentType;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, String> getRequestQueryParamsMap() {
        return requestQueryParamsMap;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public CJRCommonNetworkCall.UserFacing getUserFacing() {
        return userFacing;
    }

    public String getUrl() {
        return url;
    }

    public CJRCommonNetworkCall.MethodType getType() {
        return type;
    }

    public CJRCommonNetworkCall.VerticalId getVerticalId() {
        return verticalId;
    }

    public String getSubVertical() {
        return subVertical;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Named with get rather than is, unlike the other boolean getters, while
     * ismEnableHeaderCaching keeps the field's m prefix; callers must use these exact names.
     */
    public boolean getForceReceiveUiThread() {
        return forceReceiveUiThread;
    }

    public boolean isCartUrlSigningNeeded() {
        return mCartUrlSigningNeeded;
    }


    public boolean isDefaultParamsNeeded() {
        return isDefaultParamsNeeded;
    }

    public boolean shouldAddSiteIdInUrl() {
        return shouldAddSiteIdInUrl;
    }

    public String getVolleyCacheKey() {
        return mVolleyCacheKey;
    }

    public boolean ismEnableHeaderCaching() {
        return mEnableHeaderCaching;
    }

    public boolean shouldDisplayErrorAfterParsing() {
        return shouldDisplayErrorAfterParsing;
    }

    public boolean shouldSkipCache() {
        return shouldSkipCache;
    }

    public boolean isGzipRequestBody() {return isGzipRequestBody;}

    public CJRCommonNetworkCallBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public CJRCommonNetworkCallBuilder setModel(IJRPaytmDataModel model) {
        this.model = model;
        return this;
    }

    public CJRCommonNetworkCallBuilder setPaytmCommonApiListener(PaytmCommonApiListener paytmCommonApiListener) {
        this.paytmCommonApiListener = paytmCommonApiListener;
        return this;
    }

    public CJRCommonNetworkCallBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public CJRCommonNetworkCallBuilder setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public CJRCommonNetworkCallBuilder setRequestBodyContentType(String requestDataContentType) {
        this.mRequestBodyContentType = requestDataContentType;
        return this;
    }

    /**
     * Keeps the caller's map reference, so the caller's later puts or removes on that map are what
     * getRequestHeaders returns.
     */
    public CJRCommonNetworkCallBuilder setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    /**
     * Takes a raw Map, so a map with non-String keys or values compiles and is only detected when
     * an entry is read as a String.
     */
    public CJRCommonNetworkCallBuilder setRequestQueryParamsMap(Map requestQueryParamsMap) {
        this.requestQueryParamsMap = requestQueryParamsMap;
        return this;
    }

    public CJRCommonNetworkCallBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Still stores the policy despite the deprecation; it sits alongside retryCount and timeOut,
     * which are set through their own setters.
     */
    @Deprecated
    public CJRCommonNetworkCallBuilder setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /**
     * Stays 0 until this is called.
     */
    public CJRCommonNetworkCallBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public CJRCommonNetworkCallBuilder setUserFacing(CJRCommonNetworkCall.UserFacing userFacing) {
        this.userFacing = userFacing;
        return this;
    }

    public CJRCommonNetworkCallBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public CJRCommonNetworkCallBuilder setType(CJRCommonNetworkCall.MethodType type) {
        this.type = type;
        return this;
    }

    public CJRCommonNetworkCallBuilder setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public CJRCommonNetworkCallBuilder setVerticalId(CJRCommonNetworkCall.VerticalId verticalId) {
        this.verticalId = verticalId;
        return this;
    }

    public CJRCommonNetworkCallBuilder setSubVertical(String subVertical) {
        this.subVertical = subVertical;
        return this;
    }

    public CJRCommonNetworkCallBuilder setForceReceiveUiThread(boolean forceReceiveUiThread) {
        this.forceReceiveUiThread = forceReceiveUiThread;
        return this;
    }

    public CJRCommonNetworkCallBuilder setCartUrlSigningNeeded(boolean cartUrlSigningNeeded) {
        this.mCartUrlSigningNeeded = cartUrlSigningNeeded;
        return this;
    }

    public CJRCommonNetworkCallBuilder setDefaultParamsNeeded(boolean defaultParamsNeeded) {
        isDefaultParamsNeeded = defaultParamsNeeded;
        return this;
    }

    /**
     * Set if the site id should be added to the url. Default is true
     */
    public CJRCommonNetworkCallBuilder setShouldAddSiteIdInUrl(boolean shouldAddSiteIdInUrl) {
        this.shouldAddSiteIdInUrl = shouldAddSiteIdInUrl;
        return this;
    }

    public CJRCommonNetworkCallBuilder setVolleyCacheKey(String key) {
        mVolleyCacheKey = key;
        return this;
    }

    /**
     * The setter keeps the field's m prefix in its name, matching ismEnableHeaderCaching; the flag
     * starts true.
     */
    public CJRCommonNetworkCallBuilder setmEnableHeaderCaching(boolean mEnableHeaderCaching) {
        this.mEnableHeaderCaching = mEnableHeaderCaching;
        return this;
    }

    /**
     * Only a reference to the JSONObject is kept, so edits to it after this call are visible
     * through mDialogContentJson.
     */
    public CJRCommonNetworkCallBuilder setDisplayErrorDialogContent(JSONObject json) {
        mDialogContentJson = json;
        return this;
    }

    public CJRCommonNetworkCallBuilder setShouldDisplayErrorAfterParsing(boolean shouldDisplayErrorAfterParsing) {
        this.shouldDisplayErrorAfterParsing = shouldDisplayErrorAfterParsing;
        return this;
    }

    public CJRCommonNetworkCallBuilder setShouldSkipCache(boolean shouldSkipCache) {
        this.shouldSkipCache = shouldSkipCache;
        return this;
    }

    /**
     * Sets only the flag read by isGzipRequestBody; requestBody and mRequestBodyContentType are
     * left as they are.
     */
    public CJRCommonNetworkCallBuilder setGzipRequestBody(boolean gzipRequestBody) {
        isGzipRequestBody = gzipRequestBody;
        return this;
    }
}
