/*
 * A serializable coupon record filled by VouchersResultParser. It holds an id, a code, a
 * description, the expiry text, a whole-number discount and the minimum spend it needs, plus a
 * status that starts as UNUSED. The nested VouchersStatus enum maps string codes to statuses.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

/**
 * 优惠券
 */
public class VouchersBean implements Serializable {
    private static final long serialVersionUID = 2867378881162306758L;
    private int id;
    private String code;//优惠券的编号
    private String des;//描述
    private String term_validity;//有效期
    private int money;//优惠的金额
    private double limit;//使用限制(当所消费的金额超过此值）
    private VouchersStatus status = VouchersStatus.UNUSED;//优惠券的状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTerm_validity() {
        return term_validity;
    }

    public void setTerm_validity(String term_validity) {
        this.term_validity = term_validity;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public double getLimit() {
        return limit;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    public VouchersStatus getStatus() {
        return status;
    }

    public void setStatus(VouchersStatus status) {
        this.status = status;
    }

    public enum VouchersStatus{
        /**
         * Each constant carries a string code from "0" to "4", which getValue returns and
         * formatValue matches.
         */
        Available("0"),
        unAvailable("1"),
        UNUSED("2"),//未使用
        USED("3"),//已使用
        EXPIRED("4");//到期

        private String value;

        VouchersStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
        /**
         * Checks the given string against each code in turn and falls back to EXPIRED when none
         * match. For example, "2" gives UNUSED, while null or "5" gives EXPIRED.
         */
        public static VouchersStatus formatValue(String value){
            return Available.value.equals(value) ? Available : unAvailable.value.equals(value) ?unAvailable :
                    UNUSED.value.equals(value) ?UNUSED : USED.value.equals(value) ? USED : EXPIRED;
        }
    }


}
