/*
 * Models one conversation keyed by a string id, with display fields (name, avatar, gender), the
 * time of its last message, and a message list that the session owns. The id is set once in the
 * constructor and also decides whether the session accepts replies: three reserved ids mark
 * sessions that cannot be answered. The nested SessionType enum converts the session kind to and
 * from the int codes 0 and 1.
 */
package com.elrivio.textile.nest.xpark.model.chat;

import com.elrivio.textile.nest.xpark.model.user.Gender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatSession implements Serializable {

    private static final long serialVersionUID = 6130762573372040411L;

    /**
     * 系统通知的会话id
     */
    public static final String SESSION_ID_SYSTEM_NOTIFICATION = "mk";
    /**
     * Reserved id for the "my messages" session; isReplyable returns false for it.
     */
    public static final String SESSION_ID_MY_MESSAGE = "mine";

    /**
     * 游戏对战
     */
    public static final String SESSION_ID_GAME_CHALLENGE = "game_challenge";

    /**
     * Assigned only by the constructor and never changed afterward, because no setter exists.
     */
    private String id = "";

    private SessionType type = SessionType.Normal;

    private String name = "";

    private String avatarPhoto;

    /**
     * setGender maps null to NONE, so this field never holds null.
     */
    private Gender gender = Gender.NONE;

    private long lastMessageTime = 0;

    /**
     * Created once and never replaced: setMessageList copies into it, so a reference taken earlier
     * from getMessageList sees the new contents.
     */
    private List<ChatMessage> messageList = new ArrayList<ChatMessage>();

    private String underType;

    public ChatSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * session 的类型，普通的会话或系统消息
     */
    public SessionType getType() {
        return type;
    }

    public void setType(SessionType type) {
        this.type = type;
    }

    /**
     * 当前会话是否可以进行回复,系统通知、我的消息和游戏对战的会话不可以回复
     */
    public boolean isReplyable() {

        // The constants are on the left of equals, so a null id gives true instead of throwing.
        // For example, id "mine" returns false and id "u123" returns true.
        if (SESSION_ID_SYSTEM_NOTIFICATION.equals(id) || SESSION_ID_MY_MESSAGE.equals(id) || SESSION_ID_GAME_CHALLENGE.equals(id)) {
            return false;
        }

        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarPhoto() {
        return avatarPhoto;
    }

    public void setAvatarPhoto(String avatarPhoto) {
        this.avatarPhoto = avatarPhoto;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {

        if (gender == null) {
            this.gender = Gender.NONE;
        } else {
            this.gender = gender;
        }
    }

    public String getUnderType() {
        return underType;
    }

    public void setUnderType(String underType) {
        this.underType = underType;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    /**
     * Returns the live internal list, not a copy, so a caller's add or remove changes the session
     * directly.
     */
    public List<ChatMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ChatMessage> messageList) {
        // Clearing comes first, so passing null empties the session instead of keeping the old
        // messages.
        this.messageList.clear();
        if (messageList != null) {
            this.messageList.addAll(messageList);
        }
    }

    public void addMessage(ChatMessage message) {
        messageList.add(message);
    }

    public boolean removeMessage(ChatMessage message) {
        // ChatMessage does not override equals, so this removes the same instance only, and
        // returns false when it is absent.
        return messageList.remove(message);
    }

    /**
     * 会话的种类
     * <p/>
     * Normal   普通——普通的会话聊天
     * <p/>
     * System    小秘书——系统消息
     */
    public enum SessionType {
        Normal(0), System(1), ;

        private int value = 0;

        private SessionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Every code other than 1, including negatives, falls back to Normal. For example,
         * parseFrom(1) gives System and parseFrom(7) gives Normal.
         */
        public static SessionType parseFrom(int value) {

            switch (value) {
                case 1:
                    return System;
                case 0:
                default:
                    return Normal;
            }
        }

        public boolean isSpecial() {
            // True for every kind except Normal; with the current constants that is only System.
            return this != Normal;
        }
    }

}
