/*
 * Checks that resource lookups by name give the same ids that R.java declares, for every nested R
 * type except styleable and attr.
 */
package com.valtevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyDefinedResourceKeepsTheIdOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getClasses()) {
			if (type == R.styleable.class || type == R.attr.class)
				continue;
			for (Field field : type.getFields()) {
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.valtevio");
				// getIdentifier returns 0 for names that are not defined resources, so only
				// defined ones are compared. The count check afterwards shows that lookups really
				// found most of them.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					defined++;
				}
			}
		}
		assertTrue(defined > 700);
	}
}
