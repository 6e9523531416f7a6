/*
 * Keeps an ordered list of the app's activities, with index 0 as the root and the last entry as
 * the top. Activities report lifecycle events through ActivityLifeCycleStateChanged: START adds
 * the activity, while FINISH and DESTROY remove it. A root start clears the whole list, and a
 * single-requested start drops an earlier instance of the same class together with everything
 * above it. The start helpers write a UI level and a single flag into the intent extras, which
 * CREATE and START read back. Entries are removed from the list before finish() is called on them.
 */
package com.base.ui.library.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.ui.library.ui.base.BaseFragmentActivity;
import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.software.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	/** UI层级定义 */
	public static final int UI_LEVEL_ROOT = 0; // 根级
	/**
	 * Stored under INTENT_UI_LEVEL; onActivityCreat reads a missing extra as UI_LEVEL_ROOT, so an
	 * activity started without these helpers gets the root level.
	 */
	public static final int UI_LEVEL_CHILD = 1; // 一般

	/** INTENT_KEY */
	static final String INTENT_UI_LEVEL = "intent_ui_level";

	/** INTENT_KEY_单个 */
	final String INTENT_UI_SINGLE_REQUESTED = "intent_ui_single_requested";

	/** INSTANCE */
	private static ActivityManager instance;

	/**
	 * The constructor is public, so instances other than the shared one can exist, each with its
	 * own list.
	 */
	public ActivityManager() {
		activityList = new ArrayList<Activity>();
	}

	// 获取ActivityManager实例
	public static ActivityManager getInstance() {
		// Lazily creates the shared instance; the second check stops two threads that both passed
		// the first from each creating one.
		if (instance == null) {
			synchronized (ActivityManager.class) {
				if (instance == null)
					instance = new ActivityManager();
			}
		}
		return instance;
	}

	// activityList为空，认为没有被管理界面，否则，最后一个界面就是最高级界面
	private List<Activity> activityList;

	public int getUiCount() {
		return activityList.size();
	}

	/**
	 * 添加Activity
	 */
	private synchronized void addActivity(Activity activity) {
		Logger.d(String.format("添加Activity: %s", activity.getClass().getName()));
		synchronized (activityList) {
			activityList.add(activity);
		}
	}

	/**
	 * 移除Activity
	 */
	private synchronized boolean removeActivity(Activity activity) {
		Logger.d(String.format("移除Activity: %s", activity.getClass().getName()));
		synchronized (activityList) {
			// List.remove(Object) removes the first equal entry and returns false when it is
			// absent.
			return activityList.remove(activity);
		}
	}

	/**
	 * 启动Activity
	 */
	public void startActivity(Context context, Class<? extends Activity> clazz, Bundle extras) {
		Intent intent = new Intent(context, clazz);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
		// not an Activity.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (extras != null) {
			intent.putExtras(extras);
		}

		context.startActivity(intent);
	}

	/**
	 * 启动Activity
	 */
	public void startActivityForResult(Activity activity, int requestCode, Class<? extends Activity> clazz, Bundle extras) {
		// No level extra is added, so the target's onCreate reads UI_LEVEL_ROOT by default.
		Intent intent = new Intent(activity, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 指定的Activity是否为最高级界面
	 */
	public boolean isActivityAtTop(Activity activity) {
		return activity == getTopActivity();
	}

	/**
	 * 指定的Activity是否为最高级界面
	 */
	public boolean isActivityAtTop(Class<? extends Activity> clazz) {
		Activity topActivity = getTopActivity();
		// Compares by class name, so any instance of the class at the top matches; an empty list
		// gives false.
		return topActivity == null ? false : topActivity.getClass().getName().equals(clazz.getName());
	}

	/**
	 * 指定的Activity是否为根级界面
	 */
	public boolean isActivityAtRoot(Activity activity) {
		return activity == getRootActivity();
	}

	/**
	 * 指定的Activity是否为根级界面
	 */
	public boolean isActivityAtRoot(Class<? extends Activity> clazz) {
		Activity rootActivity = getRootActivity();
		return rootActivity == null ? false : rootActivity.getClass().getName().equals(clazz.getName());
	}

	/**
	 * 最高级界面
	 */
	public Activity getTopActivity() {
		return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
	}

	/**
	 * 根级界面
	 */
	public Activity getRootActivity() {
		return activityList.isEmpty() ? null : activityList.get(0);
	}

	/**
	 * 打开根级界面
	 */
	public void startRootActivity(Context context, Class<? extends Activity> clazz, Bundle extras) {
		Logger.d(String.format("打开根Activity: %s", clazz.getName()));
		if (extras == null) {
			extras = new Bundle();
		}

		// Writes into the caller's Bundle when one is given, so the caller sees the added level
		// key.
		extras.putInt(INTENT_UI_LEVEL, UI_LEVEL_ROOT);

		doStartActivity(context, clazz, extras);
	}

	/**
	 * 打开子界面
	 */
	public void startChildActivity(Context context, Class<? extends Activity> clazz, Bundle extras) {
		startChildActivity(context, clazz, extras, false);
	}

	/**
	 * 打开子界面
	 */
	public void startChildActivity(Context context, Class<? extends Activity> clazz, Bundle extras, boolean singleRequested) {
		Logger.d(String.format("打开%s子Activity: %s", singleRequested ? "单个" : "", clazz.getName()));
		if (extras == null) {
			extras = new Bundle();
		}

		extras.putInt(INTENT_UI_LEVEL, UI_LEVEL_CHILD);
		// Read back in onActivtiyStart to decide whether an earlier instance of this class is
		// dropped.
		extras.putBoolean(INTENT_UI_SINGLE_REQUESTED, singleRequested);

		doStartActivity(context, clazz, extras);
	}

	/**
	 * 打开根级界面
	 */
	public void startRootActivityForResult(Activity activity, int requestCode, Class<? extends Activity> clazz, Bundle extras) {
		Logger.d(String.format("打开根Activity : %s", clazz.getName()));
		if (extras == null) {
			extras = new Bundle();
		}

		extras.putInt(INTENT_UI_LEVEL, UI_LEVEL_ROOT);

		doStartActivityForResult(activity, requestCode, clazz, extras);
	}

	/**
	 * 打开子界面
	 */
	public void startChildActivityForResult(Activity activity, int requestCode, Class<? extends Activity> clazz, Bundle extras) {
		startChildActivityForResult(activity, requestCode, clazz, extras, false);
	}

	/**
	 * 打开子界面
	 */
	public void startChildActivityForResult(Activity activity, int requestCode, Class<? extends Activity> clazz, Bundle extras, boolean singleRequested) {
		Logger.d(String.format("打开%s子Activity: %s", singleRequested ? "单个" : "", clazz.getName()));
		if (extras == null) {
			extras = new Bundle();
		}

		extras.putInt(INTENT_UI_LEVEL, UI_LEVEL_CHILD);
		extras.putBoolean(INTENT_UI_SINGLE_REQUESTED, singleRequested);

		doStartActivityForResult(activity, requestCode, clazz, extras);
	}

	/**
	 * 结束这个Activity，且此后所有其它Acitivty将被清除
	 */
	public void finishActivity(Activity activity) {
		Logger.d(String.format("结束Activity: %s", activity.getClass().getName()));
		// Activity does not override equals, so this finds the exact instance.
		int pos = activityList.indexOf(activity);
		if (pos < 0) {
			Logger.w(String.format("可能要检查一下, 缺少Activity: %s", activity.getClass().getName()));
		} else {
			List<Activity> preList = new ArrayList<Activity>();
			synchronized (activityList) {
				int size = activityList.size();
				// Example: list [A,B,C,D], finishing B gives pos 1 and preList [B,C,D]; all three
				// are removed, leaving [A], and then finished in the order B, C, D.
				for (int i = pos; i < size; i++) {
					preList.add(activityList.get(i));
				}

				// 移除它
				for (Activity preItem : preList) {
					// Entries leave the list before finish() runs, so the later FINISH
					// notification finds nothing to remove and only logs.
					removeActivity(preItem);
				}
			}

			// finish() is called after the lock is released.
			finishActivity(preList);
		}
	}

	/**
	 * 结束全部Activity
	 */
	public void finishAllActivity() {
		// Passes a copy: each finish() removes its entry through the FINISH notification.
		finishActivity(new ArrayList<Activity>(activityList));
	}

	/**
	 * 回到根级界面
	 */
	public void gotoRootActivity() {
		int size = activityList.size();
		// Runs from the top down to index 1, keeping the root. Example: [R,A,B]: i=2 finishes B
		// giving [R,A], then i=1 finishes A giving [R].
		for (int i = size - 1; i > 0; i--) {
			finishActivity(activityList.get(i));
		}
	}

	/**
	 * 启动Activity
	 */
	private void doStartActivity(Context context, Class<? extends Activity> clazz, Bundle extras) {
		Intent intent = new Intent(context, clazz);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (extras != null) {
			intent.putExtras(extras);
		}

		context.startActivity(intent);
	}

	/**
	 * 启动Activity
	 */
	private void doStartActivityForResult(Activity activity, int requestCode, Class<? extends Activity> clazz, Bundle extras) {
		Intent intent = new Intent(activity, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Calls finish() in list order, oldest entry first, without touching activityList.
	 */
	private void finishActivity(List<Activity> preList) {
		Logger.d(String.format("要干掉%s个Activity", preList.size()));
		for (Activity preItem : preList) {
			Logger.d(String.format("干掉Activity: %s", preItem.getClass().getName()));
			preItem.finish();
		}
	}

	/**
	 * activity生命周期状态改变通知
	 */
	public void ActivityLifeCycleStateChanged(BaseFragmentActivity activity, ActivityLifeCycleState state) {

		// Throws IllegalArgumentException when the activity does not implement IActivityLifeCycle;
		// a null activity passes this check.
		checkActivityInterface(activity);

		// state must be non-null, since switching on a null enum throws NullPointerException.
		switch (state) {
		case CREATE:
			onActivityCreat(activity);
			break;
		case START:
			onActivtiyStart(activity);
			break;
		case RESUME:
			onActivtiyResume(activity);
			break;
		case PAUSE:
			onActivtiyPause(activity);
			break;
		case STOP:
			onActivtiyStop(activity);
			break;
		case DESTROY:
			onActivtiyDestroy(activity);
			break;
		case FINISH:
			onActivtiyFinish(activity);
			break;
		case BACKPRESSED:
			// The boolean result of onBackPressed is not passed back to the caller here.
			onBackPressed(activity);
			break;
		default:
			break;
		}
	}

	private void onActivityCreat(BaseFragmentActivity activity) {
		Logger.d("onCreate :" + activity.getClass().getName());
		// A missing extra defaults to UI_LEVEL_ROOT.
		int level = activity.getIntent().getIntExtra(INTENT_UI_LEVEL, UI_LEVEL_ROOT);
		activity.setUiLevel(level);
	}

	/**
	 * 处理Activity Start生命周期
	 */
	public void onActivtiyStart(BaseFragmentActivity activity) {
		boolean singleRequested = activity.getIntent().getBooleanExtra(INTENT_UI_SINGLE_REQUESTED, false);
		Logger.d("onStart :" + activity.getClass().getName());
		// An activity that reports it has already started is not added a second time.
		if (!activity.isStarted()) {
			// A root start moves every current entry into preList, empties the list, registers the
			// new activity alone, and finishes the old ones after the lock is released.
			if (activity.isRootUI()) {
				// 要求是根界面
				List<Activity> preList = new ArrayList<Activity>();
				synchronized (activityList) {
					// 干掉之前的
					preList.addAll(activityList);

					activityList.clear();

					// 新来的根界面
					addActivity(activity);
				}

				finishActivity(preList);
			}
			else if (singleRequested) {
				// 要求是单个
				Logger.d(String.format("请干掉之前的同类Activity[%s] : %s", activity, activity.getClass().getName()));
				List<Activity> preList = new ArrayList<Activity>();
				synchronized (activityList) {
					int preInstancePos = -1;
					String clsName = activity.getClass().getName();
					int size = activityList.size();
					// 0也是Root，不能动
					for (int i = size - 1; i > 0; i--) {
						Activity item = activityList.get(i);
						if (clsName.equals(item.getClass().getName())) {
							preInstancePos = i;
							break;
						}
					}

					if (preInstancePos != -1) {
						// 干掉之前的
						for (int i = preInstancePos; i < size; i++) {
							preList.add(activityList.get(i));
						}
						for (Activity preItem : preList) {
							this.removeActivity(preItem);
						}
					}

					// Appended on top whether or not an earlier instance was found.
					addActivity(activity);
				}

				finishActivity(preList);

			}

			else {
				// 普通
				synchronized (activityList) {
					// A normal start just appends the activity as the new top.
					addActivity(activity);
				}
			}
		}
	}

	/**
	 * 处理Activity Resume生命周期
	 */
	public void onActivtiyResume(Activity activity) {
		Logger.d("onResume :" + activity.getClass().getName());

	}

	/**
	 * 处理Activity Pause生命周期
	 */
	public void onActivtiyPause(Activity activity) {
		Logger.d("onPause :" + activity.getClass().getName());
	}

	/**
	 * 处理Activity Stop生命周期
	 */
	public void onActivtiyStop(Activity activity) {
		Logger.d("onStop :" + activity.getClass().getName());
	}

	/***
	 * 处理Activity Finish生命周期
	 */
	public void onActivtiyFinish(Activity activity) {
		Logger.d("onFinish :" + activity.getClass().getName());
		// 移除它
		boolean removed;
		synchronized (activityList) {
			removed = removeActivity(activity);
		}

		// An activity already removed by finishActivity lands here, so this case is logged rather
		// than treated as an error.
		if (!removed) {
			Logger.d(String.format("没有Acitivty[%s] : %s", activity, activity.getClass().getName()));
		}
	}

	/**
	 * 处理Activity Destroy生命周期
	 */
	public void onActivtiyDestroy(BaseFragmentActivity activity) {
		Logger.d("onDestroy :" + activity.getClass().getName());
		// 移除它
		boolean removed;
		synchronized (activityList) {
			removed = removeActivity(activity);
		}

		// An activity destroyed while still listed, such as one the system destroyed, is finished
		// unless it reports that it already is.
		if (removed) {
			if (!activity.isFinished()) {
				Logger.d(String.format("消灭Acitivty : %s", activity.getClass().getName()));
				activity.finish();
			}
		} else {
			Logger.d(String.format("没有Acitivty : %s", activity.getClass().getName()));
		}
	}

	/**
	 * 返回键处理
	 */
	public boolean onBackPressed(Activity activity) {
		boolean handled = false;
		Activity topActivity = getTopActivity();
		// Only the top activity is handled; for any other the method returns false.
		if (topActivity != null && activity == topActivity) {
			// At the root the app is hidden instead of finished; otherwise finishActivity closes
			// the top, which pops it from the list.
			if (isActivityAtRoot(topActivity)) {
				// 根界面，按返回键后隐藏
				AppUtil.hideFromForeground(topActivity);
			} else {
				// 回到上一界面
				finishActivity(topActivity);
			}

			handled = true;
		}

		return handled;
	}

	private void checkActivityInterface(BaseFragmentActivity activity) {
		// isInstance is false for null, so the explicit null test lets a null activity through.
		if (activity != null && !IActivityLifeCycle.class.isInstance(activity)) {
			throw new IllegalArgumentException("activity must implement interface IActivityLifeCycle");
		}
	}

	/**
	 * activity生命周期状态
	 */
	public static enum ActivityLifeCycleState {
		CREATE, START, RESUME, PAUSE, STOP, FINISH, DESTROY, BACKPRESSED
	}
}
