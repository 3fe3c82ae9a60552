// Stand-in for the app's backend server (the real one is not here): start path — merchant detail, permissions, e-mail links, OTP, terms, seller onboarding.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Start-up and onboarding requests (notes A §1: J1, J2, J5, J7-J12). Container keys in brackets.
 */
public class StartApi {

    private static final long OTP_RESEND_WAIT_MS = 2 * 60 * 1000;

    public static void register(BackendServer s) {
        // J2: e-mail links, J5/J7: verification link again (login-free)
        s.publicRoute("GET", "/v1/email/verify", StartApi::verifyEmail);                 // [API_VERIFY_EMAIL]
        s.publicRoute("POST", "/v1/password/reset", StartApi::resetPassword);            // [API_RESET_PSSWORD_LINK]
        s.publicRoute("POST", "/v1/email/verify-link", StartApi::sendVerifyLink);        // [API_SEND_VERIFY_LINK]
        s.publicRoute("POST", "/v1/email/reverify", StartApi::reverify);                 // [API_VERIFY_FAIL]
        s.publicRoute("GET", "/v1/pincode/{pin}", StartApi::pincode);                    // [API_PIN_CODE]
        // J1/J4: merchant detail, permissions, onboarding state
        s.route("GET", "/v1/merchant/{mid}/details", StartApi::merchantDetail);          // [API_GET_MERCHANT_DETAIL]
        s.route("GET", "/v1/user/permissions", StartApi::permissions);                   // [API_GET_USER_PERMISSION]
        s.route("GET", "/v1/merchant/{mid}/onboarding/state", StartApi::onboardingState); // [API_SELLER_NEW_VALIDATE]
        s.route("GET", "/v1/merchant/{mid}/validate", StartApi::validate);                  // [API_SELLER_VALIDATE]
        // J9/J10: mobile OTP, change mobile
        s.route("POST", "/v1/merchant/{mid}/otp/send", StartApi::sendOtp);               // [API_OTP_SEND]
        s.route("POST", "/v1/merchant/{mid}/otp/verify", StartApi::verifyOtp);           // [API_OTP_VERIFY]
        s.route("PUT", "/v1/merchant/{mid}/mobile", StartApi::changeMobile);             // [API_OTP_MOBILE_CHANGE_SEND]
        // J11: terms
        s.route("GET", "/v1/merchant/{mid}/terms", StartApi::terms);                     // [API_TERMS_GET]
        s.route("POST", "/v1/merchant/{mid}/terms/accept/{version}/{subversion}", StartApi::acceptTerms); // [API_TERMS_ACCEPT]
        // J12: seller onboarding form
        s.route("PUT", "/v1/merchant/{mid}/onboarding/reference-code", StartApi::referenceCode);      // [API_REFER_CODE_SUBMIT]
        s.route("PUT", "/v1/merchant/{mid}/onboarding/business-warehouse", StartApi::businessWarehouse); // [API_BUSINESS_WAREHOUSE_DATA_SUBMIT]
        s.route("PUT", "/v1/merchant/{mid}/onboarding/finance", StartApi::finance);                  // [API_FINANCE_ONBOARDING_DATA_SUBMIT]
        s.route("GET", "/v1/merchant/{mid}/pincode-serviceability/{pin}", StartApi::serviceability); // [API_PINCODE_SERVICE_WAREHOUSE]
        s.route("GET", "/v1/merchant/{mid}/onboarding/documents", StartApi::documents);              // [API_NEW_UPLOADED_DOC_ONBOARDING_DATA]
        s.route("GET", "/v1/merchant/{mid}/onboarding/documents/{name}", StartApi::document);        // access_uri of a document record
        s.route("GET", "/v1/merchant/{mid}/onboarding/reject-reasons", StartApi::rejectReasons);     // [API_REJECT_DOCUMENT_REASON]
    }

    private static JsonObject onboarding(Call c) {
        return c.server.merchant().getAsJsonObject("onboarding");
    }

    private static JsonObject account(Call c) {
        return c.server.merchant().getAsJsonObject("account");
    }

    private static JsonObject accountMerchant(Call c) {
        return account(c).getAsJsonObject("merchant");
    }

    private static JsonObject emailLink(Call c, String secret, int type) {
        for (JsonElement e : array(c.server.data(), "email_links")) {
            JsonObject link = e.getAsJsonObject();
            if (secret != null && secret.equals(str(link, "secret")) && link.get("email_type").getAsInt() == type) {
                return link;
            }
        }
        return null;
    }

