/*
 * Holds a user's account and profile: ids, nickname, gender, contact details, company, position,
 * brand, avatar and card photos, identity and member level. Gender starts as NONE, and the two
 * photos and the identity start as empty objects, so a new User can be read without null checks;
 * level starts null. copyFrom lets an existing instance take over another user's profile while
 * keeping its own ids.
 */
package com.elrivio.textile.nest.xpark.model.user;

import com.elrivio.textile.nest.xpark.model.common.Photograph;

/**
 * 用户信息
 */
public class User {
    private int id;//account_id
    /**
     * A separate number from id, which the inline note ties to account_id.
     */
    private int memberId;
    private String nick;
    /**
     * Starts as NONE, not null, until a real gender is set.
     */
    private Gender gender = Gender.NONE;
    private String mobilePhone;
    private String email;
    private String company;
    private String position;
    private String brand;
    /**
     * Fresh empty Photograph objects, so getAvatarPhoto and getCardPhoto return non-null on a new
     * User.
     */
    private Photograph avatarPhoto = new Photograph();
    private Photograph cardPhoto = new Photograph();
    private UserIdentity identity = new UserIdentity();
    /**
     * Unlike identity, level has no default object and is null until set.
     */
    private UserLevel level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Photograph getAvatarPhoto() {
        return avatarPhoto;
    }

    public void setAvatarPhoto(Photograph avatarPhoto) {
        this.avatarPhoto = avatarPhoto;
    }

    public Photograph getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(Photograph cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public UserIdentity getIdentity() {
        return identity;
    }

    public void setIdentity(UserIdentity identity) {
        this.identity = identity;
    }

    public UserLevel getLevel() {
        return level;
    }

    public void setLevel(UserLevel level) {
        this.level = level;
    }

    /**
     * Copies the profile fields; id and memberId stay as they are.
     */
    public void copyFrom(User other) {
        // A null source leaves this user unchanged.
        if (other != null) {
            // Each field is copied even when the source's value is null. A source with, say, no
            // email therefore clears this user's email.
            this.nick = other.getNick();
            this.gender = other.getGender();
            this.mobilePhone = other.getMobilePhone();
            this.email = other.getEmail();
            this.company = other.getCompany();
            this.position = other.getPosition();
            this.brand = other.getBrand();
            // The photos, identity and level are copied by reference. Later changes made through
            // either user's objects show in both.
            this.avatarPhoto = other.getAvatarPhoto();
            this.cardPhoto = other.getCardPhoto();
            this.identity = other.getIdentity();
            this.level = other.getLevel();
        }
    }
}
