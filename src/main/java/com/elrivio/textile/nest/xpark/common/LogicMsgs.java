/*
 * Defines integer message-type codes, grouped into nested interfaces by area: account, chat, user,
 * network, system and product. Each group adds small offsets to its own BASE, a multiple of 4096
 * (Account 4096, Chat 8192, System 12288, User 16384, Product 20480, Net 24576), so codes from
 * different groups cannot coincide while offsets stay below 4096. The fields are implicitly public
 * static final and the nested interfaces implicitly public static, so the codes are constants
 * usable as switch case labels. Declaration order does not follow numeric order, so a new code
 * must be checked against every offset in its group, not just the last one listed.
 */
package com.elrivio.textile.nest.xpark.common;

public interface LogicMsgs {
    /**
     * Codes run from 4097 to 4109; offset 5 (4101) is unassigned, and the +4 entry is listed ahead
     * of the +3 one.
     */
    interface AccountMsgType {
        int BASE = 4096;
        int LOGIN_RESULT = BASE + 1;
        int REGISTER_RESULT = BASE + 2;
        int LOGIN_FOR_QQ_RESULT = BASE + 4;
        int GET_VERIFYCODE_RESULT = BASE + 3;
        int GET_WECHAT_CODE = BASE + 6;
        int GET_WECHAT_TOKEN = BASE + 7;
        int FIND_PWD_RESULT = BASE + 8;
        int RESET_PWD_RESULT = BASE + 9;
        int LOGOUT_APP = BASE +10;
        int THIRD_ACCOUNT_NOT_BIND_MOBILE = BASE +11;
        int THIRD_ACCOUNT_BIND_MOBILE_RESULT = BASE + 12;
        int THIRD_ACCOUNT_REGISTER_RESULT = BASE + 13;
    }

    /**
     * Only offset 2 is assigned, so the single chat code is 8194 and 8193 stays free.
     */
    interface ChatMsgType {
        int BASE = 8192;
        int RECEIVED_CHAT_MESSAGE = BASE + 2;
    }

    /**
     * Offsets 1 to 9 in order, giving 16385 through 16393 with no gaps.
     */
    interface UserMsgType {
        int BASE = 16384;
        int GET_USER_IDENTITY_LIST_SUCCESS = BASE + 1;
        int GET_USER_IDENTITY_LIST_ERROR = BASE + 2;
        int GET_USER_POINT_SOURCE_LIST_RESULT = BASE + 3;
        int GET_USER_POINT_RECORD_LIST_RESULT = BASE + 4;
        int GET_USER_POINT_INFOR_RESULT = BASE + 5;
        int GET_USER_INFORMATION_RESULT = BASE + 6;
        int EDIT_USER_INFORMATION_RESULT = BASE + 7;
        int UPLOAD_USER_AVATAR_RESULT = BASE + 8;
        int UPLOAD_USER_CARD_RESULT = BASE + 9;
    }

    /**
     * Two codes, 24577 and 24578; this is the highest base in the file even though the group is
     * declared before SystemMsgType.
     */
    interface NetMsgType {
        int BASE = 24576;
        int NET_WORK_CHANGED = BASE + 1;
        int NET_WORK_FALSE = BASE + 2;
    }

    /**
     * Its base 12288 lies numerically between Chat and User although the group is declared after
     * NetMsgType; all its codes fall in 12289 to 12334.
     */
    interface SystemMsgType{
        int BASE = 12288;
        int REFRESH_ALBUM_SELETED_STATUS = BASE + 1;
        int COMPRESS_IMAGE_RESULT_TIP = BASE + 2;

        int WECHAT_SHARE_SUCCESS = BASE + 3;
        int WECHAT_SHARE_ERROR = BASE + 4;
        int RECHARGE_WECHAT_SUCCESS = BASE + 5;

