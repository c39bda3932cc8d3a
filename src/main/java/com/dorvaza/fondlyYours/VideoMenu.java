/*
 * Lets the user record a new video with the camera or pick one from the gallery, then hands it to
 * SelectedVideo. onCreate, and onResume whenever Constant.IsNewVideoSelected is set, call
 * setNameAndPath to give Constant.videoSelected a fresh timestamped name and file Uri. Recording
 * passes a file Uri as EXTRA_OUTPUT under request code 0, and picking uses request code 1.
 * onActivityResult then either opens SelectedVideo directly or copies the picked file through
 * StoreVideo. A banner ad follows the activity's resume, pause and destroy, and the tab buttons
 * leave for MainMenu, MyCards or More and finish this screen.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Screen for choosing a video, either by recording a new one or by picking one from the gallery.
 * Either way the video ends up at the path held in Constant.videoSelected, copied there unless
 * the camera recorded straight into it, and then SelectedVideo is opened.
 */
public class VideoMenu extends Activity implements OnClickListener
{
	Button videoClick,
	galleryClick,
	cancelClick,
	homeClick,
	enhanceClick,
	myCardsClick,
	moreClick,
	backClick;
	protected static final String PHOTO_TAKEN = "photo_taken";
	protected boolean _taken = true;

	/**
	 * The target File for the current name under Constant.VideoStaticPath, reassigned on every
	 * setNameAndPath call. Nothing is written to it here; only its Uri is recorded.
	 */
	File videoFile;
	
