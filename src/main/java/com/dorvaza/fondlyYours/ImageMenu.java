/*
 * Starts the camera with an output file, or a gallery pick. On a successful result it makes sure
 * the photo sits at the path built from Constant.ImageStaticPath and the current card's image
 * name, marks the card's photo as chosen and brings Enhance to the front. Both routes read the
 * shared Constant.enhancedImage, so its image name must be set before this screen is used.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen for choosing the card's photo, by the camera or from the gallery. Either way the photo
 * ends up at Constant.ImageStaticPath + the card's image name, and Enhance opens.
 */
public class ImageMenu extends Activity implements OnClickListener
{
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery one.
	 */
	private static final int CAMERA = 0, GALLERY = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagemenu);
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.btnGallery).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	private File photoFile()
	{
		return new File(Constant.ImageStaticPath + Constant.enhancedImage.getImagename());
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnCamera)
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into this file, which is why no copy is made for a CAMERA
			// result.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
			startActivityForResult(intent, CAMERA);
		}
		else if (v.getId() == R.id.btnGallery)
		{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY);
		}
		else
		{
			// Cancel, Back and any other view wired to this listener all leave through
			// onBackPressed.
			onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick changes nothing.
		if (resultCode != RESULT_OK)
			return;
		try
		{
			// The camera wrote the photo to EXTRA_OUTPUT itself; a picked one is copied there.
			if (requestCode == GALLERY)
			{
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photoFile());
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at the end of the stream, which ends the loop; the 1024-byte
				// buffer only sets the chunk size.
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
				in.close();
				out.close();
			}
			// Reached only when the copy above succeeded. An IOException jumps to the catch
			// instead, so the card stays unmarked and Enhance does not open.
			Constant.enhancedImage.setIsPhotoSelected(true);
			Intent intent = new Intent(this, Enhance.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// REORDER_TO_FRONT brings an existing MainMenu forward instead of stacking a new one, and
		// finish removes this screen.
		Intent intent = new Intent(this, MainMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
