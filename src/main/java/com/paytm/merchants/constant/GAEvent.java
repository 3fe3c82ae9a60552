/*
 * Groups fixed analytics strings into nested interfaces by role: event categories, actions,
 * labels, screen names and a newer set of screen names. Every field is implicitly public, static
 * and final, so callers read values such as GAEvent.Action.logout directly with no instance. Java
 * inlines these compile-time constants into the classes that use them, so a changed value reaches
 * a calling class only after that class is recompiled. Several names appear in more than one
 * nested interface with different text, so callers must always qualify them.
 */
package com.paytm.merchants.constant;

/**
 * Declares no methods and serves only as a namespace for the nested constant groups; a class
 * implementing it would inherit every group name into its own scope.
 */
public interface GAEvent {


    /**
     * Nested interfaces are implicitly static, so this group of four category strings is reached
     * as GAEvent.Category with no enclosing instance.
     */
    interface Category {
        String merchant_device_id = "Merchant device identity";
        String sign_up_funnel = "Sign -up Funnel";
        String login = "Login";
        String uiAction = "UI Actions";
    }

    /**
     * payoutCalculator, notificationOn, notificationOff, viewOnPaytm and searchForOrder also exist
     * in Lable with different text, so the qualifier decides which string a caller gets.
     */
    interface Action {
        String emailIdOfUserSuccess = "Login Success";
        String emailIdOfUserFailure = "Login Failure";
        String logout = "Logout";
        String mid = "MID";
        String catalogTuple = "Catalog Tuples view";
        String orderCreateShip = "Orders>Create Shipment";
        String orderCancelProceed = "Orders>Cancel>Proceed";
        String catalogSearch = "Search Catalog";
        String trackShipment = "Track Shipment";
        String ordersTupleView = "Orders Tuples view";
        String catalogAddProduct = "Catalog Add product action";
        String viewOnPaytm = "View on Paytm";
        String writeUs = "Write to Us";
        String search = "Search";
        String catalogEdit = "Catalog edit";
        String catalogQuantity = "Quantity update";
        String catalogToggle = "Active/Inactive toggle click";
        String catalogSubmitClick = "Create an item submit";
        String ordersCreateSubmit = "Orders>Create Shipment>Submit";
        String ordersCancel = "Orders>Cancel";
        String orderMarkShippedSubmit = "Orders>Mark Shipped>Submit";
        /**
         * Eight language-version strings, one per language; Lable holds a matching *TextLable
         * string for each, and the LanguageChnage group below holds a third, differently worded
         * string for the same eight languages.
         */
        String tamilText = "Tamil version app";
        String teluguText = "Telgu version app";
        String hindiText = "Hindi version app";
        String marathiText = "Marathi version app";
        String gujaratiText = "Gujarati version app";
        String kannadaText = "Kannada version app";
        String englishText = "English version app";
        String chineseText = "Chinese version app";
        /**
         * These two form an on/off pair, so code that reports a toggle must pick the constant that
         * matches the new state.
         */
        String notificationOn = "New order Notification switched on";
        String notificationOff = "New order Notification switched off";
        String dashboardOrderStatus = "Dashboard Order status";
        String dashboardOrderSummary = "Dashboard Order Summary";
        String dashboardRating = "Dashboard Overall Rating";
        String dashboardStore = "Dashboard Store";
        String AgreeToTermCondition = "Agreed to terms & conditions";
        String ResendOTP = "Tried to resend OTP";
        String VerifyOTP = "Tried to verify OTP";
        String ChangeMobileNo = "Tried to change mobile number for OTP";
        String KYCDetailUpdate = "Tried to update KYC details";
        String KYCDetailSubmit = "KYC details filled & submitted";
        String StoreWerehouseSave = "Store & warehouse filled & saved";
        String StartSelling = "Clicked on Start Selling";
        String payoutCalculator = "Payout Calculated";
        String socialFb = "Social Share-Facebook-MID-PID";
        String socialWhatsapp = "Social Share-Whatsapp-MID-PID";
        String socialShare = "Social Share";
        String addFromMenu = "Add CatalogItem From Menu";
        /**
         * searchForOrder and searchOrder hold distinct strings, so switching a call site from one
         * to the other changes the value it reads.
         */
        String searchForOrder = "Seach for Order";
        String searchOrder = "Search For Order";

        String NotificationMessagesView = "Viewed Messages";
        String NotificationUpdateView = "Viewed update";

        String LanguageChnageTelugu = "App Language Chnage Telugu";
        String LanguageChnageHindi = "App Language Chnage Hindi";
        String LanguageChnageMarathi = "App Language Chnage Marathi";
        String LanguageChnageTamil = "App Language Chnage Tamil";
        String LanguageChnageGujarati = "App Language Chnage Gujarati";
        String LanguageChnageChinese = "App Language Chnage Chinese";
        String LanguageChnageKannada = "App Language Chnage Kannada";
        String LanguageChnageEnglish = "App Language Chnage English";
    }

