package com.paytm.utility.helper;

/**
 * What the image library reports of one load.
 */
public class ImgLibHawkeyeEvents {
    private int responseCode;
    private String uri;
    private String verticalName;
    private String screenName;
    private String exception;
    private int responseSize;
    private String customModel;

    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getVerticalName() { return verticalName; }
    public void setVerticalName(String verticalName) { this.verticalName = verticalName; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getException() { return exception; }
    public void setException(String exception) { this.exception = exception; }
    public int getResponseSize() { return responseSize; }
    public void setResponseSize(int responseSize) { this.responseSize = responseSize; }
    public String getCustomModel() { return customModel; }
    public void setCustomModel(String customModel) { this.customModel = customModel; }
}
