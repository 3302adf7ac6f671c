/*
 * Keys for values put into intents and bundles. Each value is the com.syrelia.mode.intent prefix
 * followed by the constant's own name, so no two keys share a string. Interface fields are
 * implicitly public static final, so every constant is a compile-time constant.
 */
package com.syrelia.mode.data.content;

public interface BundleExtra {

    String EXTRA_MESSAGE = "com.syrelia.mode.intent.EXTRA_MESSAGE";
    String EXTRA_TYPE = "com.syrelia.mode.intent.EXTRA_TYPE";
    String EXTRA_RATING = "com.syrelia.mode.intent.EXTRA_RATING";
    String EXTRA_POST = "com.syrelia.mode.intent.EXTRA_POST";

    String EXTRA_URL = "com.syrelia.mode.intent.EXTRA_URL";
    String EXTRA_POSITION = "com.syrelia.mode.intent.EXTRA_POSITION";
    String EXTRA_NETWORK_ERROR = "com.syrelia.mode.intent.EXTRA_NETWORK_ERROR";
    String EXTRA_STATE_RECREATED = "com.syrelia.mode.intent.EXTRA_STATE_RECREATED";
    String EXTRA_CATEGORY = "com.syrelia.mode.intent.EXTRA_CATEGORY";
    String EXTRA_ACTION = "com.syrelia.mode.intent.EXTRA_ACTION";

    /**
     * The numbered variants let one bundle carry several values of the same kind under separate
     * keys. Otherwise a second put with the same key would overwrite the first value.
     */
    String EXTRA_BOOLEAN = "com.syrelia.mode.intent.EXTRA_BOOLEAN";
    String EXTRA_BOOLEAN1 = "com.syrelia.mode.intent.EXTRA_BOOLEAN1";
    String EXTRA_BOOLEAN2 = "com.syrelia.mode.intent.EXTRA_BOOLEAN2";
    String EXTRA_BOOLEAN3 = "com.syrelia.mode.intent.EXTRA_BOOLEAN3";

    String EXTRA_ARRAY = "com.syrelia.mode.intent.EXTRA_ARRAY";
    String EXTRA_ARRAY1 = "com.syrelia.mode.intent.EXTRA_ARRAY1";
    String EXTRA_ARRAY2 = "com.syrelia.mode.intent.EXTRA_ARRAY2";
    String EXTRA_ARRAY3 = "com.syrelia.mode.intent.EXTRA_ARRAY3";

    String EXTRA_INT = "com.syrelia.mode.intent.EXTRA_INT";
    String EXTRA_INT1 = "com.syrelia.mode.intent.EXTRA_INT1";
    String EXTRA_INT2 = "com.syrelia.mode.intent.EXTRA_INT2";
    String EXTRA_INT3 = "com.syrelia.mode.intent.EXTRA_INT3";
    String EXTRA_INT4 = "com.syrelia.mode.intent.EXTRA_INT4";

    String EXTRA_TEXT = "com.syrelia.mode.intent.EXTRA_TEXT";
    String EXTRA_TEXT1 = "com.syrelia.mode.intent.EXTRA_TEXT1";
    String EXTRA_TEXT2 = "com.syrelia.mode.intent.EXTRA_TEXT2";
    String EXTRA_TEXT3 = "com.syrelia.mode.intent.EXTRA_TEXT3";

    /**
     * The OBJECT keys take no particular type. The sender and the receiver have to agree on what
     * is stored under each one.
     */
    String EXTRA_OBJECT = "com.syrelia.mode.intent.EXTRA_OBJECT";
    String EXTRA_OBJECT1 = "com.syrelia.mode.intent.EXTRA_OBJECT1";
    String EXTRA_OBJECT2 = "com.syrelia.mode.intent.EXTRA_OBJECT2";
    String EXTRA_OBJECT3 = "com.syrelia.mode.intent.EXTRA_OBJECT3";

}
