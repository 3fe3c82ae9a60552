/*
 * Supplies credential strings from a native library, which the static initializer loads once when
 * the class is first used. A lazily created singleton exposes one getter per KEY_TYPE constant.
 * Each getter passes that constant's int to the native getKey and returns the result unchanged.
 */
package com.paytm.merchants.utils;

public class KeyManager {

    public static KeyManager keyManager;

    static {
        System.loadLibrary("native_pba-lib");
    }

    /**
     * Creates the instance on the first call and stores it in the static field; later calls return
     * the stored instance.
     */
    public static KeyManager getInstance() {
        if (keyManager == null) {
            synchronized (KeyManager.class) {
                if (keyManager == null)
                    keyManager = new KeyManager();
            }
        }
        return keyManager;
    }

    private native String getKey(int keyId);


    public String getSecretAuthId() {
        return getKey(KEY_TYPE.CLIENT_SECRET_AUTH_dev.value);
    }

    public String getSecretId() {
        return getKey(KEY_TYPE.CLIENT_SECRET_dev.value);
    }

    public String getAuthBasic() {
        return getKey(KEY_TYPE.CLIENT_SCOPE_AUTH_dev.value);
    }

    public String getClientAuth() {
        return getKey(KEY_TYPE.CLIENT_ID_AUTH_dev.value);
    }

    public String getClientId() {
        return getKey(KEY_TYPE.CLIENT_ID_dev.value);
    }

    /**
     * Each constant's value is the id handed to getKey, so renumbering or reusing a value changes
     * which native entry a getter returns.
     */
    public enum KEY_TYPE {

        CLIENT_ID_dev(0),
        CLIENT_ID_AUTH_dev(1),
        CLIENT_SECRET_dev(2),
        CLIENT_SECRET_AUTH_dev(3),
        CLIENT_SCOPE_AUTH_dev(4);

        public final int value;

        KEY_TYPE(int value) {
            this.value = value;
        }
    }

}
