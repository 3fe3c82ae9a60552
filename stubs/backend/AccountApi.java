// Stand-in for the app's backend server (the real one is not here): account, KYC documents, logo and signature, seller support tickets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Account and seller-support requests (notes F §1D, §1E). Container keys in brackets. State:
 * merchant.account (kyc[0], finance[0]), data.kyc_documents (records, seeded files as base64),
 * data.logo_signature (img_logo / img_signature: name, seeded file as base64), data.kyc_undertaking
 * (the template's lines) and data.support (categories with their forms, tickets, attachments posted
 * for a ticket still being written, keyed by the form's timestamp). Uploaded bytes go to files()
 * under "account/" and "support/".
 */
public class AccountApi {

    private static final List<String> ADDRESS_PROOFS = Arrays.asList("Electricity Bill", "Bank Statement", "Aadhar Card",
            "Passport Copy", "Rent Agreement", "Certificate of Incorporation", "Partnership Deed", "Others");
    private static final String[][] KYC_PARTS = {{"img_pan_card", "PAN"}, {"img_cancel_cheque", "CancelledCheque"},
            {"img_address_proof", "AddressProof"}, {"img_vat_no", "VAT"}};

    public static void register(BackendServer s) {
        s.route("GET", "/v1/merchant/{mid}/account", AccountApi::accountDetail);                  // [ACCOUNT_DETAIL]
        s.route("PUT", "/v1/merchant/{mid}/kyc", AccountApi::submitKyc);                          // [API_KYC_SUBMIT]
        s.route("GET", "/v1/merchant/{mid}/kyc/lead", AccountApi::leadStage);                    // [API_ACCOUNT_KYC]
        s.route("GET", "/v1/merchant/{mid}/kyc/documents", AccountApi::kycDocuments);             // [API_IMAGES_ATTACHMENT]
        s.route("GET", "/v1/merchant/{mid}/kyc/document", AccountApi::kycDocument);               // [API_IMAGE_DOWNLOAD] + access_uri
        s.publicRoute("GET", "/public/seller/{name}", AccountApi::undertaking);                   // https://files.example template
        s.route("GET", "/v1/merchant/{mid}/logo-signature", AccountApi::logoSignature);           // [API_UPLOAD_DOWNLOAD_LOGO_AND_SIGNATURE_URL]
        s.route("PUT", "/v1/merchant/{mid}/logo-signature", AccountApi::uploadLogoSignature);
        s.publicRoute("GET", "/v1/merchant/{mid}/logo-signature/{name}", AccountApi::logoSignatureImage);
        s.route("POST", "/v1/support/PaytmAndrd_helpupt1", AccountApi::categories);              // [API_NEW_SUPPORTS_BASE_URL] + ...
        s.route("GET", "/v1/support/PaytmAndrd_helpupt2", AccountApi::fieldSet);
        s.route("POST", "/v1/support/Paytm_SellerPanel_CaseHistory", AccountApi::tickets);
        s.route("POST", "/v1/support/Paytm_SellerPanel_singleCaseHistory", AccountApi::ticket);
        s.route("POST", "/v1/support/Paytm_SellerPanel_DocAttachment", AccountApi::attach);
        s.route("POST", "/v1/support/Paytm_SellerPanel_CaseCreation", AccountApi::createTicket);
        s.route("POST", "/v1/merchant/{mid}/support/documents/{name}", AccountApi::uploadSupportFile); // [API_SUPPORT_UPLOAD_DOC] + name
        s.publicRoute("GET", "/v1/merchant/{mid}/support/documents/{name}", AccountApi::supportFile);
    }

    private static JsonObject account(Call c) {
        return c.server.merchant().getAsJsonObject("account");
    }

    private static JsonObject support(Call c) {
        return c.server.data().getAsJsonObject("support");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String ext(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
    }

    /** A file: uploaded bytes, else the seeded base64 of the record that names it. */
    private static byte[] file(Call c, String key, JsonObject record) {
        byte[] bytes = c.server.files().get(key);
        if (bytes == null && record != null && record.has("base64")) {
            bytes = Base64.getDecoder().decode(str(record, "base64"));
        }
        if (bytes == null) {
            throw c.fail(404, "File not found");
        }
        return bytes;
    }

    // ---- account and KYC ----

    /** The flat account shape (MerchantAccountInfo[]): the merchant's fields beside address, finance and kyc. */
    private static void accountDetail(Call c) throws Exception {
        JsonObject a = account(c);
        JsonObject m = a.getAsJsonObject("merchant");
        JsonObject flat = obj("id", m.get("id").getAsLong(), "name", m.get("name"), "company_name", m.get("company_name"),
                "mobile_no", m.get("mobile_no"), "email_id", m.get("email_id"), "status", m.get("status"), "info", m.get("info"),
                "created_at", m.get("created_at"), "address", a.get("address"), "finance", a.get("finance"), "kyc", a.get("kyc"));
        JsonArray answer = new JsonArray();
        answer.add(flat);
        c.json(200, answer);
    }

    private static JsonObject kycDocument(Call c, String kind) {
        for (JsonElement e : array(c.server.data(), "kyc_documents")) {
            if (str(e.getAsJsonObject(), "name").startsWith(kind + "_")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Multipart PUT of the KYC form. Validation failures answer 200 with {"error"} (the app reads a
     * body without "message" as an error and shows it; an HTTP error it would swallow). PAN, cheque
     * and address proof must be on file after the request; the VAT proof only with a VAT number.
     */
    private static void submitKyc(Call c) throws Exception {
        Call.Multipart form = c.multipart();
        Map<String, String> f = form.fields;
        String error = null;
        if (empty(f.get("pan_card_no")) || !f.get("pan_card_no").matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]")) {
            error = "Invalid PAN number";
        } else if (empty(f.get("ifsc_code")) || !f.get("ifsc_code").trim().toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            error = "Invalid IFSC code";
        } else if (empty(f.get("bank_account_no")) || empty(f.get("beneficiary_name")) || empty(f.get("bank_name")) || empty(f.get("branch_name"))) {
            error = "Bank details are incomplete";
        } else if (!ADDRESS_PROOFS.contains(f.get("address_proof"))) {
            error = "Choose the type of address proof";
        }
        for (String[] part : KYC_PARTS) {
            Call.Upload up = form.files.get(part[0]);
            boolean needed = !part[1].equals("VAT") || !empty(f.get("vat_no"));
            if (error == null && up != null && !Arrays.asList("jpg", "jpeg", "png").contains(ext(up.filename))) {
                error = "Upload the " + part[1] + " document as an image";
            } else if (error == null && needed && up == null && kycDocument(c, part[1]) == null) {
                error = "Upload the " + part[1] + " document";
            }
        }
        if (error != null) {
            c.json(200, obj("error", error));
            return;
        }
        JsonArray docs = array(c.server.data(), "kyc_documents");
        for (String[] part : KYC_PARTS) {
            Call.Upload up = form.files.get(part[0]);
            if (up != null) {
                JsonObject old = kycDocument(c, part[1]);
                if (old != null) {
                    docs.remove(old);
                }
                String name = part[1] + "_" + c.server.merchantId() + "." + ext(up.filename);
                c.server.files().put("account/" + name, up.data);
                docs.add(obj("name", name, "type", ext(up.filename).equals("png") ? "image/png" : "image/jpeg"));
            }
        }
        c.server.data().add("kyc_documents", docs);
        String now = BackendServer.iso(System.currentTimeMillis());
        JsonObject kyc = account(c).getAsJsonArray("kyc").get(0).getAsJsonObject();
        kyc.addProperty("pan_card_no", f.get("pan_card_no").toUpperCase());
        kyc.addProperty("vat_no", f.get("vat_no") == null ? "" : f.get("vat_no").trim());
        kyc.addProperty("address_proof", f.get("address_proof"));
        kyc.addProperty("updated_at", now);
        JsonObject finance = account(c).getAsJsonArray("finance").get(0).getAsJsonObject();
        for (String key : new String[]{"bank_account_no", "beneficiary_name", "bank_name", "branch_name", "ifsc_code"}) {
            finance.addProperty(key, f.get(key).trim());
        }
        finance.addProperty("ifsc_code", f.get("ifsc_code").trim().toUpperCase());
        finance.addProperty("updated_at", now);
        c.json(200, obj("message", "KYC details submitted for verification"));
    }

    /** The KYC lead's stage and rejection reason (LeadStage), from the merchant's onboarding reject_reasons. */
    private static void leadStage(Call c) throws Exception {
        JsonObject r = c.server.merchant().getAsJsonObject("onboarding").getAsJsonObject("reject_reasons");
        c.json(200, obj("data", obj("PT_Lead_Stage__c", r.get("PT_Lead_Stage__c"),
                "PT_Doc_Rejection_Reason__c", r.get("PT_Doc_Rejection_Reason__c"))));
    }

    private static void kycDocuments(Call c) throws Exception {
        JsonArray records = new JsonArray();
        for (JsonElement e : array(c.server.data(), "kyc_documents")) {
            JsonObject d = e.getAsJsonObject();
            String name = str(d, "name");
            records.add(obj("name", name, "type", d.get("type"), "access_uri", name,
                    "size", file(c, "account/" + name, d).length));
        }
        c.json(200, obj("message", "success", "records", records));
    }

    private static void kycDocument(Call c) throws Exception {
        String name = c.query("access_uri");
        for (JsonElement e : array(c.server.data(), "kyc_documents")) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                c.bytes(200, str(e.getAsJsonObject(), "type"), file(c, "account/" + name, e.getAsJsonObject()));
                return;
            }
        }
        throw c.fail(404, "Document not found");
    }

    /** The undertaking template as a one-page PDF of the data's lines. */
    private static void undertaking(Call c) throws Exception {
        JsonObject t = c.server.data().getAsJsonObject("kyc_undertaking");
        if (!c.param("name").equals(str(t, "name"))) {
            throw c.fail(404, "Not found");
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (JsonElement line : t.getAsJsonArray("lines")) {
            text.append(" (").append(line.getAsString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int start = out.size();
        out.write((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        c.bytes(200, "application/pdf", out.toByteArray());
    }

    // ---- logo and signature ----

    private static String imageUrl(Call c, JsonObject image) {
        return image == null ? "" : c.baseUrl() + "/v1/merchant/" + c.server.merchantId() + "/logo-signature/" + str(image, "name");
    }

    private static JsonObject logoData(Call c) {
        return c.server.data().getAsJsonObject("logo_signature");
    }

    private static JsonObject image(Call c, String part) {
        JsonElement e = logoData(c).get(part);
        return e == null || e.isJsonNull() ? null : e.getAsJsonObject();
    }

    private static void logoSignature(Call c) throws Exception {
        c.json(200, obj("message", "success", "data", obj("img_logo", imageUrl(c, image(c, "img_logo")),
                "img_signature", imageUrl(c, image(c, "img_signature")))));
    }

    /** Multipart PUT with img_logo and/or img_signature; each replaces the stored image under a new name. */
    private static void uploadLogoSignature(Call c) throws Exception {
        Call.Multipart form = c.multipart();
        JsonObject answer = new JsonObject();
        for (String part : new String[]{"img_logo", "img_signature"}) {
            Call.Upload up = form.files.get(part);
            if (up == null) {
                continue;
            }
            if (!Arrays.asList("jpg", "jpeg", "png").contains(ext(up.filename)) || up.data.length == 0) {
                throw c.fail(400, "The " + part.substring(4) + " must be a JPG or PNG image");
            }
            if (up.data.length >= 1024 * 1024) {
                throw c.fail(400, "The " + part.substring(4) + " must be smaller than 1 MB");
            }
            JsonObject old = image(c, part);
            int version = old == null ? 1 : Integer.parseInt(str(old, "name").replaceAll(".*_(\\d+)\\.\\w+$", "$1")) + 1;
            String name = part.substring(4) + "_" + c.server.merchantId() + "_" + version + "." + ext(up.filename);
            c.server.files().put("account/" + name, up.data);
            JsonObject image = obj("name", name);
            logoData(c).add(part, image);
            answer.add(part, obj("url", imageUrl(c, image)));
        }
        if (answer.size() == 0) {
            throw c.fail(400, "Choose a logo or a signature to upload");
        }
        c.json(200, obj("message", "success", "data", answer));
    }

    private static void logoSignatureImage(Call c) throws Exception {
        for (String part : new String[]{"img_logo", "img_signature"}) {
            JsonObject image = image(c, part);
            if (image != null && c.param("name").equals(str(image, "name"))) {
                c.bytes(200, c.param("name").endsWith("png") ? "image/png" : "image/jpeg", file(c, "account/" + str(image, "name"), image));
                return;
            }
        }
        throw c.fail(404, "Image not found");
    }

    // ---- seller support ----

    /** The category tree without the forms (those come per additional category). */
    private static void categories(Call c) throws Exception {
        JsonArray answer = support(c).getAsJsonArray("categories").deepCopy();
        for (JsonElement cat : answer) {
            for (JsonElement sub : cat.getAsJsonObject().getAsJsonArray("Sub_Category")) {
                JsonArray adds = new JsonArray();
                for (JsonElement add : sub.getAsJsonObject().getAsJsonArray("Add_Category")) {
                    adds.add(obj("id", add.getAsJsonObject().get("id"), "name", add.getAsJsonObject().get("name")));
                }
                sub.getAsJsonObject().add("Add_Category", adds);
            }
        }
        c.json(200, answer);
    }

    /** The additional category (with its form) under catid/subcatid, or null. */
    private static JsonObject additional(Call c, String catId, String subId, String addId) {
        for (JsonElement cat : support(c).getAsJsonArray("categories")) {
            if (catId != null && !catId.equals(str(cat.getAsJsonObject(), "Category_Master_id"))) {
                continue;
            }
            for (JsonElement sub : cat.getAsJsonObject().getAsJsonArray("Sub_Category")) {
                if (subId != null && !subId.equals(str(sub.getAsJsonObject(), "id"))) {
                    continue;
                }
                for (JsonElement add : sub.getAsJsonObject().getAsJsonArray("Add_Category")) {
                    if (str(add.getAsJsonObject(), "id").equals(addId)) {
                        return add.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static void fieldSet(Call c) throws Exception {
        JsonObject add = additional(c, c.query("catid"), c.query("subcatid"), c.query("addcatid"));
        if (add == null) {
            throw c.fail(404, "No such category");
        }
        JsonArray answer = new JsonArray();
        answer.add(add);
        c.json(200, answer);
    }

    private static void checkMerchant(Call c, String id) {
        if (!c.server.merchantId().equals(id)) {
            throw c.fail(403, "Forbidden");
        }
    }

    /** Tickets with the status asked ("All" for every one), newest first. */
    private static void tickets(Call c) throws Exception {
        checkMerchant(c, c.query("merchantid"));
        String status = c.query("SelectedStatus");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : support(c).getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (status == null || status.equals("All") || status.equalsIgnoreCase(str(t, "Status"))) {
                list.add(obj("CaseNumber", t.get("CaseNumber"), "Subject", t.get("Subject"), "Status", t.get("Status"),
                        "CreatedDate", t.get("CreatedDate")));
            }
        }
        list.sort((a, b) -> str(b, "CreatedDate").compareTo(str(a, "CreatedDate")));
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        c.json(200, answer);
    }

    private static void ticket(Call c) throws Exception {
        checkMerchant(c, c.query("merchant_id"));
        for (JsonElement e : support(c).getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "CaseNumber").equals(c.query("caseno"))) {
                JsonArray files = new JsonArray();
                for (JsonElement name : t.getAsJsonArray("attachments")) {
                    files.add(obj("attfilename", name));
                }
                JsonArray details = new JsonArray();
                details.add(obj("ticketsub", t.get("Subject"), "ticketno", t.get("CaseNumber"), "ticketcreateddate", t.get("CreatedDate"),
                        "attachments", files));
                JsonArray answer = new JsonArray();
                answer.add(obj("recordtype", "Seller Support", "fromaddress", str(account(c).getAsJsonObject("merchant"), "email_id"),
                        "toaddress", str(support(c), "address"), "emailtextbody", t.get("description"), "ticketdetails", details));
                c.json(200, answer);
                return;
            }
        }
        throw c.fail(404, "Ticket not found");
    }

    private static void uploadSupportFile(Call c) throws Exception {
        Call.Upload up = c.multipart().files.get("img_file");
        if (up == null || up.data.length == 0) {
            throw c.fail(400, "img_file is required");
        }
        if (ext(up.filename).isEmpty()) {
            throw c.fail(400, "The file needs an extension");
        }
        String name = c.param("name") + "." + ext(up.filename);
        c.server.files().put("support/" + name, up.data);
        c.json(200, obj("url", c.baseUrl() + "/v1/merchant/" + c.server.merchantId() + "/support/documents/" + name, "fileName", name));
    }

    private static void supportFile(Call c) throws Exception {
        c.bytes(200, "application/octet-stream", file(c, "support/" + c.param("name"), null));
    }

    /** Records an uploaded file for the ticket that the form's timestamp will create. */
    private static void attach(Call c) throws Exception {
        JsonObject body = c.json();
        checkMerchant(c, str(body, "merchant_id"));
        if (empty(str(body, "timestamp")) || !c.server.files().containsKey("support/" + str(body, "fileName"))) {
            throw c.fail(400, "Unknown file");
        }
        support(c).getAsJsonArray("attachments").add(obj("timestamp", body.get("timestamp"), "fileName", body.get("fileName")));
        c.json(200, obj("message", "success"));
    }

    /**
     * A new ticket from the form: required fields filled, the required upload attached, one ticket
     * per form timestamp. Its subject is the Subject field, else the category name.
     */
    private static void createTicket(Call c) throws Exception {
        JsonObject body = c.json();
        checkMerchant(c, str(body, "merchant_id"));
        JsonObject add = additional(c, null, null, str(body, "addcat_id"));
        String stamp = str(body, "timestamp");
        if (add == null || empty(stamp) || add.get("OnlyTextVisible").getAsBoolean()) {
            throw c.fail(400, "No ticket can be raised for this category");
        }
        JsonObject values = new JsonObject();
        for (JsonElement e : array(body, "fields")) {
            values.add(str(e.getAsJsonObject(), "ApiName"), e.getAsJsonObject().get("value"));
        }
        StringBuilder description = new StringBuilder();
        for (JsonElement e : add.getAsJsonArray("fieldset")) {
            JsonObject field = e.getAsJsonObject();
            String value = str(values, str(field, "ApiName"));
            if (field.get("required").getAsBoolean() && empty(value)) {
                throw c.fail(400, str(field, "label") + " is required");
            }
            if (!empty(value)) {
                description.append(description.length() == 0 ? "" : "\n").append(str(field, "label")).append(": ").append(value);
            }
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement e : support(c).getAsJsonArray("attachments")) {
            if (stamp.equals(str(e.getAsJsonObject(), "timestamp"))) {
                attachments.add(e.getAsJsonObject().get("fileName"));
            }
        }
        if (add.get("UpldRequired").getAsBoolean() && attachments.size() == 0) {
            throw c.fail(400, "Attach a document");
        }
        JsonArray tickets = support(c).getAsJsonArray("tickets");
        long last = 0;
        for (JsonElement e : tickets) {
            if (stamp.equals(str(e.getAsJsonObject(), "timestamp"))) {
                throw c.fail(409, "This ticket was already raised");
            }
            last = Math.max(last, Long.parseLong(str(e.getAsJsonObject(), "CaseNumber")));
        }
        String caseNumber = String.format("%08d", last + 1);
        String subject = empty(str(values, "Subject")) ? str(add, "name") : str(values, "Subject");
        tickets.add(obj("CaseNumber", caseNumber, "Subject", subject, "Status", "In Progress",
                "CreatedDate", BackendServer.iso(System.currentTimeMillis()), "addcat_id", add.get("id"), "timestamp", stamp,
                "description", description.toString(), "attachments", attachments));
        c.json(200, obj("message", "Ticket " + caseNumber + " created successfully"));
    }
}
