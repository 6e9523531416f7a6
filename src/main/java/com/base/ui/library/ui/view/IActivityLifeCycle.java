package com.base.ui.library.ui.view;

import android.content.Context;
import android.content.Intent;

/**
 * 界面接口
 */
public interface IActivityLifeCycle {

    /**
     * 返回Intent
     */
    Intent getIntent();

    /**
     * 返回Context
     */
    Context getContext();

    /**
     * 设置UI层级
     * @see ActivityManager#UI_LEVEL_ROOT 根级;
     * @see ActivityManager#UI_LEVEL_CHILD 一般;
     */
    public void setUiLevel(int uiLevel);

    /**
     * UI层级
     * @see ActivityManager#UI_LEVEL_ROOT 根级;
     * @see ActivityManager#UI_LEVEL_CHILD 一般;
     */
    public int getUiLevel();

    /**
     * 是根界面
     */
    public boolean isRootUI();

    /**
     * 已经调用了onStart事件
     */
    public boolean isStarted();

    /**
     * 是否已暂停
     */
    public boolean isPause();

    /**
     * 第一次进入此页面
     */
    boolean isFirstIn();

    /**
     * 该activity已结束
     */
    boolean isFinished();

    /**
     * 返回键处理
     */
    void onBackPressed();

    /**
     * 关闭界面
     */
    void finish();
}
