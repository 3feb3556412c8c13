/*
 * Holds fixed string literals whose names mark them as analytics categories, actions, screens,
 * labels and types, plus field names for imported user data and outcomes of field fills. Nothing
 * is computed; each value is a literal. Several names share the same text, so any code comparing
 * by value cannot tell those names apart.
 */
package com.quatalor.analytics;

public class FillrAnalyticsConst {


    /**
     * The app and extension values differ only by prefix, FILLAPP_ versus FILLEXT_, the same split
     * that APP_PROFILE and EXT_PROFILE follow below.
     */
    public static final String APP_AUTH = "FILLAPP_AUTH";
    public static final String EXT = "FILLEXT";
    public static final String LOGIN = "LOGIN";
    /**
     * PIN_ON and PIN_OFF are short upper-case codes, and they hold different strings from
     * TOGGLE_PIN_ON_ACTION and TOGGLE_PIN_OFF_ACTION further down.
     */
    public static final String PIN_ON = "PIN_ON";
	public static final String PIN_OFF = "PIN_OFF";
	public static final String APP_PROFILE =  "FILLAPP_PROFILE";
	public static final String EXT_PROFILE = "FILLEXT_PROFILE";
	public static final String SELECT = "SELECT";
	public static final String EDIT = "EDIT";
	/**
	 * The value contains spaces, unlike its upper-case neighbours, so a match has to use the exact
	 * text, including case and spacing; PROFILE_SAVE_DATA follows the same pattern.
	 */
	public static final String SAVE_DATA = "SAVE NEW DATA";
	public static final String FILL = "FILL";
	public static final String PIN_ACTIVITY = "PIN_ACTIVITY";
	/**
	 * Screen names use title case with spaces, while categories such as SCREEN_VIEW use upper case
	 * with underscores, so the two styles do not match each other as strings.
	 */
	public static final String PIN_SCREEN = "Pin Screen";
	public static final String SCREEN_VIEW = "SCREEN_VIEW";
	public static final String PIN_SETTINGS_SCREEN = "Pin Settings Screen";
	public static final String PIN_MODAL_SKIP = "Pin Modal Skip";
	public static final String PIN_MODAL_CREATE = "Pin Modal Create";
	public static final String GOOGLE_INFO_CATEGORY = "GOOGLE_INFO";
	public static final String GOOGLE_INFO_SKIP = "Google Info Skip";
	public static final String GOOGLE_INFO_NEXT = "Google Info Next";
	/**
	 * Same text as APP_INTRO_SCREEN_LABEL two lines below, so the two constants are equal by
	 * value.
	 */
	public static final String APP_INTRO_SCREEN = "Intro Screen";
	/**
	 * Same text as SIGNUP_CATEGORY and SIGNUP_ACTION, so any check by value treats all three as
	 * one string.
	 */
	public static final String APP_SIGNUP_CATEGORY = "SIGN_UP";
    public static final String APP_INTRO_SCREEN_LABEL = "Intro Screen";
    public static final String APP_INSTALL_SCREEN = "Install";
	public static final String APP_INSTALL_CATEGORY = "FILLAPP_INSTALL";
	public static final String APP_INSTALL_ACTION = "INSTALL";
	public static final String HOME_SCREEN = "Home Screen";
	public static final String DASHBOARD_VIEW_ACTION = "Dashboard View";
	public static final String PROFILE_SCREEN = "Profile View";
	public static final String PROFILE_EDIT = "PROFILE EDIT";
	public static final String PROFILE_SAVE_DATA = "PROFILE SAVE NEW DATA";
	public static final String SYNC_SCREEN = "SYNC SCREEN";
	public static final String SYNC_CATEGORY = "SYNC";
	public static final String IMPORT_ACTION = "IMPORT";
	public static final String EXPORT_ACTION = "EXPORT";
	/**
	 * The SDK signup category keeps mixed case and a suffix, so it differs from SIGNUP_CATEGORY
	 * even though both names mention sign up.
	 */
	public static final String SDK_SIGNUP_SCREEN = "SDK SignUp Screen";
	public static final String SDK_SIGNUP_CATEGORY = "Signup_ACTIVITY_DEFAULT";
	public static final String SIGNUP_CATEGORY = "SIGN_UP";
	public static final String SIGNUP_SCREEN = "Signup Screen";
	public static final String APP_LAUNCH_CATEGORY = "FILLAPP_LAUNCH";
	public static final String SIGNUP_ACTION = "SIGN_UP";
    public static final String SIGNUP_STEP1_LABEL = "Step 1";
    public static final String PROFILE_DETAILS_SCREEN = "Profile Details View";
    public static final String APPROVE_SCREEN = "Approve Screen";
    public static final String POPULATE_CATEGORY = "Populate";
	public static final String SUBMIT = "Submit";
    public static final String FILL_BUTTON = "Fill Button";
    public static final String CANCEL_FILL_ACTION = "Fill Cancelled";
	/**
	 * The KEY_ names hold readable phrases with spaces rather than upper-case codes, so a
	 * comparison has to use the exact wording.
	 */
	public static final String KEY_PROFILE_COMPLETE = "Profile Complete";
	public static final String KEY_FORMS_FILLED = "Forms Filled";
	public static final String KEY_OUTDATED_PUBLISHERS = "Outdated Publishers";
	public static final String SETTINGS_SCREEN = "Settings Screen";
	public static final String AUTOFILL_SWITCH_CATEGORY = "AUTOFILL_SWITCH";
	public static final String DOLPHIN_INSTALL_CATEGORY = "DOLPHIN_INSTALL";
	public static final String DOLPHIN_INSTALL_CLICKED = "Install Button Clicked";
	public static final String SIGNUP_FILL_ACTION = "Sign Up Fill";
    public static final String FIRST_WEB_FORM_FILLED_ACTION = "Web Form Filled First Time";
    public static final String MISSING_FIELDS_PROMPT_FIRED = "Missing Fields Prompt";
    public static final String FILL_INITIATED_LABEL = "Fill Initiated";
	public static final String TOOLBAR_SHOWN_ACTION = "Fillr Bar Shown";
	public static final String TOOLBAR_AUTOFILL_TAPPED_ACTION = "Secure Autofill Button";
	public static final String PIN_REQUEST_TOGGLE = "Pin Request Toggle";
	public static final String TOGGLE_PIN_ON_ACTION = "Pin Request On";
	public static final String TOGGLE_PIN_OFF_ACTION = "Pin Request Off";
	public static final String FORGOT_PIN = "Forgot PIN";
	public static final String PROFILE_CLEARED_ACTION = "Profile Cleared";
	public static final String ABOUT_SCREEN = "About Screen";
	public static final String FILL_TOUR = "Fill Tour";
	public static final String TOUR_COMPLETED = "Tour Completed";
	public static final String CAPTURE_VALUES_CATEGORY = "Capture Values";
	public static final String BEGIN_CAPTURE = "Begin Capture";
	public static final String END_CAPTURE = "End Capture";
    public static final String HAS_FIELDS = "Has Fields";
	/**
	 * This value has a hyphen after SDK, while SDK_PIN_SCREEN and SDK_SIGNUP_SCREEN have a space,
	 * so the spelling has to be copied exactly.
	 */
	public static final String SDK_SIGNUP_PIN_SCREEN = "SDK-SignUp Pin Screen";
    public static final String SDK_PIN_SCREEN = "SDK Pin Screen";
    /**
     * Event 2 is declared before event 1; the order has no effect because each constant stands
     * alone.
     */
    public static final String PIN_ENTRY_EVENT_2 = "Pin Entry Event 2";
    public static final String PIN_ENTRY_EVENT_1 = "Pin Entry Event 1";
    public static final String PIN_ENTRY_VIEW = "Pin Entry View";
    /**
     * One of only two TYPE names here, both written in lower case, unlike most other values.
     */
    public static final String ABANDONMENT_TYPE = "abandonment";
	/**
	 * One category followed by field names; the plural values name lists, credit card is written
	 * as the single word CreditCard, and addresses have a separate unparsed value.
	 */
	public static final String USER_DATA_IMPORT_CATEGORY = "User Data Import";
	public static final String USER_DATA_IMPORT_FIRST_NAME = "First Name";
	public static final String USER_DATA_IMPORT_MIDDLE_NAME = "Middle Name";
	public static final String USER_DATA_IMPORT_HONORIFIC = "Honorific";
	public static final String USER_DATA_IMPORT_LAST_NAME = "Last Name";
	public static final String USER_DATA_IMPORT_GENDER = "Gender";
	public static final String USER_DATA_IMPORT_EMAILS = "Emails";
	public static final String USER_DATA_IMPORT_CELL_PHONE_NUMBERS = "Cell Phone Numbers";
	public static final String USER_DATA_IMPORT_TELEPHONE_NUMBERS = "Telephone Numbers";
	public static final String USER_DATA_IMPORT_CREDIT_CARD_NUMBERS = "CreditCard Numbers";
	public static final String USER_DATA_IMPORT_ADDRESSES = "Addresses";
	public static final String USER_DATA_IMPORT_RAW_ADDRESSES = "Unparsed Addresses";
	public static final String USER_DATA_IMPORT_PASSWORD = "Password";
	/**
	 * One category with three outcome values, the third for a field that was mapped yet had no
	 * value.
	 */
	public static final String FIELD_FILL_RESULT_CATEGORY = "Field Fill Result";
	public static final String FIELD_FILL_RESULT_SUCCESSFULL = "Successful";
	public static final String FIELD_FILL_RESULT_ERROR = "Error";
	public static final String FIELD_FILL_RESULT_NO_VALUE = "Mapped But No Value";
	/**
	 * The cart constants form a set of type, category and action, with the type in lower case with
	 * underscores and the category in title case.
	 */
	public static final String CART_INFORMATION_EXTRACTION_TYPE = "cart_information_extraction";
	public static final String CART_INFORMATION_EXTRACTION_CATEGORY = "Cart Information Extraction";
	public static final String CART_INFORMATION_DETECTED_ACTION = "Cart Detected";
}
