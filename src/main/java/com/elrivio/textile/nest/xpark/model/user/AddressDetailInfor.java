/*
 * Holds one shipping address: the recipient, mobile and landline numbers, the province, city and
 * county as Address objects, the street-level detail, and whether this is the default address. It
 * is Serializable, so an address can be passed as a whole.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressDetailInfor implements Serializable {
    private static final long serialVersionUID = 6468248133177167415L;
    private int id;
    private String name;//收货人
    private String mobileNumber;
    private String telNumber;
    /**
     * The three region levels are separate objects and each is null until set. Nothing here checks
     * that the city lies in the province or the county in the city.
     */
    private Address province;
    private Address city;
    private Address county;
    private String detailAddress;
    private boolean isCheck;//是否为默认地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public Address getProvince() {
        return province;
    }

    public void setProvince(Address province) {
        this.province = province;
    }

    public Address getCity() {
        return city;
    }

    public void setCity(Address city) {
        this.city = city;
    }

    public Address getCounty() {
        return county;
    }

    public void setCounty(Address county) {
        this.county = county;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Because the accessor pair is isCheck/setCheck, the bean property name is check.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
