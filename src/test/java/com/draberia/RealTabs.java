package com.draberia;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tabs as on a phone (add to a test class with {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class,
 * RealTabs.Manager.class})}): Robolectric's own TabHost shadow only records the tabs, so these let the real TabHost
 * build its tab widget, and start each tab's activity the way LocalActivityManager does (the tab host activity as
 * its parent, its window's decor view shown in the tab content, the previous tab paused), through Robolectric's
 * ActivityController since the framework's own activity start needs a system server.
 */
public final class RealTabs {
	private RealTabs() {
	}

	/** The real TabHost. */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/** The real TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** Starts the tabs' activities in the tab host activity and moves them along its lifecycle. */
	@Implements(LocalActivityManager.class)
	public static class Manager {
		private static final int STOPPED = 0;
		private static final int STARTED = 1;
		private static final int RESUMED = 2;

		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private final Map<String, Integer> states = new HashMap<>();
		private String currentId;
		/** The state of the tab host activity, which the current tab follows. */
		private int hostState = STARTED;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (currentId != null && !currentId.equals(id)) {
				move(currentId, Math.min(hostState, STARTED));
			}
			if (!started.containsKey(id)) {
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ActivityController<? extends Activity> tab = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				shadowOf(tab.get()).setParent(parent);
				// Attached first so that, as Activity.attach does for a child, its window goes into the
				// host's window (embedded screens have no title) before onCreate sets the content.
				ReflectionHelpers.callInstanceMethod(tab, "attach", ClassParameter.from(Bundle.class, null));
				tab.get().getWindow().setContainer(parent.getWindow());
				tab.create().start().postCreate(null);
				started.put(id, tab);
				states.put(id, STARTED);
			}
			currentId = id;
			move(id, hostState);
			return started.get(id).get().getWindow();
		}

		private void move(String id, int to) {
			ActivityController<? extends Activity> tab = started.get(id);
			int from = states.get(id);
			if (from == RESUMED && to < RESUMED) {
				tab.pause();
			}
			if (from > STOPPED && to == STOPPED) {
				tab.stop();
			}
			if (from == STOPPED && to > STOPPED) {
				tab.restart();
			}
			if (from < RESUMED && to == RESUMED) {
				tab.resume();
			}
			states.put(id, to);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : started.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			hostState = RESUMED;
			if (currentId != null) {
				move(currentId, RESUMED);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			hostState = STARTED;
			if (currentId != null) {
				move(currentId, STARTED);
			}
		}

		@Implementation
		protected void dispatchStop() {
			hostState = STOPPED;
			for (String id : started.keySet()) {
				move(id, STOPPED);
			}
		}
	}
}
