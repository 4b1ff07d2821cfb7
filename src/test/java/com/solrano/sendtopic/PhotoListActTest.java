/*
 * Builds a camera folder on external storage that holds one real PNG and one text file. It opens
 * PhotoListAct with sel_goal 6 and row id 1 and waits for the grid to load. It then checks that
 * only the picture is listed and that picking it returns the file's path, size and the row id.
 */
package com.solrano.sendtopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Picking an attachment for a resource topic: only pictures are listed; the row's id comes back with the path and size. */
@RunWith(RobolectricTestRunner.class)
public class PhotoListActTest {
	@Test
	public void pickedPictureComesBackWithItsPath() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File pic = new File(dir, "a.png");
		FileOutputStream out = new FileOutputStream(pic);
		// A real 4x4 PNG makes the file a decodable picture, while the empty notes.txt beside it
		// must not be listed.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		new File(dir, "notes.txt").createNewFile();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoListAct.class).putExtra("sel_goal", 6)
				.putExtra("id", 1);
		PhotoListAct act = Robolectric.buildActivity(PhotoListAct.class, intent).setup().get();
		GridView grid = act.findViewById(R.id.ace_gallery_chose_photos_id);
		// The grid loads asynchronously. Up to 100 rounds of a 50 ms sleep and a main-looper idle
		// wait for the first item.
		for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		Intent data = shadowOf(act).getResultIntent();
		assertEquals(pic.getAbsolutePath(), data.getStringExtra("filePath"));
		assertEquals(pic.getAbsolutePath(), data.getStringExtra("url"));
		assertEquals(1, data.getIntExtra("id", -1));
		// The returned size must equal the PNG's length on disk, and id echoes the 1 passed in.
		assertEquals(pic.length(), data.getLongExtra("size", 0));
	}
}