    private static void verifyEmail(Call c) throws Exception {
        JsonObject link = emailLink(c, c.query("secret"), 0);
        if (link == null || link.get("expired").getAsBoolean()) {
            c.json(200, obj("error", "Your verification link has expired.", "subcode", 751));
            return;
        }
        link.addProperty("expired", true);
        accountMerchant(c).addProperty("email_verified", "1");
        c.json(200, obj("status", "success", "message", "Your e-mail address has been verified."));
    }

    private static void resetPassword(Call c) throws Exception {
        Map<String, String> form = c.form();
        JsonObject link = emailLink(c, form.get("secret"), 1);
        String password = form.get("password");
        if (link == null || link.get("expired").getAsBoolean()) {
            c.json(200, obj("error", "This password reset link has expired.", "subcode", 851));
            return;
        }
        if (password == null || password.isEmpty()) {
            throw c.fail(400, "Password is required");
        }
        link.addProperty("expired", true);
        c.server.merchant().addProperty("password", password);
        c.json(200, obj("status", "success", "subcode", 850, "message", "Your password has been reset."));
    }

    private static void sendVerifyLink(Call c) throws Exception {
        String email = str(c.json(), "email");
        if (email == null || !email.trim().equalsIgnoreCase(str(accountMerchant(c), "email_id"))) {
            c.json(200, obj("error", "We could not find a seller account for this e-mail address.", "subcode", 750));
            return;
        }
        c.json(200, obj("message", "success"));
    }

    private static void reverify(Call c) throws Exception {
        Map<String, String> form = c.form();
        if (isEmpty(form.get("email")) || isEmpty(form.get("password"))) {
            throw c.fail(400, "E-mail and password are required");
        }
        onboarding(c).getAsJsonArray("reverify_requests").add(obj("email", form.get("email").trim()));
        c.json(200, obj("message", "success"));
    }

    private static void pincode(Call c) throws Exception {
        JsonObject pin = c.server.data().getAsJsonObject("pincodes").getAsJsonObject(c.param("pin"));
        if (pin == null) {
            c.json(200, obj("error", "Invalid pincode " + c.param("pin")));
            return;
        }
        c.json(200, obj("pincode", c.param("pin"), "city", str(pin, "city"), "state", str(pin, "state")));
    }

    private static void merchantDetail(Call c) throws Exception {
        JsonArray answer = new JsonArray();
        answer.add(account(c));
        c.json(200, answer);
    }

    private static void permissions(Call c) throws Exception {
        JsonObject m = c.server.merchant();
        JsonObject user = obj("id", m.get("id"), "email", str(accountMerchant(c), "email_id"),
                "roles", m.get("roles"), "permissions", m.get("permissions"));
        c.json(200, obj("user", user));
    }

