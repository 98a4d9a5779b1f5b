/*
 * Checks the icon store in DrawableOper: icons are saved, replaced and deleted by slot number, and
 * a database upgrade wipes them. The expected bytes come from png, which encodes a drawable the
 * way the store is expected to, so array equality shows that each stored blob round-trips exactly.
 */
package com.bralatec.touchme.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bralatec.touchme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** The icon store. */
@RunWith(RobolectricTestRunner.class)
public class DrawableOperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Converts through DrawableOper.drawableToBitmap and lossless PNG at quality 100, giving the
	 * exact bytes selectSingleDrw should return.
	 */
	private byte[] png(Drawable drawable) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DrawableOper.drawableToBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void iconsAreSavedUpdatedAndDeletedPerSlot() {
		Drawable gps = app.getResources().getDrawable(R.drawable.ic_gps_on);
		Drawable wifi = app.getResources().getDrawable(R.drawable.ic_wifi_on);
		DrawableOper oper = new DrawableOper(app);
		oper.saveDrwableIcon(gps, 3);
		assertArrayEquals(png(gps), oper.selectSingleDrw(3));
		// An empty slot reads as null, not as an empty array.
		assertNull(oper.selectSingleDrw(4));

		oper.updateDrawableBlob(wifi, 3);
		assertArrayEquals(png(wifi), oper.selectSingleDrw(3));

		oper.deleteDrawableBlob(3);
		assertNull(oper.selectSingleDrw(3));
	}

	@Test
	public void upgradeDropsStoredIcons() {
		DrawableOper oper = new DrawableOper(app);
		oper.saveDrwableIcon(app.getResources().getDrawable(R.drawable.ic_gps_on), 1);
		DBOpenHelper helper = new DBOpenHelper(app);
		// Calling onUpgrade directly from version 3 to 4 on a second helper is expected to leave
		// slot 1 empty for the first store as well.
		helper.onUpgrade(helper.getWritableDatabase(), 3, 4);
		helper.close();
		assertNull(oper.selectSingleDrw(1));
	}
}
