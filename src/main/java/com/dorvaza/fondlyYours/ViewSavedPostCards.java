/*
 * Lists the saved cards read from Constant.dbHelper through getCards, and lets the user tap one to
 * preview it or switch the list into edit mode. Each onResume reloads the rows into the shared
 * list field and builds a new SavedPostCardsAdapter around it. The Edit and Done buttons toggle
 * IsEditClicked and rebuild the adapter with that flag. While not editing, a tapped row is stored
 * in Constant.enhancedImage and PreviewSavedCards opens. A banner ad and the tab buttons work as
 * on the other menu screens: each tab brings its screen to the front and finishes this one.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Rows come only from getCards, so that method alone decides which stored cards this screen lists.
 */
public class ViewSavedPostCards extends Activity implements OnClickListener, OnItemClickListener
{
	ListView listView;
	SavedPostCardsAdapter adapter;
	private Button homeClick,
       enhanceClick,
       myCardsClick,
       moreClick;
	private Button btnBack,                 
                 btnEdit,
                 btnDone;
	private AdView adView;
	TextView noRecordstxt;
	
	/**
	 * Passed to every adapter this screen builds. It also decides whether a row tap opens the
	 * preview.
	 */
	Boolean IsEditClicked = false;
	/**
	 * A single buffer that getSavedPostcardsList appends to and returns, and that the adapter then
	 * displays. Every rebuild clears it first, so that rows are not doubled.
	 */
	ArrayList<FondlyYoursLIST> list = new ArrayList<FondlyYoursLIST>();
	/**
	 * Holds the most recent database query. It is closed as soon as its rows have been copied into
	 * list.
	 */
	Cursor cursor;
	private boolean isAdLoaded=false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.viewsavedpostcards);
	    
	    homeClick=(Button)findViewById(R.id.btnHome);
	    enhanceClick=(Button)findViewById(R.id.btnEnhance);
	    myCardsClick=(Button)findViewById(R.id.btnMyCards);
	    moreClick=(Button)findViewById(R.id.btnMore);
	    btnBack = (Button)findViewById(R.id.btnBack);
	    listView = (ListView)findViewById(R.id.LstMyCards);
	    btnEdit = (Button)findViewById(R.id.btnEdit);
	    btnDone = (Button)findViewById(R.id.btnDone);
	    noRecordstxt = (TextView)findViewById(R.id.NoRecordstxt);
	    
	    // The My Cards tab shows its selected drawable, since this list is reached from that tab.
	    myCardsClick.setBackgroundResource(R.drawable.mycards1);
	    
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
				if(!isAdLoaded)
				{
					Log.e("onclick_addview","onclick_addview");
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(Constant.SilverLink));
			        startActivity(intent);
				}
			}});
	    
	    homeClick.setOnClickListener(this);
	    enhanceClick.setOnClickListener(this);
	    myCardsClick.setOnClickListener(this);
	    moreClick.setOnClickListener(this); 
	    btnBack.setOnClickListener(this);
	    btnEdit.setOnClickListener(this);
	    btnDone.setOnClickListener(this);
	    listView.setOnItemClickListener(this);
	}
    
    //for AdMob
	@Override
	 protected void onResume() 
	{
		 super.onResume();
		 if (adView != null) {
			 adView.resume();
		 }
		 // The list is rebuilt on every resume, not only in onCreate, so cards changed on other
		 // screens appear when the user returns.
		 setListView();
	}
	
    @Override
	 protected void onPause() {
		 if (adView != null) {
			 adView.pause();
		 }
		 super.onPause();
	}
	
	@Override
	 public void onDestroy() {
		 if (adView != null) {
			 adView.destroy();
		 }
		 super.onDestroy();
	} 
	//for AdMob ends
	
	private void setListView()
	{
		// The adapter is detached before the shared list is cleared and refilled. This keeps the
		// ListView from drawing rows out of a list that is being emptied.
		listView.setAdapter(null);
		list.clear();
		
		adapter = new SavedPostCardsAdapter(this, getSavedPostcardsList(), IsEditClicked);
		adapter.notifyDataSetChanged();
		
		// With zero rows, the "no records" text is made visible. Nothing on this screen hides it
		// again.
		if(adapter.getCount() == 0)
		{
			noRecordstxt.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(adapter);
	}
    @Override
	public void onClick(View v)
    {
        ButtonHover(v);
        if(v.getId()==R.id.btnBack)
        {
        	Intent intent = new Intent(this, MyCards.class);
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
        	// There are three cases: a null flag shows the "No Photo Selected" dialog, true opens
        	// Enhance and finishes this screen, and false does nothing.
        	if(Constant.enhancedImage.getIsPhotoSelected() != null)
            {
            	if(Constant.enhancedImage.getIsPhotoSelected())
            	{
            		Intent intent = new Intent(this, Enhance.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            		startActivity(intent);
                    finish();
            	}
            }
            else
            {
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
        else if(v.getId()==R.id.btnEdit)
        {
        	// Enter edit mode by swapping Edit for Done and rebuilding the adapter over a freshly
        	// reloaded list with edit mode on. The steps follow the same detach, clear and refill
        	// order as setListView.
        	IsEditClicked = true;
        	btnEdit.setVisibility(View.GONE);
        	btnDone.setVisibility(View.VISIBLE);
        	listView.setAdapter(null);
        	list.clear();
        	adapter.notifyDataSetChanged();
    		adapter = new SavedPostCardsAdapter(this, getSavedPostcardsList(), true);    		
    		listView.setAdapter(adapter);
        }
        else if(v.getId()==R.id.btnDone)
        {
        	// Leave edit mode by reversing the Edit branch. This restores Edit, clears the flag
        	// and rebuilds the adapter with edit mode off.
        	btnDone.setVisibility(View.GONE);
        	btnEdit.setVisibility(View.VISIBLE);
        	IsEditClicked = false;
        	listView.setAdapter(null);
        	list.clear();
        	adapter.notifyDataSetChanged();
    		adapter = new SavedPostCardsAdapter(this, getSavedPostcardsList(), false);    		
    		listView.setAdapter(adapter);
        }
    }
    
    public void ButtonHover(View v)
    {
        // Only the four tab buttons change their drawables. Back, Edit and Done match no branch
        // and keep their look.
        if(v.getId()==R.id.btnHome)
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
    
    /** The cards this list shows; ViewSentPostCards shows the sent ones. */
    Cursor getCards()
    {
    	return Constant.dbHelper.GetSavedCards();
    }

    /**
     * Walks the cursor from the first row until it is past the last, building one FondlyYoursLIST
     * per row from thirteen named text columns. Each one is appended to the shared list, which is
     * why callers clear it first. For an empty result, moveToFirst returns false and the list
     * comes back as it was passed in. The cursor is closed in both cases.
     */
    private ArrayList<FondlyYoursLIST> getSavedPostcardsList()
    {
			cursor = getCards();
			Log.d("Cursor Count",String.valueOf(cursor.getCount()));
			if (cursor.moveToFirst())
			{
			 while (cursor.isAfterLast() == false)
			 {
			  FondlyYoursLIST savedCards=new FondlyYoursLIST();
			  savedCards.setImagename(cursor.getString(cursor.getColumnIndex("ImageName")));
			  savedCards.setSender(cursor.getString(cursor.getColumnIndex("SenderName")));
			  savedCards.setReceiver(cursor.getString(cursor.getColumnIndex("ReceiverName")));
			  savedCards.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
			  savedCards.setSendDate(cursor.getString(cursor.getColumnIndex("SendDate")));
			  savedCards.setSendTime(cursor.getString(cursor.getColumnIndex("SendTime")));
			  savedCards.setColorName(cursor.getString(cursor.getColumnIndex("ColorName")));
			  savedCards.setThemeName(cursor.getString(cursor.getColumnIndex("ThemeName")));
			  savedCards.setBorderName(cursor.getString(cursor.getColumnIndex("BorderName")));
			  savedCards.setTextSize(cursor.getString(cursor.getColumnIndex("TextSize")));
			  savedCards.setTextType(cursor.getString(cursor.getColumnIndex("TextType")));
			  savedCards.setTextStyle(cursor.getString(cursor.getColumnIndex("TextStyle")));
			  savedCards.setTextColor(cursor.getString(cursor.getColumnIndex("TextColor")));
		      list.add(savedCards);
		      cursor.moveToNext();
			 }
			}          
			cursor.close();
			return list;
    }

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) 
	{
		// In edit mode a row tap does nothing here.
		if(!IsEditClicked)
    	{
			// The tapped row's item becomes Constant.enhancedImage. Its selected flag is set to
			// true, so the Enhance tab check will then open Enhance instead of showing the dialog.
			Constant.enhancedImage = (FondlyYoursLIST)adapter.getItemAtPosition(pos);
	  		Constant.enhancedImage.setIsPhotoSelected(true);
	  		
	  		Intent intent = new Intent(this, PreviewSavedCards.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	  		startActivity(intent);
	        finish();	    
    	}
	}
    
    /**
     * Back returns to MyCards, the same target as the Back button.
     */
    @Override
	 public void onBackPressed()
	{
	 	 Intent intent = new Intent(this, MyCards.class);
	 	 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	 	 startActivity(intent);
	 	 finish();
	 	 return;
	}

}