    private static int status(JsonObject merchant, String key) {
        String v = str(merchant, key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static void onboardingState(Call c) throws Exception {
        JsonObject m = accountMerchant(c);
        JsonObject store = obj("bussiness_info", status(m, "business_info"), "store_status", 1, "store_name", 1,
                "warehouse_added", status(m, "warehouse_added"), "finance_kyc", status(m, "finance_kyc"));
        c.json(200, obj("tnc", onboarding(c).get("tnc").getAsInt(), "new_sf_state", status(m, "new_sf_state"),
                "phone", onboarding(c).get("phone").getAsInt(), "store", store));
    }

    /** The older state shape (ValidationLoginItem): sf_state beside the same tnc and phone flags. */
    private static void validate(Call c) throws Exception {
        c.json(200, obj("tnc", onboarding(c).get("tnc").getAsInt(), "sf_state", status(accountMerchant(c), "sf_state"),
                "phone", onboarding(c).get("phone").getAsInt()));
    }

    private static void sendOtp(Call c) throws Exception {
        String phone = c.form().get("phone_no");
        JsonObject ob = onboarding(c);
        if (phone == null || !phone.equals(str(accountMerchant(c), "mobile_no"))) {
            c.json(200, obj("error", "This mobile number is not registered with your seller account."));
            return;
        }
        long now = System.currentTimeMillis();
        if (ob.has("otp_sent_at") && now - ob.get("otp_sent_at").getAsLong() < OTP_RESEND_WAIT_MS) {
            c.json(200, obj("error", "An OTP was sent recently. Please try again after 2 minutes."));
            return;
        }
        ob.addProperty("otp_sent_at", now);
        c.json(200, obj("message", "OTP has been sent to your mobile number ending " + phone.substring(phone.length() - 4)));
    }

    private static void verifyOtp(Call c) throws Exception {
        Map<String, String> form = c.form();
        JsonObject ob = onboarding(c);
        if (!str(accountMerchant(c), "mobile_no").equals(form.get("phone_no")) || !str(ob, "otp").equals(form.get("otp"))) {
            c.json(200, obj("error", "Invalid OTP"));
            return;
        }
        ob.addProperty("phone", 1);
        ob.remove("otp_sent_at");
        c.json(200, obj("status", "true", "message", "Mobile number verified"));
    }

    private static void changeMobile(Call c) throws Exception {
        String mobile = c.form().get("mobile_no");
        if (mobile == null || !mobile.matches("[0-9]{10}")) {
            c.json(200, obj("error", "Please enter a valid 10 digit mobile number."));
            return;
        }
        accountMerchant(c).addProperty("mobile_no", mobile);
        JsonObject ob = onboarding(c);
        ob.addProperty("phone", 0);
        ob.addProperty("otp_sent_at", System.currentTimeMillis());
        c.json(200, obj("message", "OTP sent to " + mobile));
    }

    private static void terms(Call c) throws Exception {
        c.json(200, onboarding(c).getAsJsonObject("terms"));
    }

    private static void acceptTerms(Call c) throws Exception {
        JsonObject terms = onboarding(c).getAsJsonObject("terms");
        if (!c.param("version").equals(str(terms, "version")) || !c.param("subversion").equals(str(terms, "subversion"))) {
            throw c.fail(400, "These terms and conditions are not the current version.");
        }
        onboarding(c).addProperty("tnc", 1);
        accountMerchant(c).addProperty("tnc", "1");
        c.json(200, obj("message", "Terms and conditions accepted"));
    }

    private static void referenceCode(Call c) throws Exception {
        JsonObject body = c.json();
        JsonObject merchant = body.has("merchant") && body.get("merchant").isJsonObject() ? body.getAsJsonObject("merchant") : null;
        String code = merchant == null ? null : str(merchant, "reference_code");
        if (isEmpty(code)) {
            throw c.fail(400, "reference_code is required");
        }
        accountMerchant(c).addProperty("reference_code", code.trim());
        c.json(200, obj("message", "-1".equals(code.trim()) ? "Details saved successfully" : "Reference code saved successfully"));
    }

    private static void businessWarehouse(Call c) throws Exception {
        Call.Multipart body = c.multipart();
        Map<String, String> f = body.fields;
        JsonObject m = accountMerchant(c);
        if ("1".equals(f.get("type"))) {
            require(c, f, "display_name", "business_name", "business_type", "address", "city", "state", "pin_code");
            m.addProperty("display_name", f.get("display_name"));
            m.addProperty("business_name", f.get("business_name"));
            m.addProperty("business_type", f.get("business_type"));
            JsonObject address = null;
            for (JsonElement e : array(account(c), "address")) {
                if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                    address = e.getAsJsonObject();
                }
            }
            if (address == null) {
                address = obj("id", array(account(c), "address").size() + 1, "merchant_id", Long.parseLong(c.server.merchantId()), "type", 1);
                account(c).getAsJsonArray("address").add(address);
            }
            address.addProperty("address", f.get("address"));
            address.addProperty("city", f.get("city"));
            address.addProperty("state", f.get("state"));
            address.addProperty("pin_code", f.get("pin_code"));
            address.addProperty("updated_at", BackendServer.iso(System.currentTimeMillis()));
            storeDocument(c, body.files.get("img_address_proof"), "AddressProof");
            m.addProperty("business_info", "1");
        } else if ("2".equals(f.get("type"))) {
            require(c, f, "name", "address", "city", "state", "pin_code");
            JsonObject warehouse = null;
            for (JsonElement e : array(account(c), "warehouse")) {
                if (e.getAsJsonObject().get("type").getAsInt() != 4 && warehouse == null) {
                    warehouse = e.getAsJsonObject();
                }
            }
            if (warehouse == null) {
                String id = String.valueOf(500 + array(account(c), "warehouse").size() + 1);
                warehouse = obj("id", id, "warehouse_id", id, "merchant_id", c.server.merchantId(), "type", 2, "is_default", 1, "status", 1);
                account(c).getAsJsonArray("warehouse").add(warehouse);
            }
            warehouse.addProperty("name", f.get("name"));
            warehouse.addProperty("address", f.get("address"));
            warehouse.addProperty("city", f.get("city"));
            warehouse.addProperty("state", f.get("state"));
            warehouse.addProperty("pincode", f.get("pin_code"));
            warehouse.addProperty("gst", f.getOrDefault("gst", ""));
            if (f.containsKey("lmd_enabled")) {
                m.addProperty("lmd_enabled", f.get("lmd_enabled"));
            }
            storeDocument(c, body.files.get("img_warehouse_proof"), "WarehouseProof");
            m.addProperty("warehouse_added", "1");
        } else {
            throw c.fail(400, "type must be 1 (business) or 2 (warehouse)");
        }
        afterSubmit(m);
        c.json(200, obj("message", "Merchant Data Successfully Updated"));
    }

    private static void finance(Call c) throws Exception {
        Call.Multipart body = c.multipart();
        Map<String, String> f = body.fields;
        require(c, f, "pan_card_no", "pan_card_name", "bank_account_no", "bank_name", "ifsc_code", "beneficiary_name");
        if (!f.get("pan_card_no").matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            throw c.fail(400, "Invalid PAN number");
        }
        if (!f.get("ifsc_code").matches("[A-Z]{4}0[0-9A-Z]{6}")) {
            throw c.fail(400, "Invalid IFSC code");
        }
        JsonObject kyc = first(c, "kyc", obj("id", 1, "merchant_id", c.server.merchantId()));
        kyc.addProperty("pan_card_name", f.get("pan_card_name"));
        kyc.addProperty("pan_card_no", f.get("pan_card_no"));
        kyc.addProperty("updated_at", BackendServer.iso(System.currentTimeMillis()));
        JsonObject finance = first(c, "finance", obj("id", 1, "merchant_id", Long.parseLong(c.server.merchantId())));
        finance.addProperty("bank_account_no", f.get("bank_account_no"));
        finance.addProperty("bank_name", f.get("bank_name"));
        finance.addProperty("ifsc_code", f.get("ifsc_code"));
        finance.addProperty("beneficiary_name", f.get("beneficiary_name"));
        finance.addProperty("updated_at", BackendServer.iso(System.currentTimeMillis()));
        storeDocument(c, body.files.get("img_pan_card"), "PAN");
        storeDocument(c, body.files.get("img_cancel_cheque"), "CancelledCheque");
        JsonObject m = accountMerchant(c);
        m.addProperty("finance_kyc", "1");
        afterSubmit(m);
        c.json(200, obj("message", "Merchant Data Successfully Updated", "flags", obj("finance_kyc", 1)));
    }

    /** Once business, warehouse and finance are all submitted, the seller moves to state 6 (review). */
    private static void afterSubmit(JsonObject m) {
        if (status(m, "business_info") > 0 && status(m, "warehouse_added") > 0 && status(m, "finance_kyc") > 0
                && status(m, "new_sf_state") < 6) {
            m.addProperty("new_sf_state", "6");
        }
    }

    private static JsonObject first(Call c, String key, JsonObject created) {
        JsonArray list = array(account(c), key);
        if (list.size() == 0) {
            account(c).add(key, list);
            list.add(created);
        }
        return list.get(0).getAsJsonObject();
    }

    private static void storeDocument(Call c, Call.Upload upload, String kind) {
        if (upload == null) {
            return;
        }
        String name = kind + ".jpg";
        JsonArray docs = onboarding(c).getAsJsonArray("documents");
        for (int i = docs.size() - 1; i >= 0; i--) {
            if (name.equals(str(docs.get(i).getAsJsonObject(), "name"))) {
                docs.remove(i);
            }
        }
        docs.add(obj("name", name, "type", upload.contentType != null ? upload.contentType : "image/jpeg",
                "size", String.valueOf(upload.data.length), "last_modified", BackendServer.iso(System.currentTimeMillis())));
        c.server.files().put("onboarding/" + name, upload.data);
    }

    private static void serviceability(Call c) throws Exception {
        String pin = c.param("pin");
        JsonObject known = c.server.data().getAsJsonObject("pincodes").getAsJsonObject(pin);
        if (known == null) {
            c.json(200, obj("error", "Pincode " + pin + " is not serviceable"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add(pin, obj("codServiceable", known.get("codServiceable"), "prepaidServiceable", known.get("prepaidServiceable")));
        c.json(200, answer);
    }

    private static void documents(Call c) throws Exception {
        JsonArray records = new JsonArray();
        for (JsonElement e : onboarding(c).getAsJsonArray("documents")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            record.addProperty("access_uri", c.baseUrl() + "/v1/merchant/" + c.server.merchantId()
                    + "/onboarding/documents/" + str(record, "name"));
            records.add(record);
        }
        c.json(200, obj("message", "success", "records", records));
    }

    private static void document(Call c) throws Exception {
        byte[] content = c.server.files().get("onboarding/" + c.param("name"));
        if (content == null) {
            throw c.fail(404, "Document not found");
        }
        c.bytes(200, "image/jpeg", content);
    }

    private static void rejectReasons(Call c) throws Exception {
        c.json(200, obj("data", onboarding(c).getAsJsonObject("reject_reasons")));
    }

    private static void require(Call c, Map<String, String> form, String... names) {
        for (String name : names) {
            if (isEmpty(form.get(name))) {
                throw c.fail(400, name + " is required");
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
