/*
 * Each public getter passes one resource type name (layout, id, string or drawable) to a single
 * private lookup. getLayout and getViewId are plain aliases.
 */
package com.renledex.util;

import android.content.Context;

/** 按名称查找当前应用包里的资源 */
public class ResourceUtils {

	private static int getIdentifier(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource matches, so callers must check for 0 before
		// using the id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}
}