	private AdView adView;
	/**
	 * Set by the ad listener and read by the banner's click handler, so a tap only falls back to
	 * Constant.SilverLink while no ad is showing.
	 */
	private boolean isAdLoaded=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.videomenu);

	    videoClick=(Button)findViewById(R.id.btnVideo);
	    galleryClick=(Button)findViewById(R.id.btnGallery);
	    cancelClick=(Button)findViewById(R.id.btnCancel);
		
	    homeClick=(Button)findViewById(R.id.btnHome);
	    enhanceClick=(Button)findViewById(R.id.btnEnhance);
	    myCardsClick=(Button)findViewById(R.id.btnMyCards);
	    moreClick=(Button)findViewById(R.id.btnMore);
	    backClick=(Button)findViewById(R.id.btnBack);
	    // Home starts with the same drawable that ButtonHover gives it when it is pressed.
	    homeClick.setBackgroundResource(R.drawable.home1);
	    
	    //for AdMob
	    adView=(AdView)findViewById(R.id.MyAdView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) 
            {
             super.onAdFailedToLoad(errorCode);
             isAdLoaded=false;
             Log.e("Error", String.valueOf(errorCode));
             // On failure the banner shows a fallback image. onAdLoaded clears it to transparent
             // so the ad can be seen.
             adView.setBackgroundResource(R.drawable.sttl_banner);
            }
	            public void onAdLoaded() {
	                isAdLoaded=true;
	                Log.e("loaded","loaded");
                    adView.setBackgroundResource(android.R.color.transparent);
	            }
	            
	            public void onAdOpened()
	            {
	            	Log.e("opened","opened");
	            	super.onAdOpened();
	            }
	        });
        
        adView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Once an ad has loaded, this handler does nothing. Before that, tapping the
				// fallback banner opens Constant.SilverLink with ACTION_VIEW.
				if(!isAdLoaded)
				{
					Log.e("onclick_addview","onclick_addview");
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(Constant.SilverLink));
			        startActivity(intent);
				}
			}});
	    
	    videoClick.setOnClickListener(this);
	    galleryClick.setOnClickListener(this);
	    cancelClick.setOnClickListener(this);
	    
	    homeClick.setOnClickListener(this);
	    enhanceClick.setOnClickListener(this);
	    myCardsClick.setOnClickListener(this);
	    moreClick.setOnClickListener(this);
	    backClick.setOnClickListener(this);
	    
	    // This must run before any button is used, because recording and StoreVideo both read the
	    // name and Uri it sets on Constant.videoSelected.
	    setNameAndPath();
	    
	}
	//for AdMob
	
	@Override
    protected void onResume() 
    {
    	super.onResume();
    	 
        if (adView != null)
        {
            adView.resume();
        } 
        // Resets the three choice buttons to their plain drawables. This undoes the pressed look
        // that ButtonHover left when the camera or gallery was opened.
        videoClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.video));
  	    galleryClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.videolib));
  	    cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel));
  	    
  	   // The flag is reset to false here, so each signal produces exactly one new name. Without
  	   // this step, the next recording would reuse the previous name and write over that file.
  	   if(Constant.IsNewVideoSelected) {
		   Constant.IsNewVideoSelected = false;
		   setNameAndPath(); 
	   }
    }
    
    @Override
    protected void onPause() 
    {
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }
	//AdMob ends

    private void setNameAndPath()
    {
    	File root = new File(Constant.VideoStaticPath);
  		// Creates the whole folder tree if it is missing. The false result that mkdirs returns for
  		// an existing folder is ignored.
  		root.mkdirs();
        
        // The pattern has day, month, hour, minute and second, plus a trailing space. For example,
        // 25 March at 14:07:09 gives "2503140709 ", so the names are "fy2503140709 .3gp" and
        // "fy2503140709 _1.3gp".
        CharSequence currentDateTime = DateFormat.format("ddMMHHmmss ", new Date().getTime());
        Constant.videoSelected.setVideoName("fy" + currentDateTime + ".3gp");
        Constant.videoSelected.setVideoShareName("fy" + currentDateTime + "_1.3gp");
                
        // Only the Uri is recorded here. The file itself comes into being when the camera records
        // into it or StoreVideo copies into it.
        videoFile=new File(root,Constant.videoSelected.getVideoName());
        Constant.videoSelected.setVideoUri(Uri.fromFile(videoFile));
    }
	
	@Override
	public void onClick(View v)
	{
		// Updates the button drawables before acting on the click, so the pressed look is set even
		// for branches that leave the screen.
		ButtonHover(v);

		if(v.getId()==R.id.btnBack)
		{
			 Intent intent = new Intent(this, MainMenu.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 startActivity(intent);
			 finish();
		}
		else if(v.getId()==R.id.btnVideo)
		{
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			
			// The camera output path is the external storage root plus "/FondlyYours/Videos/" plus
			// the current name. Request code 0 sends the result to the capture branch of
			// onActivityResult.
			String newCurrentvideopath = Environment.getExternalStorageDirectory()+"/FondlyYours/Videos/" + Constant.videoSelected.getVideoName();
			File f = new File(newCurrentvideopath);
	        Uri videoUri = Uri.fromFile(f);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,videoUri);
			startActivityForResult(intent, 0);
		}
		else if(v.getId()==R.id.btnGallery)
		{
				Intent intent = new Intent(Intent.ACTION_PICK, null);
	            intent.setType("video/*");
	            startActivityForResult(intent, 1);
		}
		else if(v.getId()==R.id.btnCancel)
		{
			 Intent intent = new Intent(this, MainMenu.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 startActivity(intent);
			 finish();
		}
		else if(v.getId()==R.id.btnHome)
        {
               Intent intent = new Intent(this, MainMenu.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
               startActivity(intent);
               finish();              
        }
        else if(v.getId()==R.id.btnEnhance)
        {
        	// On this screen Enhance only shows the "No Photo Selected" dialog and never opens
        	// Enhance.
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("No Photo Selected");
            builder.setMessage("You have  to select Photo before going for Enhancement!");
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }});
            AlertDialog alert = builder.create();
            alert.show();
        }
        else if(v.getId()==R.id.btnMyCards)
        {
        	Intent intent = new Intent(this, MyCards.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	startActivity(intent);
        	finish();        	
        }
        else if(v.getId()==R.id.btnMore)
        {
        	Intent intent = new Intent(this, More.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	startActivity(intent);
        	finish();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled capture or pick, fall through both
        // cases and change nothing. The requestCode checks inside each case always hold there.
        switch (requestCode)
        {
            case 0:
            	if (requestCode == 0 && resultCode==RESULT_OK)
                {
            		
            		try {
            			
            			// For a capture, the result Intent's data is the URI of the recorded
            			// video. It is copied to the selected video path, and StoreVideo opens
            			// SelectedVideo. A camera that wrote to EXTRA_OUTPUT may answer without
            			// data or with that file's own Uri: the video is already at the selected path.
            			if (data == null || data.getData() == null || data.getData().equals(Constant.videoSelected.getVideoUri())) {
            				Constant.videoSelected.setIntentSelection(Constant.videoSelected.getVideoUri());
            				startActivity(new Intent(this, SelectedVideo.class));
            			} else {
            				Uri uri = data.getData();
            				// If the copy fails, StoreVideo catches the error itself, so control
            				// returns here. The selection below is still set to the content Uri
            				// even though SelectedVideo was not opened.
            				StoreVideo(uri);
            				Constant.videoSelected.setIntentSelection(data.getData());
            			}
            			
        	          } catch (Exception e) {	  
        	            // Any failure in the capture branch is printed, and the user stays on this
        	            // screen.
        	            e.printStackTrace();
        	          }
                
                }
                
                break;
            case 1:
            	if (requestCode == 1 && resultCode==RESULT_OK)
                {
                	Uri uri = data.getData();
                	// The selection is recorded before the copy, so it holds the gallery Uri even
                	// if StoreVideo fails.
                	Constant.videoSelected.setIntentSelection(data.getData());
                	StoreVideo(uri);
                }
        }
    }
	
	/**
	 * Queries the content Uri for its DATA column and returns the file path in the first row.
	 * managedQuery ties the cursor to the activity's lifecycle. If the query returns no rows,
	 * moveToFirst fails and getString throws; StoreVideo's catch absorbs that error.
	 */
	public String getRealPathFromURI(Uri contentUri) 
	{
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	/**
	 * Reads the Video DATA path from the first row the Uri returns and wraps it in a File. It
	 * throws IOException when the query yields zero rows.
	 */
	private File getFileFromUri(Uri documentUri) throws IOException
    {
        // get a cursor
        Cursor cursor = managedQuery(documentUri, null, null, null, null);
  
        // if the cursor is empty, throw an exception out.
        if(cursor.getCount() == 0)
        {
            throw new IOException(String.format("cannot find data from %s", documentUri.toString()));
        }
          
        cursor.moveToFirst();   // move cursor to first row
        // get the real file path.
        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        // get a file object.
        File videoFile = new File(filePath);
  
        // close the cursor
        cursor.close();
        
          
        return videoFile;
    }
	
	/**
	 * Copies the file behind a content Uri byte for byte to the path of Constant.videoSelected's
	 * Uri. SelectedVideo is opened only after the whole copy has finished.
	 */
	private void StoreVideo(Uri uri)
	{
		try 
		{
			InputStream in = new FileInputStream(getRealPathFromURI(uri));
  		    OutputStream out = new FileOutputStream(Constant.videoSelected.getVideoUri().getPath());

  		    // Copies in 1024-byte chunks until read returns -1 at the end. For example, a
  		    // 2500-byte file is read as 1024, 1024 and 452 bytes.
  		    byte[] buf = new byte[1024];
  		    int len;
  		    while ((len = in.read(buf)) > 0) {
  		      out.write(buf, 0, len);
  		    }
  		    in.close();
  		    out.close();
  		    startActivity(new Intent(this, SelectedVideo.class));
		}
		catch (Exception e) 
		{
  		    // Any failure, such as an unresolvable path or an unwritable target, is printed, and
  		    // SelectedVideo is not opened.
  		    e.printStackTrace();
  		}
	}
	
	public void ButtonHover(View v)
    {
        // The buttons form two groups, the three choice buttons and the four tab buttons. The
        // pressed button gets its "1" drawable, and the others in its group are reset, while the
        // other group is left as it is.
        if(v.getId()==R.id.btnVideo)
        {
        	v.setBackgroundResource(R.drawable.video1);
        	galleryClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.videolib));
            cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel));
        }
        else if(v.getId()==R.id.btnGallery)
        {
       	    v.setBackgroundResource(R.drawable.videolib1);
            cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel));
            videoClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.video));
        }
        else if(v.getId()==R.id.btnCancel)
        {
        	v.setBackgroundResource(R.drawable.cancel1);
        	galleryClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.videolib));
            videoClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.video));
        }
        else if(v.getId()==R.id.btnHome)
        {
        	v.setBackgroundResource(R.drawable.home1);
        	enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
           	myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
           	moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));           
        }
        else if(v.getId()==R.id.btnEnhance)
        {
        	v.setBackgroundResource(R.drawable.enhance1);
        	homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
           	myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
           	moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));       	
        }
        else if(v.getId()==R.id.btnMyCards)
        {
           	homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
           	enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
           	v.setBackgroundResource(R.drawable.mycards1);
           	moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
        }
        else if(v.getId()==R.id.btnMore)
        {
        	v.setBackgroundResource(R.drawable.more1);
        	homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
           	myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
           	enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
        }       
    }
	
	/**
	 * Back behaves like Cancel and Home. It brings MainMenu to the front and finishes this screen
	 * instead of only closing it.
	 */
	@Override
	 public void onBackPressed()
	{
  	 Intent intent = new Intent(this, MainMenu.class);
  	 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
  	 startActivity(intent);
  	 finish();
	 return;
	}
}