        int ADD_USER_ADDRESS = BASE + 8;
        int GET_PROVINCES_LIST = BASE + 9;
        int GET_CITY_COUNTY_LIST = BASE + 10;
        /**
         * Offset 6 and, just below, offset 7 are listed after 8 to 10, so each offset from 1 to 46
         * is used exactly once despite the order.
         */
        int GET_USER_ADDRESS_LIST = BASE + 6;

        int SET_USER_DEFAULT_ADDRESS = BASE + 7;
        int DELETE_ADDRESS_RESULT = BASE + 11;
        int EDIT_ADDRESS_RESULT = BASE + 12;

        int UPLOAD_HUMANSERVICE_FILE_RESULT = BASE + 13;
        int UPLOAD_BILL_FILE_RESULT = BASE + 14;

        int GET_BILL_PAY_LIST_RESULT = BASE + 15;
        int GET_BILL_NO_PAY_LIST_RESULT = BASE + 16;
        int GET_INVOICE_LIST_NO_RESULT = BASE + 17;
        int GET_INIVOICE_LIST_HAVE_RESULT = BASE + 18;

        int GET_SAVE_INIVOICE_RESULT = BASE + 19;
        int GET_SYSTEM_MESSAGE_LIST_RESULT = BASE + 20;
        int GET_PROMOTION_MESSAGE_LIST_RESULT = BASE + 21;
        int GET_TRADE_MESSAGE_LIST_RESULT = BASE + 22;
        int GET_MESSAGE_DETAIL_RESULT = BASE + 23;
        int GET_VOUCHERS_LIST_FOR_USED = BASE + 24;
        int GET_VOUCHERS_LIST_FOR_UNUSED = BASE + 25;
        int GET_VOUCHERS_LIST_FOR_EXPIRED = BASE + 26;
        int GET_VOUCHERS_LIST_FOR_AVAILABLE = BASE + 27;
        int GET_VOUCHERS_LIST_FOR_UNAVAILABLE = BASE + 28;
        int ACTIVATION_VOUCHERS_RESULT = BASE + 29;
        int PAY_WECHAT_RESULT = BASE + 30;
        int PAY_WECHAT_CANCEL = BASE + 31;
        int PAY_ALIPAY_RESULT = BASE + 32;
        int PAY_ALIPAY_CANCEL = BASE + 33;
        int NOTIFY_SERVICE_FOR_ALIPAY_RESULT = BASE + 34;
        int UPDATE_APP_DOWNLOAD_PROGRESS = BASE + 35;
        int RECEIVE_GETUI_PUSH_MESSAGE = BASE + 36;
        int GET_MESSAGE_TYPE_LIST_RESULT = BASE + 37;
        int REMOVE_MESSAGE_TIP = BASE + 38;
        int GO_TO_HOME_FRAGMENT = BASE + 39;
        int DELETE_INVOICE_ORDER = BASE + 40;
        int UPDATE_APP_NEXT = BASE + 41;
        int UPDATE_APP_NOW = BASE + 42;
        int CHECK_APP_VERSION_RESULT = BASE + 43;
        int UPDATE_NEW_APP_VERSION_RESULT = BASE + 44;
        /**
         * The highest offset in this group is 46, so the next free code is BASE + 47 = 12335.
         */
        int GET_VIP_BENEFITS_RESULT = BASE + 45;
        int SET_PAYMENT_PASSWORD_RESULT = BASE + 46;
    }

