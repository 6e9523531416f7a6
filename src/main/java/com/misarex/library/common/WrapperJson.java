/*
 * Mutable settings describing a JSON reply envelope: the key holding the result code and the code
 * value meaning success, the keys holding the data and the message, and whether the body is
 * unwrapped at all. The class has only getters and setters, with no checks, so each value stays as
 * last set.
 */
package com.misarex.library.common;

public class WrapperJson {

    /**
     * Stays null until set, as does resultDataKey; only resultMessageKey starts with a default key.
     */
    private String resultCodeKey;
    /**
     * A primitive, so it reads 0 until set rather than null like the key fields.
     */
    private int resultCodeValuesSuccess;
    private String resultDataKey;
    private String resultMessageKey = "message";
    /**
     * false: the reply is not unwrapped, a parser gets the whole body.
     */
    private boolean wrapperResult = true;

    public String getResultCodeKey() {
        return resultCodeKey;
    }

    public void setResultCodeKey(String resultCodeKey) {
        this.resultCodeKey = resultCodeKey;
    }

    public int getResultCodeValuesSuccess() {
        return resultCodeValuesSuccess;
    }

    public void setResultCodeValuesSuccess(int resultCodeValuesSuccess) {
        this.resultCodeValuesSuccess = resultCodeValuesSuccess;
    }

    public String getResultDataKey() {
        return resultDataKey;
    }

    public void setResultDataKey(String resultDataKey) {
        this.resultDataKey = resultDataKey;
    }

    public String getResultMessageKey() {
        return resultMessageKey;
    }

    /**
     * Setting null here drops the "message" default, leaving all three keys null.
     */
    public void setResultMessageKey(String resultMessageKey) {
        this.resultMessageKey = resultMessageKey;
    }

    public boolean isWrapperResult() {
        return wrapperResult;
    }

    /**
     * The default true means unwrapping stays on until this is called with false.
     */
    public void setWrapperResult(boolean wrapperResult) {
        this.wrapperResult = wrapperResult;
    }
}
