package com.zalsania.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalsania.common.PathCommonDefines;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSDCacherTest {
	@Test
	public void storesABitmapAsANewFileAndReadsItBack() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ImageSDCacher cacher = ImageSDCacher.getImageSDCacher();
		String path = cacher.storeInSD(bitmap, PathCommonDefines.MY_WARDROBE_FOLDER);
		String other = cacher.storeInSD2(bitmap, PathCommonDefines.MY_WARDROBE_FOLDER);
		assertTrue(new File(path).isFile());
		assertTrue(!path.equals(other) && new File(other).isFile());
		Bitmap back = cacher.save_bit(path);
		assertEquals(40, back.getWidth());
		assertEquals(Color.RED, back.getPixel(5, 5));
		assertEquals(30, cacher.save_bit(path, PathCommonDefines.MY_WARDROBE_FOLDER).getHeight());
		assertNull(cacher.save_bit(path + ".missing"));
	}
}
