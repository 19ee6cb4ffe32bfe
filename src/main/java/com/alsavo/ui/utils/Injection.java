/*
 * Fills fields marked @InjectByName with the view whose R.id constant has the field's name; init
 * covers only fields declared by the target's runtime class, while init2 also walks its
 * superclasses, stopping before Object.
 */
package com.alsavo.ui.utils;

import android.view.View;

import com.alsavo.ui.R;

import java.lang.reflect.Field;

/**
 * 给 @InjectByName 字段赋值为 view 中与字段同名 id 的 View；view 中没有该 id 时字段保持不变
 */
public class Injection {

	/** 只注入 target 所属类自己声明的字段 */
	public static void init(Object target, View view) {
		inject(target, target.getClass(), view);
	}

	/** 连同父类中声明的字段一起注入 */
	public static void init2(Object target, View view) {
		for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			inject(target, clazz, view);
		}
	}

	private static void inject(Object target, Class<?> clazz, View view) {
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(InjectByName.class)) {
				try {
					// The id is read by reflection from the static R.id field of the same name; a
					// name with no such field falls into the empty NoSuchFieldException branch.
					View found = view.findViewById(R.id.class.getField(field.getName()).getInt(null));
					if (found != null) {
						field.setAccessible(true);
						field.set(target, found);
					}
				} catch (NoSuchFieldException e) {
					// 没有这个 id
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