    /**
     * Label strings. Most are complete phrases, but a few are built to have text concatenated to
     * them, so the exact leading and trailing characters of those few matter.
     */
    interface Lable {
        String catalogAddProductButton = "Catalog (+) tap -add product";
        String catalogAddProductSearch = "CatalogItem name search -Add Poduct-Catalog";
        String catalogTapTupleTap = "Catalog- tapproduct  tuple";
        String orderTapTuple = "Orders- tap product  tuple";
        String catalogEditProduct = "Catalog- Edit product details";
        String catalogLandingSearchClick = "Catalog landing page search button click";
        String catalogLandingSearchSuccess = "Catalog landing page search success";
        String catalogStatusChange = "Catalog Status change";
        String catalogLableClick = "Create catalog item attempt";
        String catalogLableSuccessful = "Successful create catalog item attempt";
        String catalogQuantityUpdate = "Catalog quantity update";
        String dashboardTapOrderStatus = "Dashboard- Tap on Order Status";
        String dashboardTapOrderSummery = "Dashboard- Tap on Order Summary";
        String dashboardTapRatings = "Dashboard- Tap on Ratings";
        String dashboardTapStore = "Dashboard- Tap on Store";
        String payoutCalculator = "The user used Payout calculator to calculate expected payout";
        /**
         * Both values begin with a space and have no subject, so they only read as sentences with
         * text placed before them; for example, "User" + notificationOn gives "User subscribed to
         * new order notifications".
         */
        String notificationOn = " subscribed to new order notifications";
        String notificationOff = " not subscribed to new order notifications";
        String searchOrderDatewise = "Search for an Order in Datewise Payments";
        String searchOrderOrderwise = "Search for an Order in Orderwise Payments";
        /**
         * Ends with " = " so that a MID value appended to it reads as a key-value pair; appending
         * "12345" gives "Submit after Create Shipment > MID = 12345". Removing the trailing space
         * would run the value into the equals sign.
         */
        String submitAfterCreateShipment = "Submit after Create Shipment > MID = ";
        String submitAfterMarkedShippedSubmit = "Submit after Mark Shipped > MID = ";
        String createShipment = "Tap on Create Shipment";
        /**
         * Uses the same trailing " = " pattern as the submit labels above, so appending a MID
         * value "77" gives "Tracking MID for logged in users : MID = 77".
         */
        String trackingMID = "Tracking MID for logged in users : MID = ";
        String NotificationTapMessages = "Notification- Tap on Messages";
        String cacellingOrder = "Cancelling an order step 1";
        String cancellingComplete = "Cancelling an order Complete";
        /**
         * Unlike the MID labels, this one has no trailing separator, so any value concatenated
         * directly onto it would follow "MID" with no space.
         */
        String trackingMIDIMEI = "Manufacturer- Device Name-IMEI - MID";
        String shareTwitter = "Share action of CatalogItem on Twitter";
        String shareWhatsapp = "Share action of CatalogItem on Whatsapp";
        String shareFacebook = "Share action of CatalogItem on Facebook";
        String share = "Share action of CatalogItem";
        String searchForOrder = "Search for Order";
        String teluguTextLable = "Telugu version app selected";
        String hindiTextLable = "Hindi version app selected";
        String marathiTextLable = "Marathi version app selected";
        String gujaratiTextLable = "Gujarati version app selected";
        String kannadaTextLable = "Kannada version app selected";
        String tamilTextLable = "Tamil version app selected";
        String englishTextLable = "English version app selected";
        String chineseTextLable = "Chinese version app selected";
        String logoutUser = "Logouts from a user";
        String tapOnAddFromMenu = "Tap on Add CatalogItem from menu";
        String viewOnPaytm = "View product on Paytm click";
        String writeToUs = "Write to us actions from user";
        String trackingForShipped = "Tracking shipment for a shipped order";
    }


    /**
     * Screen-name strings keyed by catalog, payment, order and profile tabs, with one string per
     * tab or state.
     */
    interface ScreenName {

        String catalogActive = "Screenviews for Catalog - Active";
        String catalogInactive = "Screenviews for Catalog - Inactive";
        String catalogQc = "Screenviews for Catalog - QC";
        String catalogOutOfStock = "Screenviews for Catalog - Out Of Stock";
        String paymentsInprocessOrders = "Screenviews for Payments - Inprocess Orders";
        String paymentsDateWise = "Screenviews for Payments - Datewise";
        String paymentsOrderWise = "Screenviews for Payments - Orderwise";
        String orderNew = "Screenviews for Order - New Order";
        String orderToBe = "Screenviews for Order - To be shipped";
        String orderShipped = "Screenviews for Order - Shipped";
        String orderCompletedDelivered = "Screenviews for Order - Completed (Delivered)";
        String orderCompletedCancelled = "Screenviews for Order - Completed (Cancelled)";
        String orderCompletedReturns = "Screenviews for Order - Completed (Returns)";
        String myProfilePersonal = "Screenviews for My profile - Personal Details";
        String myProfileKYC = "Screenviews for My profile - KYC Details";
        String myProfileLogoSign = "Screenviews for My profile - Logo and Signature";
        String dashboard = "Screenview for dashboard";
        /**
         * Its value differs from ScreenNameNew.orders, so the two are not interchangeable even
         * though the field names match.
         */
        String orders = "Screenview for Orders (new)";
        String home = "Screenview for home";

    }

    interface LableNew {


    }

    /**
     * A second set of screen names for a different screen layout; several overlap in meaning with
     * ScreenName but hold different text.
     */
    interface ScreenNameNew {

        /**
         * Differs from ScreenName.home only by the capital H, and Java string equality is
         * case-sensitive, so the two values never compare equal.
         */
        String homescreen = "Screenview for Home";
        String orders = "Screenviews for Orders";
        String orderdetail = "Screenviews for Order Detail";
        String payments = "Screenviews for Payments";
        String returns = "Screenviews for Returns";
        String returndetail = "Screenviews for Return Detail";
        String catalogue = "Screenviews for Catalogue";
        String catalogdetail = "Screenviews for Product Detail";
        String addproduct = "Screenviews for Add Product";

        String promotions = "Screenviews for Promotions";
        String settings = "Screenviews for Settings";
        String support = "Screenviews for Seller Support";

    }

    interface ActionNew {


    }

    interface CategoryNew {


    }

}
