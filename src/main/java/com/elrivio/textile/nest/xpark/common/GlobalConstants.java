/*
 * Holds integer request codes and fixed limits shared across the app: four nested classes group
 * the codes by purpose, while top-level fields set password length, page sizes, a timeout and an
 * update interval. Every field is a static final compile-time constant, so it is read through the
 * class name without any instance, and its value is inlined into the code that uses it, which must
 * be recompiled after a change.
 */
package com.elrivio.textile.nest.xpark.common;

public class GlobalConstants {

    public GlobalConstants() {
    }

    /**
     * Codes are BASE (0x10000 = 65536) plus 1 to 4, so they run from 65537 to 65540.
     */
    public class MultiMediaConstants {
        static final int BASE = 0x10000;
        public static final int ACTION_TAKE_PHOTO = BASE + 1;
        public static final int ACTION_SELECT_PHOTO = BASE + 2;
        public static final int ACTION_CROP_PHOTO = BASE + 3;
        public static final int ACTION_TAKE_VIDEO = BASE + 4;

        public MultiMediaConstants() {
        }
    }

    /**
     * BASE is 0x1000 = 4096; the offset codes here are 4097 to 4103 and 4107 to 4109, leaving
     * offsets 8 to 10 unused.
     */
    public class ActivityForResultCode {
        static final int BASE = 0x1000;
        public static final int UPLOAD_OFFLINE_PAYBILL_ADD_ADDRESS = BASE + 1;
        public static final int SELECT_PLACE = BASE + 2;
        public static final int USER_INFOR_INPUT_NICK = BASE + 3;
        public static final int USER_INFOR_INPUT_POSITION = BASE + 4;
        public static final int USER_INFOR_INPUT_COMPANY = BASE + 5;
        public static final int USER_INFOR_INPUT_BRAND = BASE + 6;
        public static final int USER_INFOR_INPUT_EMAIL = BASE + 7;
        /**
         * These three are plain literals, not BASE offsets, so they equal 9, 8 and 10.
         */
        public static final int ACTIVITY_RESULT_TAKE_USER_CARD_UPLOADOFFLINEPAYBILL = 9;
        public static final int ACTIVITY_RESULT_CROP_USER_CARD_UPLOADOFFLINEPAYBILL = 8;
        public static final int ACTIVITY_RESULT_SELECT_USER_CARD_UPLOADOFFLINEPAYBILL = 10;
        public static final int USER_INFO_SELECT_IDENTITY = BASE + 11;
        public static final int CALL_PHONE_PERMISSION = BASE + 12;
        public static final int SELECT_VOUCHERS_ORDER_TO_BUY = BASE + 13;

        public ActivityForResultCode() {
        }
    }

    public class PermissionsRequest {
        public static final int PERMISSIONS_REQUEST_SD_WRITE = 1;
        public static final int PERMISSIONS_REQUEST_CAMERA = 2;
        public static final int PERMISSIONS_REQUEST_READ_PHONE = 3;

        public PermissionsRequest() {
        }
    }

    /**
     * Plain values 1 to 10 in declaration order, with no base offset.
     */
    public class PhotoRequestCode {
        public static final int ACTIVITY_RESULT_TAKE_PHOTO_HUMAN_SERVICE_ADD = 1;
        public static final int ACTIVITY_RESULT_SELECT_PHOTO_HUMAN_SERVICE_ADD = 2;
        public static final int ACTIVITY_RESULT_TAKE_PHOTO_HUMAN_SERVICE_EDIT = 3;
        public static final int ACTIVITY_RESULT_SELECT_PHOTO_HUMAN_SERVICE_EDIT = 4;
        public static final int ACTIVITY_RESULT_TAKE_PHOTO_AVATAR_MYHOME = 5;
        public static final int ACTIVITY_RESULT_SELECT_PHOTO_AVATAR_MYHOME = 6;
        public static final int ACTIVITY_RESULT_CROP_PHOTO_AVATAR_MYHOME = 7;
        public static final int ACTIVITY_RESULT_TAKE_PHOTO_CARD_MYHOME = 8;
        public static final int ACTIVITY_RESULT_SELECT_PHOTO_CARD_MYHOME = 9;
        public static final int ACTIVITY_RESULT_CROP_PHOTO_CARD_MYHOME = 10;

        public PhotoRequestCode() {
        }
    }

    public static final int LOGIN_PASSWORD_MIN_LENGTH = 6;
    public static final int LOGIN_PASSWORD_MAX_LENGTH = 16;

    public static final int LIST_REQUEST_SIZE_5 = 5;
    public static final int LIST_REQUEST_SIZE_10 = 10;
    /**
     * LIST_REQUEST_SIZE with no suffix is the 15-item size; the other two carry their value in
     * their names.
     */
    public static final int LIST_REQUEST_SIZE = 15;
    public static final int REQUEST_TIME_OUT = 15 * 1000;
    public static final int HUMAN_SERVICE_PICTURE_MAX_NUMBER = 3;
    public static final int MAX_PRODUCT_TYPE_COLOR_NUMBER = 3;

    public static final String CHECK_UPDATE_TIME_KEY = "check_update_time_key";
    /**
     * The 24l long literal makes the product long arithmetic; it equals 86,400,000, the number of
     * milliseconds in 24 hours.
     */
    public static final long UPDATE_DIALOG_INTERVAL = 24l * 60 * 60 * 1000;
}