    /**
     * Codes run from 20481 to 20531 with offsets 13, 14 and 47 unassigned; 41 and 42 are declared
     * last, after 51, so the highest offset is 51 and the next value above it is BASE + 52 =
     * 20532.
     */
    interface ProductMsgType{
        int BASE = 20480;
        int REFRESH_SHOP_CART = BASE + 1;
        int GET_HOME_PRODUCT_LIST = BASE +2;
        int GET_HOME_BANNER_LIST = BASE + 3;
        int GET_PRODUCT_CLASSIFY_LIST = BASE + 4;
        int GET_HOME_PRODUCT_MORE = BASE + 5;
        int GET_PRODUCT_DETAIL_INFO = BASE + 6;
        int GET_SHOPCART_LIST = BASE + 7;
        int DELETE_SHOP_CART_PRODUCT = BASE + 8;
        int ADD_PRODUCT_SHOP_CART = BASE + 9;
        int UPDATE_SHOP_CART_PRODUCT_NUMBER = BASE + 10;
        /**
         * Freight uses +12 and submit uses +11, so these two appear in reverse numeric order.
         */
        int GET_ORDER_PRODUCT_FREIGHT = BASE + 12;
        int SUBMIT_ORDER = BASE + 11;
        /**
         * Offsets jump past 13 and 14 here, leaving 20493 and 20494 unused.
         */
        int GET_SHEARMETER_LIST_RESULT = BASE + 15;
        int GET_ROLLINGSTOCK_LIST_RESULT = BASE + 16;
        int GET_ALL_ORDER_LIST_RESULT = BASE +17;
        int GET_UNRECIVE_ORDER_LIST_RESULT = BASE + 18;
        int GET_UNPAY_ORDER_LIST_RESULT = BASE + 19;
        int GET_COMPLETE_ORDER_LIST_RESULT = BASE + 20;
        int GET_GIFT_BAG_LIST_RESULT = BASE + 21;
        int GET_SUBCLASSMENU_RESULT = BASE +22;
        int GET_COLOURATLA_LIST_RESULT = BASE + 23;
        int GET_SPECIMENBOOK_LIST_RESULT = BASE + 24;
        int GET_BIG_PRODUCT_DETAIL_RESULT = BASE + 25;
        int SUBMIT_BIG_PRODUCT_INFORMATION_RESULT = BASE + 26;
        int GET_UNSEND_ORDER_LIST_RESULT = BASE + 27;
        int GET_OFFLINE_ORDER_BILL = BASE + 28;
        int GET_HUMAN_SERVICE_INFORMATION = BASE + 29;
        int SUBMIT_HUMAN_SERVICE_ORDER = BASE + 30;
        int GET_HUMANSERVICE_RECORD_LIST_RESULT = BASE + 31;
        int SUBMIT_MY_OFFLINE_BILL_RESULT = BASE + 32;
        int COLLECTION_PRODUCT_RESULT = BASE + 33;
        int CANCEL_COLLECTION_PRODUCT_RESULT = BASE + 34;
        int GET_COLLECTION_LIST_SAMPLE_RESULT = BASE + 35;
        int GET_COLLECTION_LIST_PRODUCT_RESULT = BASE + 36;
        int GET_KEYWORD_LIST_RESULT = BASE + 37;
        int GET_PRODUCT_LIST_FOR_KEYWORD_RESULT = BASE + 38;
        int GET_ORDER_DETAIL = BASE + 39;
        int GET_CONFIRM_ORDER_RESULT = BASE + 40;
        int GET_ORDER_LOGISTICS_INFORMATION = BASE + 43;
        int GET_SHOPCART_GIFT_BOOK_FREE_RESULT = BASE + 44;
        int GET_ORDER_STATUS_NUMBER_TIP = BASE + 45;
        int REFRESH_ORDER_STATUS_NUMBER = BASE + 46;
        int GET_ORDER_SKU_STORE_RESULT = BASE + 48;
        int GET_CREATIVE_FABRICS_LIST_RESULT = BASE + 49;
        int DELETE_ORDER_RESULT = BASE + 50;
        int DELETE_HUMANSERIVE_RECORD_RESULT = BASE + 51;
        /**
         * These two fill offsets 41 and 42, which the run above skips between +40 and +43, so a
         * new code given +41 or +42 would duplicate them.
         */
        int GET_ORDER_EVALUATION_RESULT = BASE + 41;
        int GET_PRODUCT_LIST_FOR_PROMOTION = BASE + 42;
    }
}
